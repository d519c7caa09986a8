package com.fenvenex.shadow.base;

/**
 * Device, app and network values the SDK puts into its ad requests.
 */
public interface PresetParams {
    String getDeviceId();

    String getSubscriberId();

    String getAndroidId();

    String getAppVersion();

    String getAppVersionCode();

    String getAppVersionDigits();

    String getDeviceType();

    String getManufacturer();

    String getModel();

    int getScreenWidth();

    int getScreenHeight();

    String getOsType();

    String getOsVersion();

    String getMacAddress();

    String getOsDescription();

    int getNetworkType();

    int getOperatorType();

    float getLatitude();

    float getLongitude();

    long getLocationTime();

    String getSerialNumber();

    float getDensity();

    int getDensityDpi();

    int getScreenOrientation();

    String getSimSerialNumber();

    boolean isRooted();

    String getBrand();

    String getScreenSize();

    String getOperatorName();

    String getPackageName();

    String getTimeZone();

    String getCpuModel();

    String getCpuCores();

    String getCpuFrequency();

    String getTotalMemory();

    String getWifiName();

    String getWifiMac();

    String getTotalStorage();

    String getBootTime();

    String getBasebandVersion();

    String getKernelVersion();

    String getBluetoothName();

    String getBatteryLevel();

    String getBatteryStatus();

    String getInputMethod();

    String getSensorList();

    String getSessionId();
}
