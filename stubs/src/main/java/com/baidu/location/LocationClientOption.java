// Stand-in for the Baidu location SDK (com.baidu.location): only the members the app calls. It gives the
// location named by the setting "location" ("lat,lng") of the app properties, since this host has no device.
package com.baidu.location;

/** Locating options; kept as set. */
public class LocationClientOption {
    public boolean openGps;
    public String addrType;
    public String coorType;
    public int scanSpan;
    public boolean disableCache;
    public int priority;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disableCache) {
        this.disableCache = disableCache;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
