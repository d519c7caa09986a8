/*
 * Static helpers that build Intents for the H5 page activities and start them. Most entry points
 * first ask ClickThrottle and return silently when a click is not allowed; openOcr skips that
 * check. Extras carry the url, an ANIM flag and, depending on the entry point, title, hideTitle or
 * can_long_click values for the target activity. When the context is not an Activity,
 * FLAG_ACTIVITY_NEW_TASK is added, because Android requires a new task to start an activity from a
 * non-activity context.
 */
package com.pelraria.busniess.nativeh5.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.utils.ClickThrottle;
import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.pelraria.busniess.nativeh5.view.activity.NoTitleH5Activity;
import com.pelraria.busniess.ocr.activity.MainOcrActivity;

/**
 * H5工具类
 */

public class H5Launcher {

    /**
     * Opens CommonH5Activity without animation; the throttle check happens inside openAnimated.
     */
    public static void open(Context context, String url) {
        openAnimated(context, url, false);
    }

    public static void openWithTitle(Context context, String url, boolean animated, String title) {
        // Long click is always turned off on this path.
        start(context, url, animated, title, false);
    }

    /**
     * Builds the intent without checking ClickThrottle, so callers that start it themselves bypass
     * the throttle.
     */
    public static Intent createIntent(Context context, String url, boolean animated, String title,
        boolean canLongClick) {
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("ANIM", animated);
        intent.putExtra("can_long_click", canLongClick);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    public static void start(Context context, String url, boolean animated, String title,
        boolean canLongClick) {
        // Drops the call when clicks come too close together, so nothing starts and the caller is
        // not told.
        if (!ClickThrottle.isClickAllowed()) {
            return;
        }
        context.startActivity(createIntent(context, url, animated, title, canLongClick));
    }

    public static void openAnimated(Context context, String url, boolean animated) {
        if (!ClickThrottle.isClickAllowed()) {
            return;
        }
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("ANIM", animated);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openHideTitle(Context context, String url, boolean animated,
        boolean hideTitle) {
        if (!ClickThrottle.isClickAllowed()) {
            return;
        }
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("ANIM", animated);
        // hideTitle is sent only by the openHideTitle variants; the other openers leave it unset.
        intent.putExtra("hideTitle", hideTitle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openHideTitle(Context context, String url, boolean animated) {
        openHideTitle(context, url, animated, false);
    }

    /**
     * Like openHideTitle, but started through BaseActivity.startActivityWithFlag when the context
     * is one, so the page opens with the activity's transition flag.
     */
    public static void openHideTitleWithFlag(Context context, String url, boolean animated,
        boolean hideTitle) {
        if (!ClickThrottle.isClickAllowed()) {
            return;
        }
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("ANIM", animated);
        intent.putExtra("hideTitle", hideTitle);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityWithFlag(intent, animated);
        } else {
            // This branch handles contexts that are not a BaseActivity and still adds NEW_TASK
            // when the context is not an Activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void openNoTitle(Context context, String url, boolean animated) {
        if (!ClickThrottle.isClickAllowed()) {
            return;
        }
        // Targets NoTitleH5Activity and sends no title extras.
        Intent intent = new Intent(context, NoTitleH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("ANIM", animated);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityWithFlag(intent, animated);
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Unlike the H5 openers, this skips ClickThrottle and sends no extras.
     */
    public static void openOcr(Context context) {
        Intent intent = new Intent(context, MainOcrActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
