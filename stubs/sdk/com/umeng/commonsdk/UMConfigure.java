// Stand-in for UMeng common's com.umeng.commonsdk.UMConfigure. The served com.umeng.umsdk:common 9.8.9 does
// not load on a JVM (its class files carry no stack map frames, so Robolectric's JVM rejects them with a
// VerifyError), and it only sends statistics to UMeng's network service. With no service to register with,
// the stand-in keeps only whether the SDK log is on; MobclickAgent logs the statistics.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean sLogEnabled;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static boolean isDebugLog() {
        return sLogEnabled;
    }
}
