/*
 * Switches the app's locale at run time and restores it on later launches. changeLanguage stores
 * the choice in SharedPrefs, either a language$country string or a follow-system marker. It then
 * writes the locale into the application's resource configuration, retrying on the main thread
 * until the configuration reports it. After that it recreates each running activity, found through
 * ActivityThread reflection, or restarts the app from its launcher activity. applySavedLocale
 * reads the stored choice back and applies it to an activity's and the application's resources,
 * while the other public helpers compare text, test blank strings and build the launch intent.
 */
package com.pelraria.business.utils.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.pelraria.business.AppEnv;
import com.pelraria.business.common.prefs.SharedPrefs;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LanguageUtils {
    private static final String log_tag = "LanguageUtils";

    public static void changeLanguage(Locale locale, final boolean restart) {
        saveAndChangeLanguage(locale, restart);
    }

    /**
     * A null locale means follow the system, so the marker is stored and the system
     * configuration's current locale is applied at once. If the new locale never appears in the
     * configuration, the app is restarted without killing the process, whatever the caller asked
     * for.
     */
    private static void saveAndChangeLanguage(final Locale locale, final boolean recreateOrRestartApp) {
        if (locale == null) {
            SharedPrefs.setString("KEY_LOCALE", "VALUE_FOLLOW_SYSTEM");
        } else {
            SharedPrefs.setString("KEY_LOCALE", localeToString(locale));
        }
        setLocale(
                locale == null
                ? getLocaleFromConfig(Resources.getSystem().getConfiguration())
                : locale,
                new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    restartOrRecreate(recreateOrRestartApp);
                } else {
                    restartApp(false);
                }
            }
        });
    }

    private static void restartOrRecreate(boolean restart) {
        if (restart) {
            restartApp(false);
        } else {
            // Each activity is recreated so that it reloads its resources under the new
            // configuration.
            for (Activity activity : getActivities()) {
                activity.recreate();
            }
        }
    }

    /**
     * Read afresh on each call, so no activity is held between calls.
     */
    private static List<Activity> getActivities() {
        return getActivitiesByReflect();
    }

    /**
     * Reads the private mActivities map of the current ActivityThread and takes the activity out
     * of each record, in map iteration order. Any reflective failure is logged and ends the scan,
     * but keeps what was already gathered, and a non-Map value gives an empty list. E.g. records A
     * (paused), B (running) and C give [B, A, C].
     */
    private static List<Activity> getActivitiesByReflect() {
        LinkedList linkedList = new LinkedList();
        Activity activity = null;
        try {
            Object activityThread = getActivityThread();
            Field activitiesField = activityThread.getClass().getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Object activityRecords = activitiesField.get(activityThread);
            if (!(activityRecords instanceof Map)) {
                return linkedList;
            }
            for (Object record : ((Map) activityRecords).values()) {
                Class recordClass = record.getClass();
                Field activityField = recordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity recordActivity = (Activity) activityField.get(record);
                // The first activity that is not paused is put at the front of the list.
                if (activity == null) {
                    Field pausedField = recordClass.getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    if (!pausedField.getBoolean(record)) {
                        activity = recordActivity;
                    } else {
                        linkedList.add(recordActivity);
                    }
                } else {
                    linkedList.add(recordActivity);
                }
            }
        } catch (Exception e) {
            Log.e("UtilsActivityLifecycle", "getActivitiesByReflect: " + e.getMessage());
        }
        if (activity != null) {
            linkedList.addFirst(activity);
        }
        return linkedList;
    }

    /**
     * Tries the static field first and then the currentActivityThread method. If both give null,
     * the getClass call in getActivitiesByReflect throws, and that exception is caught there.
     */
    private static Object getActivityThread() {
        Object activityThreadFromStaticField = getActivityThreadFromStaticField();

        return activityThreadFromStaticField != null ? activityThreadFromStaticField : getActivityThreadFromStaticMethod();

    }

    private static Object getActivityThreadFromStaticField() {
        try {
            Field declaredField = Class.forName("android.app.ActivityThread").getDeclaredField("sCurrentActivityThread");
            declaredField.setAccessible(true);
            return declaredField.get(null);
        } catch (Exception e) {
            Log.e("UtilsActivityLifecycle", "getActivityThreadInActivityThreadStaticField: " + e.getMessage());
            return null;
        }
    }

    private static Object getActivityThreadFromStaticMethod() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentActivityThread", new Class[0]).invoke(null, new Object[0]);
        } catch (Exception e) {
            Log.e("UtilsActivityLifecycle", "getActivityThreadInActivityThreadStaticMethod: " + e.getMessage());
            return null;
        }
    }


    /**
     * Starts the launcher activity in a new task and clears the old one. With isKill, the current
     * process is then killed after the start request is sent. When no launcher activity is found,
     * the method only logs.
     */
    public static void restartApp(boolean isKill) {
        Intent launchIntent = getLaunchIntent(AppEnv.getContext().getPackageName());
        if (launchIntent == null) {
            Log.e("AppUtils", "Didn't exist launcher activity.");
            return;
        }
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AppEnv.getContext().startActivity(launchIntent);
        if (!isKill) {
            return;
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static Intent getLaunchIntent(String pkgName) {
        String launcherActivityName = getLauncherActivityName(pkgName);
        if (isBlank(launcherActivityName)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(pkgName, launcherActivityName);
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Asks the package manager for the package's MAIN/LAUNCHER activities and takes the first
     * match. A blank package name or no match gives "", which getLaunchIntent treats as blank.
     */
    public static String getLauncherActivityName(String pkgName) {
        if (isBlank(pkgName)) {
            return "";
        }
        Intent intent = new Intent(Intent.ACTION_MAIN, (Uri) null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(pkgName);
        List<ResolveInfo> queryIntentActivities = AppEnv.getContext().getPackageManager().queryIntentActivities(intent, 0);
        if (queryIntentActivities == null || queryIntentActivities.size() == 0) {
            return "";
        }
        return queryIntentActivities.get(0).activityInfo.name;
    }

    /**
     * True for null, empty or whitespace-only text, e.g. " \t" is blank but " a" is not.
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the system-wide configuration rather than the app's, so a locale set only on the app's
     * resources does not show here.
     */
    public static Locale getCurrentLocale() {
        return getLocaleFromConfig(Resources.getSystem().getConfiguration());
    }

    public static void setLocale(Locale locale, final ResultCallback<Boolean> resultCallback) {
        applyLocale(locale, 0, resultCallback);
    }

    // Retries every 16 ms, up to 20 times, until the configuration reports the new locale.
    static void applyLocale(final Locale locale, final int i, final ResultCallback<Boolean> resultCallback) {
        Resources resources = AppEnv.getApplication().getResources();
        Configuration configuration = resources.getConfiguration();
        // The locale is read before it is set, so a call succeeds only if an earlier update
        // already took effect. The first call succeeds at once when the target was already
        // current; otherwise a later retry sees the value written the time before.
        final Locale localeFromConfig = getLocaleFromConfig(configuration);
        setLocaleToConfig(configuration, locale);
        AppEnv.getApplication().getResources().updateConfiguration(configuration, resources.getDisplayMetrics());
        // Without a callback, the locale is written once and no check or retry follows.
        if (resultCallback == null) {
            return;
        }
        if (isSameLocale(localeFromConfig, locale)) {
            resultCallback.onResult(true);
        } else if (i < 20) {
            // Retries run on the main looper, whichever thread made the first call.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    LanguageUtils.applyLocale(locale, i + 1, resultCallback);
                }
            }, 16L);
        } else {
            Log.e("LanguageUtils", "appLocal didn't update.");
            resultCallback.onResult(false);
        }
    }

    public static void applySavedLocale(Activity activity) {

        // An empty value means no language was ever chosen, and the configuration is left as it
        // is.
        final String stringFromString = SharedPrefs.getString2("KEY_LOCALE", "");
        if (TextUtils.isEmpty(stringFromString)) {
            return;
        }
        Locale localeFromConfig;

        if ("VALUE_FOLLOW_SYSTEM".equals(stringFromString)) {
            localeFromConfig = getLocaleFromConfig(Resources.getSystem().getConfiguration());
        } else {
            // A malformed stored value gives null and is removed from the prefs, so nothing is
            // applied.
            localeFromConfig = getLocaleFromString(stringFromString);
        }
        if (localeFromConfig == null) {
            return;
        }
        // Both the activity's and the application's resources get the locale, so that strings
        // loaded through either context match.
        updateContextLocale(activity, localeFromConfig);
        updateContextLocale(AppEnv.getApplication(), localeFromConfig);
    }

    private static void updateContextLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        setLocaleToConfig(configuration, locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }


    /**
     * E.g. English in the US gives "en$US", which parseLocale turns back into a Locale.
     */
    private static String localeToString(Locale locale) {
        return locale.getLanguage() + "$" + locale.getCountry();
    }

    public interface ResultCallback<T> {
        void onResult(T t);
    }

    private static Locale getLocaleFromString(String str) {
        Locale parseLocale = parseLocale(str);
        if (parseLocale == null) {
            Log.e(log_tag, "The string of " + str + " is not in the correct format.");
            SharedPrefs.remove2("KEY_LOCALE");
        }
        return parseLocale;
    }

    private static Locale parseLocale(String str) {
        if (!isValidLocaleString(str)) {
            return null;
        }
        try {
            // Splits at the single '$', so "en$US" gives Locale("en", "US") and "en$" gives an
            // empty country.
            int indexOf = str.indexOf("$");
            return new Locale(str.substring(0, indexOf), str.substring(indexOf + 1));
        } catch (Exception unused) {
            return null;
        }
    }

    // Valid only with exactly one '$' separating language and country.
    private static boolean isValidLocaleString(String str) {
        int i = 0;
        // A second '$' ends the check early, so "a$b$c" fails, and "en" with no '$' also fails.
        for (char c : str.toCharArray()) {
            if (c == '$') {
                if (i < 1) {
                    i++;
                } else {
                    return false;
                }
            }
        }
        return i == 1;
    }

    private static boolean isSameLocale(Locale locale, Locale locale2) {
        // Only language and country are compared, so locales that differ only in variant or script
        // count as the same.
        return isSameText(locale2.getLanguage(), locale.getLanguage()) && isSameText(locale2.getCountry(), locale.getCountry());
    }

    /**
     * The same reference, including both null, is equal, while one null is not. Two Strings use
     * equals; other CharSequence types are compared char by char after the length check.
     */
    public static boolean isSameText(CharSequence charSequence, CharSequence charSequence2) {
        if (charSequence == charSequence2) {
            return true;
        }
        if (charSequence == null || charSequence2 == null) {
            return false;
        }
        int length = charSequence.length();
        if (length != charSequence2.length()) {
            return false;
        }
        if ((charSequence instanceof String) && (charSequence2 instanceof String)) {
            return charSequence.equals(charSequence2);
        }
        for (int i = 0; i < length; i++) {
            if (charSequence.charAt(i) != charSequence2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private static Locale getLocaleFromConfig(Configuration configuration) {
        // From API 24 the configuration holds a locale list, whose first entry is the primary
        // locale; older versions keep a single locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }

    private static void setLocaleToConfig(Configuration configuration, Locale locale) {
        // setLocale exists from API 17, and before that only the public field can be written.
        if (Build.VERSION.SDK_INT >= 17) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
    }
}
