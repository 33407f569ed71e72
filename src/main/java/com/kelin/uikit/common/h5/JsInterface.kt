package com.kelin.uikit.common.h5

/**
 * Web 页面的 js 接口，用 [com.kelin.uikit.common.H5Option.setJavascriptInterface] 设置，由页面用无参构造创建。
 */
interface JsInterface
