// Stand-in for AMap's com.amap.api.maps.MapView (see AMap.java): a plain view in one land colour that holds the map,
// hands it its touches and keeps its camera across a saved instance state.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";
    private final AMap mMap;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE3EAD8);
        mMap = new AMap(context);
    }

    public AMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (camera != null) {
            mMap.mCamera = new CameraPosition(new LatLng(camera[0], camera[1]), (float) camera[2], (float) camera[3], (float) camera[4]);
        }
    }

    /**
     * Empty here; the real MapView resumes its map rendering here and pauses it in onPause.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        // Only the my-location layer stops here; the real onDestroy also releases the map.
        mMap.setMyLocationEnabled(false);
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = mMap.mCamera;
        outState.putDoubleArray(KEY_CAMERA, new double[]{c.target.latitude, c.target.longitude, c.zoom, c.tilt, c.bearing});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mMap.onTouch(event);
        return true;
    }
}
