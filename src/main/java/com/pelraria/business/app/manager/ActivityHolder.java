/*
 * Keeps a static, ordered list of activities in push order and treats the last entry as the top of
 * the stack. Lifecycle code calls push and remove, and the other methods look up, finish or
 * bulk-finish entries by class name. The bulk methods walk down from the top and stop at a named
 * activity, finishing only what lies above it. The list has no locking.
 */
package com.pelraria.business.app.manager;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 存放所有的Activity
 * 封装 Activity 进出栈操作
 */
public class ActivityHolder {
    /**
     * Insertion order is stack order. push and remove both check contains, so each activity
     * appears at most once.
     */
    private static List<Activity> activities = new ArrayList<>();

    public static void push(Activity activity) {
        if (activity != null) {
            // The contains check stops an activity from being listed twice if push runs again for
            // it.
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    public static void remove(Activity activity) {
        if (activity != null) {
            if (activities.contains(activity)) {
                activities.remove(activity);
            }
        }
    }

    public static void finishActivity(String canonicalClassName) {
        // Only the first activity whose runtime class name equals the argument is handled.
        // Breaking right after the remove keeps the for-each from stepping further into the
        // changed list.
        for (Activity activity : activities) {
            String name = activity.getClass().getName();
            if (name.equals(canonicalClassName)) {
                // An activity that is already finishing is just dropped from the list. Otherwise
                // finish is called, and the entry stays until remove is called for it.
                if (activity.isFinishing()) {
                    activities.remove(activity);
                } else {
                    activity.finish();
                }
                break;
            }
        }
    }

    /**
     * 获取当前界面栈的顶层界面
     */
    public static Activity peek() {
        // An empty list gives null, so callers of peek, isTop, getCurrentActivity and
        // getTopActivity must handle null.
        if (activities.size() == 0) {
            return null;
        }
        return activities.get(activities.size() - 1);
    }

    public static boolean isTop(Activity activity) {
        Activity top = peek();
        // Compares by reference; a null argument never counts as top.
        return (top != null) && (activity == top);
    }

    public static Activity getCurrentActivity() {
        return peek();
    }

    public static Activity getTopActivity() {
        return peek();
    }

    /**
     * exitApp, backToHome, finishOthers, finishPrevious and finishOtherActivities are aliases for
     * the bulk methods below.
     */
    public static void exitApp() {
        finishAll();
    }

    public static void backToHome() {
        finishActivitiesAboveMain();
    }

    public static void finishOthers() {
        finishActivitiesAboveMain();
    }

    public static void finishPrevious() {
        finishActivitiesAboveMain();
    }

    public static void finishOtherActivities() {
        finishActivitiesAboveMainAndDocument();
    }

    public static boolean containsActivity(String canonicalClassName) {
        if (!TextUtils.isEmpty(canonicalClassName) && activities != null) {
            for (Activity activity : activities) {
                // This matches canonical names, while finishActivity uses getName. For a nested
                // class the two differ, for example Outer.Inner versus Outer$Inner.
                String name = activity.getClass().getCanonicalName();
                if (canonicalClassName.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void finishAll() {
        if (activities == null) return;
        try {
            // The iterator's remove lets the list shrink during the walk; each entry leaves the
            // list before finish is called on it.
            Iterator<Activity> it = activities.iterator();
            while (it.hasNext()) {
                Activity activity = it.next();
                it.remove();
                activity.finish();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Walks from the top down and collects activities until the first one whose simple name
     * matches; if none matches, every activity is collected. Collected activities stay in the held
     * list.
     */
    public static void finishActivitiesAboveMain() {
        try {
            List<Activity> tmpActivities = new ArrayList<>();
            if (activities != null) {
                // Example: the list [Splash, MainOcrActivity, A, B] collects [B, A]. The walk
                // stops at the match, so Splash, which sits below it, is untouched.
                for (int i = activities.size() - 1; i >= 0; i--) {
                    //获取名称为"MainOcrActivity"之前的所有Activity
                    if ("MainOcrActivity".equals(activities.get(i).getClass().getSimpleName())) {
                        break;
                    } else {
                        tmpActivities.add(activities.get(i));
                    }
                }
                //销毁获取到的所有Activity
                Iterator<Activity> tmp = tmpActivities.iterator();
                while (tmp.hasNext()) {
                    Activity activity = tmp.next();
                    tmp.remove();
                    // isDestroyed exists from API 17, so older releases fall back to isFinishing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // The name check repeats the loop's stop rule, so the matched activity is
                        // not finished here.
                        if (!activity.isDestroyed() && activity != null && !"MainOcrActivity".equals(activity.getClass().getSimpleName())) {
                            activity.finish();
                        }
                    } else {
                        if (!activity.isFinishing() && activity != null && !"MainOcrActivity".equals(activity.getClass().getSimpleName())) {
                            activity.finish();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public static void finishActivitiesAboveMainAndDocument() {
        try {
            List<Activity> tmpActivities = new ArrayList<>();
            if (activities != null) {
                for (int i = activities.size() - 1; i >= 0; i--) {
                    // The walk stops at whichever of the two names is nearest the top, so only
                    // activities above it are collected.
                    if ("MainOcrActivity".equals(activities.get(i).getClass().getSimpleName()) || "DocumentDetailActivity".equals(activities.get(i).getClass().getSimpleName())) {
                        break;
                    } else {
                        tmpActivities.add(activities.get(i));
                    }
                }

                Iterator<Activity> tmp = tmpActivities.iterator();
                while (tmp.hasNext()) {
                    Activity activity = tmp.next();
                    tmp.remove();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!activity.isDestroyed() && activity != null && !"MainOcrActivity".equals(activity.getClass().getSimpleName()) && !"DocumentDetailActivity".equals(activity.getClass().getSimpleName())) {
                            activity.finish();
                        }
                    } else {
                        if (!activity.isFinishing() && activity != null && !"MainOcrActivity".equals(activity.getClass().getSimpleName()) && !"DocumentDetailActivity".equals(activity.getClass().getSimpleName())) {
                            activity.finish();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
