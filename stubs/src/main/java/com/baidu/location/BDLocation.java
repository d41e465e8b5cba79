// Stand-in for the Baidu location SDK (com.baidu.location): only the members the app calls. It gives the
// location named by the setting "location" ("lat,lng") of the app properties, since this host has no device.
package com.baidu.location;

/** A located position: latitude, longitude and the time of the fix ("yyyy-MM-dd HH:mm:ss"). */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String time;

    public BDLocation(double latitude, double longitude, String time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTime() {
        return time;
    }
}
