// Stand-in for AMap's com.amap.api.location.AMapLocationClientOption (see AMapLocationClient.java): how to
// locate. The stand-in device has one fixed location, so the options are kept and don't change it.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private AMapLocationMode mLocationMode = AMapLocationMode.Hight_Accuracy;
    private boolean mOnceLocation;
    private boolean mOnceLocationLatest;
    private boolean mMockEnable = true;
    private long mHttpTimeOut = 30000;
    private boolean mLocationCacheEnable = true;

    public AMapLocationMode getLocationMode() {
        return mLocationMode;
    }

    public void setLocationMode(AMapLocationMode locationMode) {
        mLocationMode = locationMode;
    }

    public boolean isOnceLocation() {
        return mOnceLocation;
    }

    public void setOnceLocation(boolean onceLocation) {
        mOnceLocation = onceLocation;
    }

    public boolean isOnceLocationLatest() {
        return mOnceLocationLatest;
    }

    public void setOnceLocationLatest(boolean onceLocationLatest) {
        mOnceLocationLatest = onceLocationLatest;
    }

    public boolean isMockEnable() {
        return mMockEnable;
    }

    public void setMockEnable(boolean mockEnable) {
        mMockEnable = mockEnable;
    }

    public long getHttpTimeOut() {
        return mHttpTimeOut;
    }

    public void setHttpTimeOut(long httpTimeOut) {
        mHttpTimeOut = httpTimeOut;
    }

    public boolean isLocationCacheEnable() {
        return mLocationCacheEnable;
    }

    public void setLocationCacheEnable(boolean locationCacheEnable) {
        mLocationCacheEnable = locationCacheEnable;
    }
}
