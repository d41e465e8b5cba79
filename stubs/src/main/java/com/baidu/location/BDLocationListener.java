// Stand-in for the Baidu location SDK (com.baidu.location): only the members the app calls. It gives the
// location named by the setting "location" ("lat,lng") of the app properties, since this host has no device.
package com.baidu.location;

public interface BDLocationListener {
    /** A fix, or null when none could be had. */
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
