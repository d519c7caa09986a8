/*
 * Shows an about screen. onCreate asks for a translucent status bar on API 19 and later, inflates
 * the layout, binds views through ButterKnife and then writes the version label. One click handler
 * either closes the screen or shows one of two string-resource toasts, and onDestroy releases the
 * bindings.
 */
package com.pelraria.busniess.ocr.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaritor.scanner.R;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.ocr.util.AppVersionUtils;

public class AboutUsActivity extends BaseActivity {

    @Bind(R.id.uu)
    TextView tv_version;
    @Bind(R.id.ey)
    ImageView iv_back_white;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        setContentView(R.layout.a2);
        // Binding has to follow setContentView, because the lookups search the inflated layout.
        // showVersion has to follow binding, because tv_version is null until it is bound.
        ButterKnife.bind(this);

        showVersion();
    }

    private void showVersion() {
        // For example, version name 1.2.0 and version code 12 give the label "v 1.2.0(12)", with
        // no space before the parenthesis.
        tv_version.setText("v "+ AppVersionUtils.getVersionName(this) + "("+AppVersionUtils.getVersionCode(this)+")");
    }

    @OnClick({R.id.ey, R.id.st, R.id.t1})
    public void onViewClicked(View view) {
        // The debounced binder routes all three ids here, so the handler tells them apart by the
        // clicked view's id.
        switch (view.getId()) {
            case R.id.ey:
                //返回键
                finish();
                break;
            case R.id.t1:
                ToastUtils2.show(getString(R.string.e_));
                break;
            case R.id.st:
                ToastUtils2.show(getString(R.string.ea));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
