// Stand-in for AMap's com.amap.api.maps.model.LatLng (the AMap map SDK is a native GL renderer that needs AMap's
// network; see AMap.java): a point on the map.
package com.amap.api.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
