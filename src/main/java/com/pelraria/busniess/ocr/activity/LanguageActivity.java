/*
 * Lets the user choose between Simplified Chinese and English and apply the choice. initLanguage
 * reads the saved locale key, falls back to the current locale, and sets the first check mark.
 * Each row tap moves the check and records in hasPendingChange whether it differs from the
 * starting language; that flag also sets the confirm button's background. Confirm does nothing
 * without a pending change. Otherwise it shows a toast and switches to the language whose check
 * icon is visible.
 */
package com.pelraria.busniess.ocr.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.common.prefs.SharedPrefs;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.utils.language.LanguageUtils;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.ScreenUtils;

import java.util.Locale;

public class LanguageActivity extends BaseActivity {

    /**
     * The language treated as current when the screen opened. Row taps compare against it but
     * never change it.
     */
    private boolean isChineseSelected = false;
    /**
     * True only while the checked row differs from isChineseSelected. It gates the confirm action.
     */
    private boolean hasPendingChange = false;

    ConstraintLayout cl_root_layout;
    ImageView iv_china_check;
    ImageView iv_en_check;
    TextView tv_ok;

    public static void start(Context context) {
        ActivityUtils.startActivity(context, LanguageActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The translucent status bar lets the layout draw under it, and the top padding below
        // moves the content down by the bar's height.
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_language);

        ButterKnife.bind(this);
        cl_root_layout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        initLanguage();

    }

    private void initLanguage() {
        // An empty saved value means no choice was stored, so the current locale decides.
        String localeCode = SharedPrefs.getString2("KEY_LOCALE", "");

        if (TextUtils.isEmpty(localeCode)) {
            localeCode = LanguageUtils.getCurrentLocale().toString();
        }
        tv_ok.setBackground(getDrawable(R.drawable.bg_menu_done_easy_photos_unselect));
        hasPendingChange = false;
        // Matching uses a substring of the lowercased code, so "zh_CN" selects Chinese and "en_US"
        // selects English. A code that contains neither leaves both check icons at their layout
        // visibility.
        if (localeCode.toLowerCase().contains("zh")) {
            isChineseSelected = true;
            updateCheckState(true);
        } else if (localeCode.toLowerCase().contains("en")) {
            isChineseSelected = false;
            updateCheckState(false);
        }
    }


    /**
     * After this call exactly one check icon is visible.
     */
    private void updateCheckState(boolean selectChinese) {
        iv_china_check.setVisibility(selectChinese ? View.VISIBLE : View.GONE);
        iv_en_check.setVisibility(selectChinese ? View.GONE : View.VISIBLE);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rl_zh:
                // Tapping the row of the starting language cancels any pending change and dims
                // confirm. Tapping the other row marks a change and gives confirm its active
                // background. The rl_en case mirrors this.
                if (isChineseSelected) {
                    updateCheckState(true);
                    tv_ok.setBackground(getDrawable(R.drawable.bg_menu_done_easy_photos_unselect));
                    hasPendingChange = false;
                } else {
                    updateCheckState(true);
                    tv_ok.setBackground(getDrawable(R.drawable.bg_menu_done_easy_photos));
                    hasPendingChange = true;
                }
                break;
            case R.id.rl_en:
                if (isChineseSelected) {
                    updateCheckState(false);
                    tv_ok.setBackground(getDrawable(R.drawable.bg_menu_done_easy_photos));
                    hasPendingChange = true;
                } else {
                    updateCheckState(false);
                    tv_ok.setBackground(getDrawable(R.drawable.bg_menu_done_easy_photos_unselect));
                    hasPendingChange = false;
                }
                break;
            case R.id.tv_ok:
                if (!hasPendingChange) {
                    return;
                }
                ToastUtils2.showText(getString(R.string.s_language_switch));
                // The locale comes from whichever check icon is visible, not from the flags. A
                // pending change requires a row tap, so one icon is always visible at this point.
                if (iv_china_check.getVisibility() == View.VISIBLE) {
                    LanguageUtils.changeLanguage(Locale.SIMPLIFIED_CHINESE, false);
                } else if (iv_en_check.getVisibility() == View.VISIBLE) {
                    LanguageUtils.changeLanguage(Locale.ENGLISH, false);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the bound fields before the base class teardown.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
