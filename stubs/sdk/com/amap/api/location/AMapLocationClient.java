// Stand-in for AMap's com.amap.api.location.AMapLocationClient. The served AMap location SDK needs a device's
// location services and AMap's network, so the device is a setting: the system property "amap.location",
// as "latitude,longitude[,address]". Once the user has agreed to the privacy policy (updatePrivacyAgree),
// startLocation reports that location to the listener on the main thread; with no setting there is no fix
// and, as the SDK reports an error, it reports a location without coordinates and with an error code.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String LOCATION_PROPERTY = "amap.location";
    private static final int ERROR_NO_FIX = 1;
    private static boolean sPrivacyAgreed;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        sPrivacyAgreed = isAgree;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    /**
     * Reports once per call and ignores the option; the SDK keeps reporting at each interval until
     * stopLocation unless onceLocation is set.
     */
    public void startLocation() {
        String setting = System.getProperty(LOCATION_PROPERTY, "").trim();
        if (!sPrivacyAgreed) {
            return;
        }
        final AMapLocation location = new AMapLocation("setting");
        if (!setting.isEmpty()) {
            String[] parts = setting.split(",", 3);
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setAddress(parts.length > 2 ? parts[2].trim() : "");
        } else {
            location.setErrorCode(ERROR_NO_FIX);
        }
        location.setTime(System.currentTimeMillis());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onLocationChanged(location);
                }
            }
        });
    }
}
