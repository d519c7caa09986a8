/*
 * Checks that picking Chinese on the language screen switches the application's strings at once,
 * and that a later screen applies the saved choice again after the resources have gone back to the
 * system locale. One LanguageActivity is driven by tapping the Chinese row and then OK. The
 * configuration is then reset to US English by hand, as a new process would start. A second
 * LanguageActivity must then restore Chinese both in its own resources and in the application's.
 */
package com.pelraria.busniess.ocr.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;

import com.quaritor.scanner.R;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The language screen: the chosen language changes the app's strings and is kept for the next start. */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Test
    public void choosingChineseChangesTheStringsAndSurvivesARestart() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume, so the English check mark is already shown before
        // any choice is made.
        Activity screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_en_check).getVisibility());
        assertEquals("Switching language", app.getString(R.string.s_language_switch));

        screen.findViewById(R.id.rl_zh).performClick();
        // Idling runs whatever the row click posted to the main looper, so the selection is
        // registered before OK is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_ok).performClick();
        // idleFor moves the paused main looper's clock on by one second, so a delayed task posted
        // by OK runs before the strings are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("语言切换", app.getString(R.string.s_language_switch));

        // a new process starts in the system language; the saved choice is applied again
        Configuration system = new Configuration(app.getResources().getConfiguration());
        // Only the application's resources are reset, which is how a fresh process starts in the
        // system locale; the next assertion confirms the English string is back before the second
        // screen is built.
        system.setLocale(Locale.US);
        app.getResources().updateConfiguration(system, app.getResources().getDisplayMetrics());
        assertEquals("Switching language", app.getString(R.string.s_language_switch));
        Activity next = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals(View.VISIBLE, next.findViewById(R.id.iv_china_check).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.iv_en_check).getVisibility());
        assertEquals("语言切换", app.getString(R.string.s_language_switch));
        assertEquals("语言切换", next.getString(R.string.s_language_switch));
        // Both the new screen's configuration and the application's must list SIMPLIFIED_CHINESE
        // first, so strings read through either context agree.
        assertEquals(Locale.SIMPLIFIED_CHINESE, next.getResources().getConfiguration().getLocales().get(0));
        assertEquals(Locale.SIMPLIFIED_CHINESE, app.getResources().getConfiguration().getLocales().get(0));
    }
}
