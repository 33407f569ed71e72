// Stand-in for AMap's com.amap.api.maps.CameraUpdate (see AMap.java): a camera move, to a position or a zoom.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;
    final float zoom;

    CameraUpdate(CameraPosition position, float zoom) {
        this.position = position;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition from) {
        return position != null ? position : new CameraPosition(from.target, zoom, from.tilt, from.bearing);
    }
}
