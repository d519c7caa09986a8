/*
 * Immutable holder of four location strings, each stored as given except that null becomes "", so
 * the getters never return null.
 */
package com.fenvenex.shadow.base;

/**
 * Where the device is, as far as the SDK knows it; unknown parts are "".
 */
public class ShadowLocation {
    private final String province;
    private final String city;
    private final String country;
    private final String regionCode;

    /**
     * The arguments go province, city, country, region code; all are Strings, so swapped arguments
     * still compile.
     */
    public ShadowLocation(String province, String city, String country, String regionCode) {
        this.province = province == null ? "" : province;
        this.city = city == null ? "" : city;
        this.country = country == null ? "" : country;
        this.regionCode = regionCode == null ? "" : regionCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getRegionCode() {
        return regionCode;
    }
}
