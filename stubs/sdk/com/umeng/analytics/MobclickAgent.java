// Stand-in for UMeng analytics' com.umeng.analytics.MobclickAgent (see UMConfigure.java for why): each
// statistic goes to the log (tag "MobclickAgent") while UMConfigure's log is on, instead of to UMeng.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

/**
 * Nothing is stored, queued or sent to a service, and while UMConfigure's log is off every call
 * here does nothing at all.
 */
public class MobclickAgent {
    private static void log(String message) {
        if (UMConfigure.isDebugLog()) {
            Log.i("MobclickAgent", message);
        }
    }

    public static void onProfileSignIn(String provider, String userId) {
        log("signIn " + provider + " " + userId);
    }

    public static void onProfileSignOff() {
        log("signOff");
    }

    public static void onPageStart(String page) {
        log("pageStart " + page);
    }

    public static void onPageEnd(String page) {
        log("pageEnd " + page);
    }

    public static void onResume(Context context) {
        log("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log("event " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        log("event " + eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        log("event " + eventId + " " + map + " value=" + value);
    }
}
