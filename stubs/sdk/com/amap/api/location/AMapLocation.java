// Stand-in for AMap's com.amap.api.location.AMapLocation (the served AMap location SDK needs a device's
// location services and AMap's network; see AMapLocationClient.java): a location with its address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String mAddress = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }
}
