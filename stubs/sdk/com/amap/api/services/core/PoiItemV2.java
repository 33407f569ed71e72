// Stand-in for AMap search's com.amap.api.services.core.PoiItemV2 (see poisearch/PoiSearchV2.java): a POI.
package com.amap.api.services.core;

public class PoiItemV2 {
    private final LatLonPoint mLatLonPoint;
    private final String mTitle;
    private final String mCityName;
    private final String mAdName;
    private final String mSnippet;

    public PoiItemV2(LatLonPoint latLonPoint, String title, String cityName, String adName, String snippet) {
        mLatLonPoint = latLonPoint;
        mTitle = title;
        mCityName = cityName;
        mAdName = adName;
        mSnippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return mLatLonPoint;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getCityName() {
        return mCityName;
    }

    /** The district. */
    public String getAdName() {
        return mAdName;
    }

    /** The street address. */
    public String getSnippet() {
        return mSnippet;
    }
}
