package com.kelin.uikit.common

import android.content.Context
import com.kelin.uikit.BaseFragmentActivity
import com.kelin.uikit.common.h5.JsInterface

/**
 * 打开 Web 页面的选项，由 [Navigation.launchH5] 和 [Navigation.launchH5ByData] 交给调用者设置。
 */
class H5Option(context: Context) : AbsOption(context) {

    internal var isByBrowser = false
        private set

    init {
        pageMode = PageMode.H5
    }

    /** 为页面的地址设置 Cookie。 */
    fun cookie(cookie: String) {
        intent.putExtra(Navigation.KEY_H5_COOKIE, cookie)
    }

    /** 用系统浏览器打开，而不是 WebView。 */
    fun byBrowser() {
        isByBrowser = true
    }

    /** 不要标题栏。 */
    fun immersion() {
        intent.putExtra(BaseFragmentActivity.KEY_IMMERSION_MODE, ImmersionMode.NO_TOOLBAR)
    }

    /** 导航按钮显示为关闭。 */
    fun closeStyle() {
        navigationIcon(android.R.drawable.ic_menu_close_clear_cancel)
    }

    /**
     * 为页面设置 js 接口，页面用无参构造创建 [jsInterface]。
     * @param interfaceName js 中的接口名称。
     */
    fun setJavascriptInterface(jsInterface: Class<out JsInterface>, interfaceName: String) {
        intent.putExtra(Navigation.KEY_H5_JS_INTERFACE, jsInterface)
        intent.putExtra(Navigation.KEY_H5_JS_NAME, interfaceName)
    }
}

/**
 * 为 Web 类型的页面设置 [JsInterface] 事件。
 * @param interfaceName js 接口名称。
 * @param F js 泛型接口对象。
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
inline fun <reified F : JsInterface> H5Option.setJavascriptInterface(interfaceName: String) {
    setJavascriptInterface(F::class.java, interfaceName)
}
