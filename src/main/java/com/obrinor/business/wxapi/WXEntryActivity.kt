/*
 * Forces portrait orientation on the WeChat callback screen, then lets WXCallbackActivity create
 * it.
 */
package com.obrinor.business.wxapi

import android.content.pm.ActivityInfo
import android.os.Bundle

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // A failed orientation request is only printed, so super.onCreate still runs.
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onCreate(savedInstanceState)
    }
}
