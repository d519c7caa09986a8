/*
 * Switches the app locale to simplified Chinese with LanguageUtils.changeLanguage. It checks that
 * the application resources, an activity already open, and the saved preference all follow. The
 * main looper is advanced by a second, so work the switch posted, including the recreation, runs
 * before the checks.
 */
package com.pelraria.business.utils.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.pelraria.business.common.prefs.SharedPrefs;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The language switch of the language screen, and the saved choice on the next launch. */
@RunWith(RobolectricTestRunner.class)
public class LanguageUtilsTest {

    /**
     * The primary locale: the first entry of the locale list in the resources' configuration.
     */
    private static Locale localeOf(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void changeLanguageRedrawsOpenScreensInTheNewLocale() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Activity> open = Robolectric.buildActivity(Activity.class).setup();
        Activity before = open.get();

        LanguageUtils.changeLanguage(Locale.SIMPLIFIED_CHINESE, false);
        // Without this idle, the open activity would still be the old instance when the checks
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(Locale.SIMPLIFIED_CHINESE, localeOf(app));
        assertNotSame(before, open.get()); // recreated
        assertEquals(Locale.SIMPLIFIED_CHINESE, localeOf(open.get()));
        // The choice is saved under KEY_LOCALE as language and country joined by $, here zh and
        // CN.
        assertEquals("zh$CN", SharedPrefs.getString2("KEY_LOCALE", ""));
    }
}
