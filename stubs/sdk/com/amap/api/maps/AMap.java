// Stand-in for AMap's com.amap.api.maps.AMap. The served AMap 3D map (com.amap.api:3dmap) is a native GL
// renderer that needs a device and AMap's network, so the map is a plain stand-in: it keeps its camera, moves
// it on moveCamera and on drags of its MapView, and calls the touch and camera listeners; its my-location layer
// takes the location from the AMap location stand-in (the "amap.location" setting).
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {
    public static final int LOCATION_TYPE_SHOW = 0;

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    CameraPosition mCamera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private OnMapTouchListener mTouchListener;
    private OnCameraChangeListener mCameraListener;
    private OnMyLocationChangeListener mMyLocationListener;
    private MyLocationStyle mMyLocationStyle;
    private AMapLocationClient mLocationClient;
    private float mLastX, mLastY;
    private boolean mDragged;

    AMap(Context context) {
        mContext = context;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public MyLocationStyle getMyLocationStyle() {
        return mMyLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationStyle = style;
    }

    /** The stand-in only reports the location (LOCATION_TYPE_SHOW); it never moves the camera to it. */
    public void setMyLocationType(int type) {
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mTouchListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mMyLocationListener = listener;
    }

    public boolean isMyLocationEnabled() {
        return mLocationClient != null;
    }

    /** Turns the my-location layer on: the device's location goes to the OnMyLocationChangeListener. */
    public void setMyLocationEnabled(boolean enabled) {
        if (!enabled) {
            mLocationClient = null;
            return;
        }
        mLocationClient = new AMapLocationClient(mContext);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (mMyLocationListener != null && location != null) {
                    mMyLocationListener.onMyLocationChange(location);
                }
            }
        });
        mLocationClient.startLocation();
    }

    public void moveCamera(CameraUpdate update) {
        // Zoom is not clamped here; the SDK keeps it within its minimum and maximum levels.
        mCamera = update.apply(mCamera);
        final CameraPosition position = mCamera;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCameraListener != null) {
                    mCameraListener.onCameraChange(position);
                    mCameraListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    /** A touch on the MapView: dragging pans the camera (Web Mercator, 256 px tiles). */
    void onTouch(MotionEvent event) {
        if (mTouchListener != null) {
            mTouchListener.onTouch(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                double degreesPerPixel = 360 / (256 * Math.pow(2, mCamera.zoom));
                double dx = event.getX() - mLastX;
                double dy = event.getY() - mLastY;
                // A flat approximation of Web Mercator that ignores tilt and bearing; the SDK pans
                // along the rotated screen.
                LatLng target = new LatLng(
                        mCamera.target.latitude + dy * degreesPerPixel * Math.cos(Math.toRadians(mCamera.target.latitude)),
                        mCamera.target.longitude - dx * degreesPerPixel);
                mCamera = new CameraPosition(target, mCamera.zoom, mCamera.tilt, mCamera.bearing);
                mDragged = true;
                if (mCameraListener != null) {
                    mCameraListener.onCameraChange(mCamera);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragged && mCameraListener != null) {
                    mCameraListener.onCameraChangeFinish(mCamera);
                }
                break;
        }
        mLastX = event.getX();
        mLastY = event.getY();
    }
}
