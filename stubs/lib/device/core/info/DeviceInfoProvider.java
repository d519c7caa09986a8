/* Stand-in for the lib.device.core device-info library: CPU cores and boot time from the runtime,
 * everything else not available (""). */
package lib.device.core.info;

import android.os.SystemClock;

public class DeviceInfoProvider {
    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    public String getCpuModel() {
        return "";
    }

    public String getCpuCores() {
        return String.valueOf(Runtime.getRuntime().availableProcessors());
    }

    public String getCpuFrequency() {
        return "";
    }

    public String getTotalMemory() {
        return "";
    }

    public String getTotalStorage() {
        return "";
    }

    public String getBootTime() {
        return String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());
    }

    public String getBasebandVersion() {
        return "";
    }

    public String getKernelVersion() {
        String v = System.getProperty("os.version");
        return v == null ? "" : v;
    }

    public String getBluetoothName() {
        return "";
    }

    public String getBatteryLevel() {
        return "";
    }

    public String getBatteryStatus() {
        return "";
    }

    public String getInputMethod() {
        return "";
    }

    public String getSensorList() {
        return "";
    }
}
