/*
 * Wraps a push SDK core for setup, account binding and notification clicks. perInit must run
 * first: it creates the JPushCore and stores it in core. Until then, init and the open report skip
 * silently, and bind or unbind throw through requireCore. Clicked notifications with a non-empty
 * page are routed through PathRouterFactory and Router.
 */
package com.obrinor.business.croe.push

import android.app.Application
import com.kelin.logger.Logger
import com.kelin.router.Router
import com.obrinor.business.croe.AppModule
import com.obrinor.business.router.base.PathRouterFactory
import com.obrinor.business.ui.main.MainActivity
import com.obrinor.business.util.toMap
import com.obrinor.business.util.log.Dev
import com.obrinor.business.util.log.log
import org.json.JSONObject

object PushHelper {

    /**
     * 推送封装
     */
    private var core: PushCore? = null

    /**
     * Throws NullPointerException whenever perInit has not stored a core.
     */
    private val requireCore: PushCore
        get() = core ?: throw NullPointerException("You must call the PushHelper.init(application) method!")

    fun perInit(context: Application) {
        // The core is stored only after its perInit returns, so a throwing perInit leaves core
        // null.
        JPushCore().also {
            it.perInit(context)
            core = it
        }
    }

    fun init(context: Application) {
        core?.init(context)
    }


    fun bindAccount(account: String) {
        checkInit()
        requireCore.bindAccount(account)
    }

    fun unbindAccount() {
        checkInit()
        requireCore.unbindAccount()
    }

    private fun checkInit() {
        if (core == null) {
            init(AppModule.context as Application)
        }
    }

    /**
     * 检查目标跳转页面
     */
    fun checkTargetPage(extras: JSONObject?, msgId: String? = null, whichPushSDK: Byte = 0) {
        Dev.Kelin.log("PushHelper-NotificationClicked")?.i(extras?.toString())
        extras?.also {
            if (it.has("page")) {
                val page = it.getString("page")
                // Routing happens only for a non-empty page string, but the open report below
                // still runs.
                if (page.length > 0)
                    setRouter(page, it)
            }
        }
        if (!msgId.isNullOrEmpty()) {
            core?.reportNotificationOpened(msgId, whichPushSDK)
        }
    }

    /**
     * 通过页面跳转Ui
     * @param page 页面路由
     * @param extras 参数
     */
    private fun setRouter(page: String, extras: JSONObject?) {
        Logger.system("Push")?.i("page=$page|extras=$extras")
        val routerFactory = PathRouterFactory.create(page, extras?.toMap())
        // The second argument is true when AppModule finds a MainActivity instance, and the
        // current top activity is passed as well.
        Router.setRouter(
            routerFactory,
            AppModule.findActivityByClass(MainActivity::class.java) != null,
            AppModule.stackTopActivity()
        )
    }

}
