package com.kelin.uikit.common

import com.kelin.uikit.common.h5.JsInterface

/**
 * 为 Web 类型的页面设置 [JsInterface] 事件。
 * @param interfaceName js 接口名称。
 * @param F js 泛型接口对象。
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
inline fun <reified F : JsInterface> H5Option.setJavascriptInterface(interfaceName: String) {
    setJavascriptInterface(F::class.java, interfaceName)
}
