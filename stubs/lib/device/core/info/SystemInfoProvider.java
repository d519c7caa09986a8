/* Stand-in for the lib.device.core device-info library: Wi-Fi name and MAC not available (""). */
package lib.device.core.info;

public class SystemInfoProvider {
    private static final SystemInfoProvider INSTANCE = new SystemInfoProvider();

    public static SystemInfoProvider getInstance() {
        return INSTANCE;
    }

    public String getWifiName() {
        return "";
    }

    public String getWifiMac() {
        return "";
    }
}
