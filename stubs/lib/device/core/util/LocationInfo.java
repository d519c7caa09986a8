/* Stand-in for the lib.device.core device-info library: a location fix. */
package lib.device.core.util;

public class LocationInfo {
    public float latitude;
    public float longitude;
}
