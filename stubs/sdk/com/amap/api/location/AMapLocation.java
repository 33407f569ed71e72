// Stand-in for AMap's com.amap.api.location.AMapLocation (the served AMap location SDK needs a device's
// location services and AMap's network; see AMapLocationClient.java): a location with its address, or an
// error code (not 0) where there is no fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String mAddress = "";
    private int mErrorCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }
}
