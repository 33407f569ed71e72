package com.obrinor.business.douyinapi

import android.app.Activity
import android.content.Intent
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.umeng.socialize.douyin.DYCallbackActivity

class DouYinEntryActivity : DYCallbackActivity() {

    override fun handleIntent(intent: Intent) {
        DouYinOpenApiFactory.create(this as Activity).handleIntent(intent, this as IApiEventHandler)
    }

}
