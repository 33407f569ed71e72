// Stand-in for UMeng share's com.umeng.socialize.UMShareAPI (not served here; the real one needs the WeChat
// app and UMeng's service). The WeChat account is the one that the system property "umeng.wx.account" names,
// as "unionid" or "unionid,nickname": WeChat counts as installed when it is set, and getPlatformInfo answers
// with that account (a fresh refresh token each time), so that login and binding reach the server.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    public static final String ACCOUNT_PROPERTY = "umeng.wx.account";
    private static UMShareAPI sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    private static String account() {
        String account = System.getProperty(ACCOUNT_PROPERTY);
        return account == null || account.trim().isEmpty() ? null : account.trim();
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return account() != null;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String account = account();
        listener.onStart(platform);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new IllegalStateException("WeChat is not installed"));
                    return;
                }
                String[] parts = account.split(",", 2);
                Map<String, String> data = new HashMap<>();
                data.put("unionid", parts[0]);
                data.put("refreshToken", UUID.randomUUID().toString());
                data.put("name", parts.length > 1 ? parts[1] : parts[0]);
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    /** The real SDK takes WeChat's answer here; the stand-in answers directly, so there is nothing to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
