// Stand-in for AMap search's com.amap.api.services.poisearch.PoiResultV2 (see PoiSearchV2.java).
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItemV2;

import java.util.ArrayList;

public class PoiResultV2 {
    private final ArrayList<PoiItemV2> mPois;

    PoiResultV2(ArrayList<PoiItemV2> pois) {
        mPois = pois;
    }

    public ArrayList<PoiItemV2> getPois() {
        return mPois;
    }
}
