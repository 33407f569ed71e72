/*
 * Passes each incoming Douyin callback intent to an open API instance created for this activity,
 * which also acts as the handler.
 */
package com.obrinor.business.douyinapi

import android.content.Intent
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.umeng.socialize.douyin.DYCallbackActivity

class DouYinEntryActivity : DYCallbackActivity() {

    override fun handleIntent(intent: Intent) {
        DouYinOpenApiFactory.create(this).handleIntent(intent, this)
    }

}
