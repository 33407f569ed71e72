// Stand-in for AMap's com.amap.api.maps.UiSettings (see AMap.java): the map's controls; the stand-in map shows
// none, so the switch is only kept.
package com.amap.api.maps;

public final class UiSettings {
    private boolean mZoomControlsEnabled = true;

    public boolean isZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }
}
