/*
 * Decides whether the privacy policy prompt should show, from a stored preference and a static
 * suppression flag.
 */
package com.pelraria.business.utils;

import com.pelraria.business.common.prefs.SharedPrefs;

/**
 * 隐私协议
 */
public class PrivacyPolicyState {
    public static boolean shouldShowPrivacyPolicy = false;
    public static boolean policyAccepted = false;

    /**
     * 是否需要显示隐私协议
     */
    public static boolean shouldShowPrivacyPolicy() {
        // True only when the policy is not accepted and the shouldShowPrivacyPolicy field is still
        // false; setting that field to true suppresses the prompt.
        return !isPrivacyPolicyAccepted() && !shouldShowPrivacyPolicy;
    }

    /**
     * 是否同意隐私政策
     */
    public static boolean isPrivacyPolicyAccepted() {
        return SharedPrefs.getBoolean2("key_show_bdd_privacy_policy", true);
    }
}
