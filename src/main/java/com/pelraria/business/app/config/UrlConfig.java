/*
 * Fills a set of static URL strings from string resources when init is called. It picks a release
 * set or a test set by isDebug, then overwrites them with a preview set when isPreviewEnv is true.
 * Bare host strings get an https scheme through buildUrl, or through buildTestUrl, which also adds
 * a test- prefix; strings that already contain a scheme pass through. The fields stay null until
 * init runs, and some are assigned on only one path.
 */
package com.pelraria.business.app.config;

import android.content.Context;
import android.content.res.Resources;

import com.pelraria.business.R;

public class UrlConfig {

    public static String serverHost;
    public static String userAgreementUrl;
    public static String privacyPolicyUrl;
    public static String childPrivacyUrl;
    public static String aboutUrl;
    /**
     * registerUrl, rechargeUrl, certificateUrl, qualificationUrl and shareUrl are assigned only on
     * the release paths; a debug init leaves them untouched.
     */
    public static String registerUrl;
    public static String helpUrl;
    public static String feedbackUrl;
    public static String contactUrl;
    /**
     * Assigned only on the debug paths; a release init leaves it untouched.
     */
    public static String vipUrl;
    public static String rechargeUrl;
    public static String certificateUrl;
    public static String qualificationUrl;
    public static String shareUrl;
    /**
     * URLs containing this go through the encrypting client with a body (HttpRequests.postAsync).
     */
    public static String testDomain = "test-";

    /**
     * Shared scratch buffer for buildUrl and buildTestUrl, cleared at the start of each call; each
     * result is copied out with toString before the next call.
     */
    private static StringBuffer urlBuffer = new StringBuffer();

    public static void init(Context c, boolean isPreviewEnv, boolean isDebug) {
        Resources resources = c.getResources();
        if (!isDebug) {
            applyReleaseUrls(resources);
            // The prefixed set assigns the same thirteen fields as the release set, so preview
            // fully replaces the release values.
            if (isPreviewEnv) {
                applyPrefixedUrls(resources);
            }
            return;
        }

        applyTestUrls(resources);
        // The preview set assigns the same nine fields as the test set, so every test value is
        // replaced.
        if (isPreviewEnv) {
            applyPreviewUrls(resources);
        }
    }

    private static void applyReleaseUrls(Resources resources) {
        serverHost = buildUrl(resources.getString(R.string.w));
        userAgreementUrl = resources.getString(R.string.f);
        privacyPolicyUrl = resources.getString(R.string.g);
        childPrivacyUrl = resources.getString(R.string.k);
        aboutUrl = resources.getString(R.string.d);
        registerUrl = resources.getString(R.string.i);
        helpUrl = buildUrl(resources.getString(R.string.t));
        feedbackUrl = buildUrl(resources.getString(R.string.w));
        contactUrl = buildUrl(resources.getString(R.string.A));
        rechargeUrl = resources.getString(R.string.h);
        certificateUrl = resources.getString(R.string.e);
        qualificationUrl = resources.getString(R.string.j);
        shareUrl = resources.getString(R.string.x);
    }

    private static void applyTestUrls(Resources resources) {
        serverHost = buildUrl(resources.getString(R.string.J));
        userAgreementUrl = resources.getString(R.string.E);
        privacyPolicyUrl = resources.getString(R.string.H);
        childPrivacyUrl = resources.getString(R.string.N);
        aboutUrl = resources.getString(R.string.C);
        helpUrl = buildUrl(resources.getString(R.string.G));
        feedbackUrl = buildUrl(resources.getString(R.string.J));
        contactUrl = buildUrl(resources.getString(R.string.K));
        vipUrl = buildUrl(resources.getString(R.string.L));
    }

    private static void applyPrefixedUrls(Resources resources) {
        serverHost = buildUrl(resources.getString(R.string.q));
        // serverHost must be assigned first because most of these values are serverHost followed
        // by a resource path.
        userAgreementUrl = serverHost + resources.getString(R.string.al);
        privacyPolicyUrl = serverHost + resources.getString(R.string.v);
        childPrivacyUrl = serverHost + resources.getString(R.string.aa);
        aboutUrl = serverHost + resources.getString(R.string.b);
        registerUrl = serverHost + resources.getString(R.string.P);
        helpUrl = resources.getString(R.string.u);
        feedbackUrl = buildTestUrl(resources.getString(R.string.z));
        contactUrl = resources.getString(R.string.B);
        rechargeUrl = serverHost + resources.getString(R.string.r);
        certificateUrl = serverHost + resources.getString(R.string.p);
        qualificationUrl = serverHost + resources.getString(R.string.s);
        shareUrl = resources.getString(R.string.y);
    }

    private static void applyPreviewUrls(Resources resources) {
        serverHost = buildUrl(resources.getString(R.string.q));
        userAgreementUrl = resources.getString(R.string.F);
        privacyPolicyUrl = resources.getString(R.string.I);
        childPrivacyUrl = resources.getString(R.string.O);
        aboutUrl = resources.getString(R.string.D);
        helpUrl = buildTestUrl(resources.getString(R.string.G));
        feedbackUrl = buildTestUrl(resources.getString(R.string.J));
        contactUrl = buildTestUrl(resources.getString(R.string.K));
        vipUrl = resources.getString(R.string.M);
    }

    private static String buildTestUrl(String url) {
        // A string that already has a scheme is a whole URL and is used as is.
        if (url.contains("://")) return url;
        urlBuffer.delete(0, urlBuffer.length());
        if (url.startsWith("test")) {
            urlBuffer.append("https://");
        } else {
            urlBuffer.append("https://test-");
        }
        urlBuffer.append(url);
        return urlBuffer.toString();
    }

    private static String buildUrl(String url) {
        if (url.contains("://")) return url;
        urlBuffer.delete(0, urlBuffer.length());
        urlBuffer.append("https://");
        urlBuffer.append(url);
        return urlBuffer.toString();
    }
}
