/*
 * Builds the settings for a one-tap phone-number login screen. It loads five drawables and creates
 * a centred "other login method" TextView. These, plus sizes, colours, texts and the agreement and
 * privacy links, go through a chain of calls on a new com.chuanglan.shanyan_sdk.f.b.a_2. The
 * result of the last call is returned.
 */
package com.quaritor.login2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraria.business.utils.DensityUtils;
import com.shanyan.login.R;

/**
 * 登录界面 UI 构建器。
 */
public class LoginUiBuilder {

    /**
     * The Context must reach the login module's resources, since every drawable id comes from its
     * R class.
     */
    public static com.chuanglan.shanyan_sdk.f.b buildLoginView(final Context activity, final String agreementUrl, final String privacyUrl) {
        Drawable loginBgDrawable = activity.getResources().getDrawable(R.drawable.b);

        Drawable checkBoxSelectedDrawable = activity.getResources().getDrawable(R.drawable.d);
        Drawable unCheckBoxSelectedDrawable = activity.getResources().getDrawable(R.drawable.c);
        Drawable checkPic = activity.getResources().getDrawable(R.drawable.e);

        Drawable backDrawable = activity.getResources().getDrawable(R.drawable.a);

        //设置其他登录方式
        TextView switchAccTv = new TextView(activity);
        switchAccTv.setText("其他方式登录");
        // #417FF9 is the same colour passed as the second colour further down the chain.
        switchAccTv.setTextColor(Color.parseColor("#417FF9"));
        switchAccTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        switchAccTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RelativeLayout.LayoutParams layoutParamsSwitch = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Placed by a fixed 366 dp top margin and horizontal centring, so the parent must be a
        // RelativeLayout for these rules to apply.
        layoutParamsSwitch.setMargins(0, DensityUtils.dipToPx(366), 0, 0);

        layoutParamsSwitch.addRule(RelativeLayout.CENTER_HORIZONTAL);
        switchAccTv.setLayoutParams(layoutParamsSwitch);

        // agreementUrl and privacyUrl are paired with the labels "user agreement" and "privacy
        // policy" further down. The prefix texts read "have read and agree", "and" and "as well
        // as".
        return new com.chuanglan.shanyan_sdk.f.b.a_2()
                .a(true)
                .a(backDrawable)
                .c(false)
                .b(20)
                .c(20)
                .d(11)
                .e(11)
                .a("")
                .a(false)
                .g(96)
                .a(88)
                .f(88)
                .b(loginBgDrawable)
                .h(196)
                .i(20)
                .d(true)
                .m(260)
                .n(13)
                .o(Color.parseColor("#9A9A9A"))
                .a(switchAccTv, true,  false, new com.chuanglan.shanyan_sdk.e.i() {
                    @Override
                    public void a(Context context, View view) {
                        // A tap on the added TextView only calls notifyPrecheckPassed on
                        // AuthManager.obtain(); the context and view arguments are ignored.
                        AuthManager.obtain().notifyPrecheckPassed();
                    }
                })
                .j(300)
                .b("本机号码一键安全登录")
                .c(checkPic)
                .e(checkBoxSelectedDrawable)
                .e(false)
                .d(unCheckBoxSelectedDrawable)
                .a(13, 13)
                .b(0, 2)
                .l(30)
                .k(12)
                 .b(true)
                .f(true)
                .c(Color.parseColor("#999999"), Color.parseColor("#417FF9"))
                .a(" 用户协议 ", agreementUrl)
                .b(" 隐私政策 ", privacyUrl)
                .a("已阅读并同意", "和", "以及 ", "", "")
                .g(true)
                .a();
    }
}
