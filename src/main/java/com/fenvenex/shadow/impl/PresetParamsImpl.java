/*
 * Supplies the device, app, network, location and hardware values that PresetParams asks for,
 * reading each one from helper classes or Build fields at the moment it is called. Most string
 * values are passed through ShadowBase.getInstance().encodeValue before they are returned.
 * Numbers, Build fields, fixed constants and the version digits are returned as read. The only
 * state is the application context taken in the constructor and a static session id, which
 * getSessionId builds once per process from the clock, the Android id and the device id through
 * shortMd5.
 */
package com.fenvenex.shadow.impl;

import lib.device.core.info.DeviceInfoProvider;
import lib.device.core.info.SystemInfoProvider;
import lib.device.core.util.AppInfoUtils;
import lib.device.core.util.DisplayUtils;
import lib.device.core.util.LocationInfo;
import lib.device.core.util.LocationUtils;
import lib.device.core.util.NetworkUtils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvenex.shadow.base.PresetParams;
import com.fenvenex.shadow.base.ShadowBase;

import java.security.MessageDigest;
import java.util.TimeZone;

public class PresetParamsImpl implements PresetParams {
    /**
     * Holds the application context rather than the context passed in, so a long-lived instance
     * does not keep an Activity alive.
     */
    private Context appContext;

    public PresetParamsImpl(Context context) {
        // The context passed in must be non-null, because getApplicationContext is called on it
        // directly.
        this.appContext = context.getApplicationContext();
    }

    /**
     * 进程内只生成一次的会话id
     */
    private static String cachedSessionId;

    @Override
    public String getDeviceId() {
        return ShadowBase.getInstance().encodeValue(DisplayUtils.getDeviceId(appContext));
    }

    @Override
    public String getSubscriberId() {
        return ShadowBase.getInstance().encodeValue(DisplayUtils.getSubscriberId(appContext));
    }

    @Override
    public String getAndroidId() {
        return ShadowBase.getInstance().encodeValue(DisplayUtils.getAndroidId(appContext));
    }

    @Override
    public String getAppVersion() {
        return ShadowBase.getInstance().encodeValue(AppInfoUtils.getVersionName(appContext));
    }

    @Override
    public String getAppVersionCode() {
        return ShadowBase.getInstance().encodeValue(AppInfoUtils.getVersionCode(appContext));
    }

    /**
     * The result is not encoded. For example, "1.2.3" becomes ".1.2.3" and then "010203". A null
     * version name becomes ".null" and then "0null".
     */
    @Override
    public String getAppVersionDigits() {
        // 以点开头后把所有点替换成 0
        return ("." + AppInfoUtils.getVersionName(appContext)).replace(".", "0");
    }

    @Override
    public String getDeviceType() {
        return "1";
    }

    @Override
    public String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public int getScreenWidth() {
        return DisplayUtils.getScreenWidth(appContext);
    }

    @Override
    public int getScreenHeight() {
        return DisplayUtils.getScreenHeight(appContext);
    }

    @Override
    public String getOsType() {
        return "Android";
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getMacAddress() {
        // The MAC is read only when the config enables it. Otherwise the method returns the
        // four-character string "null", not a Java null, so callers always get a non-null value
        // from this branch.
        if (ShadowBase.getInstance().getConfig().isMacEnabled()) {
            return ShadowBase.getInstance().encodeValue(DisplayUtils.getMacAddress(appContext));
        }

        return "null";
    }

    @Override
    public String getOsDescription() {
        return "Android " + Build.VERSION.RELEASE;
    }

    @Override
    public int getNetworkType() {
        return NetworkUtils.getNetworkType(appContext);
    }

    @Override
    public int getOperatorType() {
        return NetworkUtils.getOperatorType(appContext);
    }

    @Override
    public float getLatitude() {
        // Latitude and longitude each fetch the location separately, so two back-to-back calls may
        // come from different reads. A missing location gives 0.
        LocationInfo info = LocationUtils.getLocation(appContext);
        return info == null ? 0F : info.latitude;
    }

    @Override
    public float getLongitude() {
        LocationInfo info = LocationUtils.getLocation(appContext);
        return info == null ? 0F : info.longitude;
    }

    @Override
    public long getLocationTime() {
        return LocationUtils.getLocationTime(appContext);
    }

    @Override
    public String getSerialNumber() {
        return ShadowBase.getInstance().encodeValue(DisplayUtils.getSerialNumber(appContext));
    }

    @Override
    public float getDensity() {
        return DisplayUtils.getDensity(appContext);
    }

    @Override
    public int getDensityDpi() {
        return DisplayUtils.getDensityDpi(appContext);
    }

    @Override
    public int getScreenOrientation() {
        // The orientation is a fixed 0 and is not read from the device.
        return 0;
    }

    @Override
    public String getSimSerialNumber() {
        return ShadowBase.getInstance().encodeValue(DisplayUtils.getSimSerialNumber(appContext));
    }

    @Override
    public boolean isRooted() {
        return DisplayUtils.isRooted(appContext);
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public String getScreenSize() {
        // Width and height are joined with "*" and not encoded. For example, 1080 and 2340 give
        // "1080*2340".
        return DisplayUtils.getScreenWidth(appContext) + "*" + DisplayUtils.getScreenHeight(appContext);
    }

    @Override
    public String getOperatorName() {
        return ShadowBase.getInstance().encodeValue(NetworkUtils.getOperatorName(appContext));
    }

    @Override
    public String getPackageName() {
        // The package name comes from ShadowBase's context, not from appContext.
        return ShadowBase.getInstance().encodeValue(ShadowBase.getInstance().getContext().getPackageName());
    }

    @Override
    public String getTimeZone() {
        // The daylight flag is false, so the standard-time short name is used even while daylight
        // saving is in effect.
        return ShadowBase.getInstance().encodeValue(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
    }

    @Override
    public String getCpuModel() {
        return ShadowBase.getInstance().encodeValue(DeviceInfoProvider.getInstance().getCpuModel());
    }

    @Override
    public String getCpuCores() {
        return ShadowBase.getInstance().encodeValue(DeviceInfoProvider.getInstance().getCpuCores());
    }

    @Override
    public String getCpuFrequency() {
        return ShadowBase.getInstance().encodeValue(DeviceInfoProvider.getInstance().getCpuFrequency());
    }

    @Override
    public String getTotalMemory() {
        return ShadowBase.getInstance().encodeValue(DeviceInfoProvider.getInstance().getTotalMemory());
    }

    @Override
    public String getWifiName() {
        return ShadowBase.getInstance().encodeValue(SystemInfoProvider.getInstance().getWifiName());
    }

    @Override
    public String getWifiMac() {
        return ShadowBase.getInstance().encodeValue(SystemInfoProvider.getInstance().getWifiMac());
    }

    @Override
    public String getTotalStorage() {
        return ShadowBase.getInstance().encodeValue(DeviceInfoProvider.getInstance().getTotalStorage());
    }

    @Override
    public String getBootTime() {
        return ShadowBase.getInstance().encodeValue(DeviceInfoProvider.getInstance().getBootTime());
    }

    @Override
    public String getBasebandVersion() {
        return ShadowBase.getInstance().encodeValue(DeviceInfoProvider.getInstance().getBasebandVersion());
    }

    @Override
    public String getKernelVersion() {
        return ShadowBase.getInstance().encodeValue(DeviceInfoProvider.getInstance().getKernelVersion());
    }

    @Override
    public String getBluetoothName() {
        return ShadowBase.getInstance().encodeValue(DeviceInfoProvider.getInstance().getBluetoothName());
    }

    @Override
    public String getBatteryLevel() {
        return ShadowBase.getInstance().encodeValue(DeviceInfoProvider.getInstance().getBatteryLevel());
    }

    @Override
    public String getBatteryStatus() {
        return ShadowBase.getInstance().encodeValue(DeviceInfoProvider.getInstance().getBatteryStatus());
    }

    @Override
    public String getInputMethod() {
        return ShadowBase.getInstance().encodeValue(DeviceInfoProvider.getInstance().getInputMethod());
    }

    @Override
    public String getSensorList() {
        return ShadowBase.getInstance().encodeValue(DeviceInfoProvider.getInstance().getSensorList());
    }

    @Override
    public String getSessionId() {
        // TextUtils.isEmpty treats null and "" alike. If shortMd5 returned null because hashing
        // failed, the next call tries again. The input joins the current millis with the
        // already-encoded Android id and device id.
        if (TextUtils.isEmpty(cachedSessionId)) {
            cachedSessionId = shortMd5(System.currentTimeMillis() + getAndroidId() + getDeviceId());
        }
        return cachedSessionId;
    }

    /**
     * Takes characters 8 to 23 of the 32-character hex digest, which is 16 characters in all. It
     * returns null if md5Hex failed.
     */
    public static String shortMd5(String text) {
        String md5 = null;
        try {
            md5 = md5Hex(text);
            if (md5 != null) {
                md5 = md5.substring(8, 24);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * Hashes str.getBytes() in the platform default charset. A null str throws inside the try, so
     * the method returns null. Each byte is masked with 255 to get 0–255, and values below 16 get
     * a leading 0 so every byte takes two characters. For example, 0x0A becomes "0a" and -1
     * becomes "ff". The result is 32 lowercase hex characters.
     */
    public static String md5Hex(String str) {
        String md5 = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] array = messageDigest.digest(str.getBytes());
            StringBuffer stringBuffer = new StringBuffer();
            for (byte anArray : array) {
                int b = anArray & 255;
                if (b < 16) {
                    stringBuffer.append(0);
                }
                stringBuffer.append(Integer.toHexString(b));
            }
            md5 = stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }

}
