// Stand-in for the Baidu location SDK's BDLocation: one fix with its coordinates, city and address.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String addrStr;

    public BDLocation(double latitude, double longitude, String city, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** 城市，如"杭州市"；无地址信息时为null */
    public String getCity() {
        return city;
    }

    /** 详细地址；无地址信息时为null */
    public String getAddrStr() {
        return addrStr;
    }
}
