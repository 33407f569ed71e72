package com.kelin.uikit.presenter

/**
 * 视图的持有者，视图代理从它获得事件回调。
 */
interface ViewPresenter<VC> {
    /** 交给视图代理的事件回调。 */
    val viewCallback: VC
}
