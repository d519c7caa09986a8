/*
 * Screen for changing the user's nickname. Input passes emoji, special-character and 8-character
 * filters, a clear button shows only while the trimmed text is non-empty, and confirming sends the
 * text to UserInfoModel.updateProfile. The activity is passed to UserInfoModel as its
 * NickNameView, so onUpdateSuccess or onUpdateFailed ends the loading indicator started in
 * onViewClicked and then either closes the screen or shows the error.
 */
package com.pelraria.busniess.ocr.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.ocr.contract.view.NickNameView;
import com.pelraria.busniess.ocr.model.UserInfoModel;
import com.pelraria.busniess.ocr.util.EmojiFilterUtils;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.SoftKeyboardHelper;

public class UpdateNickNameActivity extends BaseActivity implements NickNameView {

    EditText et_search;
    ImageView iv_back;
    ImageView iv_clear;
    TextView tv_goin;
    private UserInfoModel userInfoModel;
    /**
     * Written by the keyboard callbacks: false when the keyboard is shown, true when it is hidden.
     */
    public boolean keyboardShown = false;

    public static void start(Context context) {
        ActivityUtils.startActivity(context, UpdateNickNameActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light status bar flag needs API 23; it is ORed into the current flags so other
            // UI flags are kept.
            int option = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(option);
        }
        setContentView(R.layout.activity_ocr_update_nickname);
        // Must follow setContentView, because the binder looks the views up in the content that
        // was just set.
        ButterKnife.bind(this);
        initViews();
    }

    //删除表情符。
    private void initViews() {
        // The LengthFilter caps typed or pasted text at 8 characters, the same limit that
        // onViewClicked checks before saving.
        InputFilter[] filters = {EmojiFilterUtils.getEmojiFilter(), EmojiFilterUtils.getSpecialCharFilter(), new InputFilter.LengthFilter(8)};
        et_search.setFilters(filters);
        // The activity is both the context and the view callback, so update results come back to
        // onUpdateSuccess and onUpdateFailed.
        userInfoModel = new UserInfoModel(this, this);
        //监听键盘显示隐藏
        SoftKeyboardHelper.create(this, false, true).addListener(new SoftKeyboardHelper.KeyboardCallback() {
            @Override
            public void onKeyboardShown() {
                keyboardShown = false;
                if (et_search.getText().toString().trim().length() > 0) {
                }else {
                    Log.i("NickName","===============");
                }
            }

            @Override
            public void onKeyboardHidden() {
                keyboardShown = true;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only text counts as empty here, so the clear button stays hidden for
                // it.
                if (et_search.getText().toString().trim().length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                    if (keyboardShown) {
                    }
                }
            }
        });
        // Opens the keyboard on the input field as soon as the screen is set up.
        ScreenUtils.showSoftInput(et_search, this);

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear:
                // Clearing the text fires afterTextChanged, which hides the clear button.
                et_search.setText("");
                break;
            case R.id.tv_goin:
                if (et_search != null) {
                    // isEmpty tests the untrimmed text, unlike the trimmed test that controls the
                    // clear button.
                    if (TextUtils.isEmpty(et_search.getText())) {
                        ToastUtils2.showResId(R.string.nickname_cannot_be_empty);
                        return;
                    }
                    if (et_search.getText().length() > 8) {
                        ToastUtils2.showText(getString(R.string.nickname_too_long));
                        return;
                    }
                    // The loading indicator stays up until UserInfoModel calls back through
                    // onUpdateSuccess or onUpdateFailed.
                    showLoading();
                    userInfoModel.updateProfile(et_search.getText().toString(), null);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the bound view fields to null once the activity is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onUpdateSuccess() {
        dismissLoading();
        // The screen closes only after a successful update; a failure keeps it open with the typed
        // text.
        finish();
    }

    @Override
    public void onUpdateFailed(String errMsg) {
        dismissLoading();
        ToastUtils2.showText(errMsg);
    }

}
