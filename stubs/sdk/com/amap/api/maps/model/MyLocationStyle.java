// Stand-in for AMap's com.amap.api.maps.model.MyLocationStyle (see AMap.java): how the device's own location
// is marked. The stand-in map draws no marks, so the style's parts are taken and not drawn.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }
}
