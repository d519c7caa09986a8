/*
 * Stores the login screen's views as public final fields, filled once by a subclass through the
 * protected constructor after ViewDataBinding has set up the root. No variable is declared, so
 * there is nothing to bind; click handling and image changes belong to the code holding the
 * binding.
 */
package com.pelraria.walkmonkey.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the login choice screen: close, WeChat, QQ, phone login and the privacy agreement row.
 */
public abstract class LoginOcrBinding extends ViewDataBinding {

    public final android.widget.ImageView ivClose;
    public final android.widget.LinearLayout llWechatLogin;
    public final android.widget.LinearLayout llQqLogin;
    public final android.widget.TextView tvCenterPhone;
    public final android.widget.LinearLayout llPrivacy;
    /**
     * llAgreePrivacyLeft and ivAgreePrivacy are separate fields, so a listener or image change on
     * one does not reach the other.
     */
    public final android.widget.LinearLayout llAgreePrivacyLeft;
    public final android.widget.ImageView ivAgreePrivacy;
    public final android.widget.TextView tvPolicy;
    public final android.widget.TextView tvPrivacy;

    /**
     * Arguments are positional and several are LinearLayouts, so an order mistake in the caller
     * still compiles.
     */
    protected LoginOcrBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , android.widget.ImageView ivClose
            , android.widget.LinearLayout llWechatLogin
            , android.widget.LinearLayout llQqLogin
            , android.widget.TextView tvCenterPhone
            , android.widget.LinearLayout llPrivacy
            , android.widget.LinearLayout llAgreePrivacyLeft
            , android.widget.ImageView ivAgreePrivacy
            , android.widget.TextView tvPolicy
            , android.widget.TextView tvPrivacy) {
        super(bindingComponent, root_, localFieldCount);
        this.ivClose = ivClose;
        this.llWechatLogin = llWechatLogin;
        this.llQqLogin = llQqLogin;
        this.tvCenterPhone = tvCenterPhone;
        this.llPrivacy = llPrivacy;
        this.llAgreePrivacyLeft = llAgreePrivacyLeft;
        this.ivAgreePrivacy = ivAgreePrivacy;
        this.tvPolicy = tvPolicy;
        this.tvPrivacy = tvPrivacy;
    }
}
