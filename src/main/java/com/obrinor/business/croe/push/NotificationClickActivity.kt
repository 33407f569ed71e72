/*
 * Handles a tap on a system push notification. It reads the JSON payload from the launching intent
 * and passes its extras, message id and ROM type to PushHelper.checkTargetPage. If MainActivity is
 * not found among open activities, it starts Splash. It finishes itself in every case.
 */
package com.obrinor.business.croe.push

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Window
import com.kelin.logger.Logger
import com.kelin.uikit.BasicActivity
import com.obrinor.business.croe.AppModule
import com.obrinor.business.ui.main.MainActivity
import com.obrinor.business.ui.splash.Splash
import org.json.JSONObject

/**
 * 接收系统消息通知被点击的页面
 */
class NotificationClickActivity : BasicActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        // Huawei devices carry the payload as the intent's data URI string, and other devices
        // carry it in the JMessageExtra extra; either one may be null.
        var jsonStr: String? = if (Build.MANUFACTURER.contains("huawei", true)) intent.data?.toString()
        else
            intent.extras?.getString("JMessageExtra")
        Logger.system("Push")?.i("推送数据：$jsonStr")
        jsonStr?.apply {
            if (isNotEmpty()) {
                // Malformed JSON becomes null through runCatching, so nothing is forwarded.
                // Missing keys are passed as null, null and 0.
                runCatching { JSONObject(this) }.getOrNull()?.also {
                    PushHelper.checkTargetPage(
                        if (it.has("n_extras"))
                            it.getJSONObject("n_extras")
                        else
                            null,
                        if (it.has("msg_id"))
                            it.getString("msg_id")
                        else
                            null,
                        if (it.has("rom_type"))
                            it.getInt("rom_type").toByte()
                        else
                            0
                    )
                }
            }
        }
        AppModule.findActivityByClass(MainActivity::class.java) ?: run {
            startActivity(Intent(this, Splash::class.java))
        }
        finish()
    }

}
