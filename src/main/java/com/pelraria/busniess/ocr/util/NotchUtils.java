/*
 * Detects a screen notch and its height by matching Build.MANUFACTURER, ignoring case, against
 * four vendor names; an empty or unmatched manufacturer yields false and 0. Each vendor check
 * reads its own source: reflection into a system or vendor class, or a package-manager feature
 * flag. Reflection failures are caught and count as no notch. getNotchHeight first calls
 * isNotchScreen and returns 0 unless it finds a notch. The height then comes from a vendor API,
 * the status bar height, a fixed 80, or 20 dp converted to pixels.
 */
package com.pelraria.busniess.ocr.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import java.lang.reflect.Method;

/**
 * desc   : 刘海屏相关工具类
 */
public class NotchUtils {

    /**
     * 判断是否刘海屏
     */
    public static boolean isNotchScreen(Activity activity) {
        boolean isNotchScreen = false;
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }

        if (manufacturer.equalsIgnoreCase("HUAWEI")) {
            isNotchScreen = hasHuaweiNotch(activity);
        } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
            isNotchScreen = hasXiaomiNotch(activity);
        } else if (manufacturer.equalsIgnoreCase("oppo")) {
            isNotchScreen = hasOppoNotch(activity);
        } else if (manufacturer.equalsIgnoreCase("vivo")) {
            isNotchScreen = hasVivoNotch(activity);
        }
        return isNotchScreen;
    }

    /**
     * 获取刘海的高度
     */
    public static int getNotchHeight(Activity activity) {
        int result = 0;
        String manufacturer = Build.MANUFACTURER;
        // Detection runs again on every call, and the height is looked up only when a notch is
        // reported.
        if (isNotchScreen(activity)) {
            // 判断非空
            if (TextUtils.isEmpty(manufacturer)) {
                return result;
            }

            if (manufacturer.equalsIgnoreCase("HUAWEI")) {
                result = getHuaweiNotchSize(activity);
            } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
                // 小米使用状态栏高度
                result = getStatusBarHeight(activity);
            } else if (manufacturer.equalsIgnoreCase("oppo")) {
                // OPPO统一为80
                result = getOppoNotchHeight();
            } else if (manufacturer.equalsIgnoreCase("vivo")) {
                result = getVivoNotchHeight(activity);
            }
        }
        return result;
    }

    /**
     * 判断vivo是否有刘海屏
     *
     * @param activity
     * @return true=有刘海屏
     */
    private static boolean hasVivoNotch(Activity activity) {
        boolean isNotch = false;
        try {
            Class ftFeature = Class.forName("android.util.FtFeature");
            // Calls the static isFeatureSupport(int) of FtFeature with that flag; the receiver is
            // ignored for a static method. A missing class or method, or a null result, throws and
            // leaves false.
            isNotch = (boolean) ftFeature.getMethod("isFeatureSupport", int.class).invoke(ftFeature, 0x00000020);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNotch;
    }

    /**
     * VIVO手机刘海屏高度【按 20dp 计算】
     *
     * @param context
     * @return 高度（像素）
     */
    public static int getVivoNotchHeight(Context context) {
        // For example, 20 dp at density 3.0 is 60 px, and at density 2.75 it is 55 px.
        return dpToPx(context, 20);
    }

    private static int dpToPx(Context context, int dpVal) {
        // applyDimension returns a float, and the int cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * 判断OPPO是否有刘海屏
     *
     * @param activity
     * @return true=有刘海屏
     */
    private static boolean hasOppoNotch(Activity activity) {
        // OPPO刘海屏判断
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }


    /**
     * 判断小米是否有刘海屏
     *
     * @param activity
     * @return true=有刘海屏
     */
    private static boolean hasXiaomiNotch(Activity activity) {
        boolean isNotch = false;
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            //参数类型
            Class[] partypes = new Class[2];
            partypes[0] = String.class;
            partypes[1] = int.class;
            //反射方法
            Method getInt = systemProperties.getMethod("getInt", partypes);
            Object[] param = new Object[2];
            param[0] = "ro.miui.notch";
            param[1] = 0;
            Object invoke = getInt.invoke(systemProperties, param);
            isNotch = (int) invoke == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNotch;
    }

    /**
     * 获取小米刘海屏高度【小米的高度跟随系统的状态栏】
     *
     * @param activity
     * @return
     */
    private static int getStatusBarHeight(Activity activity) {
        int result = 0;
        //获取顶部的状态栏的高度
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimen is not found, leaving the height 0.
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 判断华为是否有刘海屏
     *
     * @param context context
     * @return 是否有刘海屏
     */
    public static boolean hasHuaweiNotch(Context context) {
        boolean hasNotch = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // The vendor class is loaded through the context's class loader; on other devices this
            // throws ClassNotFoundException, which is logged and returns false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            hasNotch = (boolean) get.invoke(HwNotchSizeUtil);
            Log.d("NotchScreenUtil", "this Huawei device has notch in screen？" + hasNotch);
        } catch (ClassNotFoundException e) {
            Log.e("NotchScreenUtil", "hasNotchInScreen ClassNotFoundException", e);
        } catch (NoSuchMethodException e) {
            Log.e("NotchScreenUtil", "hasNotchInScreen NoSuchMethodException", e);
        } catch (Exception e) {
            Log.e("NotchScreenUtil", "hasNotchInScreen Exception", e);
        }
        return hasNotch;
    }

    /**
     * 获取华为刘海屏高度
     *
     * @param context context
     * @return 刘海高度（getNotchSize 返回数组的第二项）
     */
    public static int getHuaweiNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // If the call fails, the initial {0, 0} stays, so the returned height is 0.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("NotchScreenUtil", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("NotchScreenUtil", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("NotchScreenUtil", "getNotchSize Exception");
        }
        return ret[1];
    }

    /**
     * OPPO手机刘海屏高度【OPPO的高度统一为80】
     *
     * @return 高度
     */
    public static int getOppoNotchHeight() {
        // Returned as is, with no density conversion, unlike the vivo 20 dp value.
        return 80;
    }
}
