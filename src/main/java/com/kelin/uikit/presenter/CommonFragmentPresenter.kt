/*
 * Loads one piece of data through an action proxy and shows it in the view delegate. On view
 * creation, and optionally on each real resume, autoLoad chooses loadInitialData, which shows the
 * loading page until data has been shown, or refreshData, which does not. Both end in requestData,
 * which marks a result as pending and asks the proxy using initialRequestId. The proxy is bound to
 * the view lifecycle in onBindInitProxy and reports to onLoadSuccess or onLoadFailed, which clear
 * the pending flag and update the delegate.
 */
package com.kelin.uikit.presenter

import android.os.Bundle
import android.view.View
import com.kelin.apiexception.ApiException
import com.kelin.proxyfactory.ActionParameter
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.uikit.UIKit
import com.kelin.uikit.delegate.BaseViewDelegate
import com.kelin.uikit.delegate.CommonViewDelegate
import io.reactivex.Observable

/**
 * 通过数据代理加载一份数据 [D] 并交给视图代理显示的页面。
 * 泛型参数依次为：视图代理、回调、请求参数、接口数据和页面数据。
 */
abstract class CommonFragmentPresenter<V : CommonViewDelegate<VC, VD>, VC : CommonViewDelegate.CommonViewDelegateCallback, ID, D, VD> :
    BaseFragmentPresenter<V, VC>() {

    companion object {
        /** 不在页面真正可见时（重新）加载。 */
        const val SETUP_NO_LOAD_ON_RESUME = 0x01

        /** 不在视图创建时加载。 */
        const val SETUP_NO_LOAD_ON_CREATE = 0x02

        /** 自动加载时显示加载中的状态页。 */
        const val SETUP_SHOW_LOADING_STATE = 0x10

        /** 没有请求参数的页面使用的参数。 */
        val defaultAny: Any = Any()
    }

    /** 每次请求时读取的请求参数。 */
    abstract val initialRequestId: ID

    /** 页面的数据来源。 */
    abstract fun getApiObservable(id: ID): Observable<D>

    /** 最近一次加载到的数据。 */
    var initialData: D? = null
        internal set

    /** 是否已经显示了数据。 */
    internal var isDataShown = false

    /** 请求已发出而还没有回调；错误被统一处理（如登录失效）时不会有回调。 */
    private var isAwaitingResult = false

    /**
     * Created on first use. Each request is built through onCreateApiObservable, which subclasses
     * override.
     */
    private val loadProxy by lazy {
        ProxyFactory.createActionProxy { id: ID, action: ActionParameter -> onCreateApiObservable(id, action) }
    }

    /**
     * 自动加载的方式：[SETUP_NO_LOAD_ON_RESUME]、[SETUP_NO_LOAD_ON_CREATE] 和 [SETUP_SHOW_LOADING_STATE] 的组合。
     * 默认在视图创建时加载一次。
     */
    open fun getSetupMode(): Int = SETUP_SHOW_LOADING_STATE or SETUP_NO_LOAD_ON_RESUME

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shown state survives only when the same view is reused; a new view starts with
        // nothing shown.
        isDataShown = reusedView && isDataShown
        onBindInitProxy()
        // A reused view already holds its data, so only a new view loads, and only when
        // SETUP_NO_LOAD_ON_CREATE is not set.
        if (!reusedView && getSetupMode() and SETUP_NO_LOAD_ON_CREATE == 0) autoLoad()
    }

    override fun onRealResume() {
        super.onRealResume()
        // A request still marked as pending while the proxy is idle never got a callback, so it is
        // sent again with the loading page. Otherwise, unless SETUP_NO_LOAD_ON_RESUME is set, a
        // page without data loads and a page with data refreshes.
        if (view != null && isAwaitingResult && !loadProxy.isWorking) {
            loadInitialData()
        } else if (view != null && getSetupMode() and SETUP_NO_LOAD_ON_RESUME == 0) {
            if (initialData == null) autoLoad() else refreshData()
        }
    }

    private fun autoLoad() {
        // Without SETUP_SHOW_LOADING_STATE the request goes out without the loading page.
        if (getSetupMode() and SETUP_SHOW_LOADING_STATE != 0) loadInitialData() else refreshData()
    }

    /** 为加载数据的代理绑定视图的生命周期，子类在这里绑定自己的代理。 */
    open fun onBindInitProxy() {
        // This binds to viewLifecycleOwner, so it must run after the view exists. Both callbacks
        // clear isAwaitingResult before handing on.
        loadProxy.bind(viewLifecycleOwner)
            .onSuccess { id: ID, action: ActionParameter, d: D -> isAwaitingResult = false; onLoadSuccess(id, action, d) }
            .onFailed { _: ID, action: ActionParameter, e: ApiException -> isAwaitingResult = false; onLoadFailed(action, e) }
    }

    /** 显示加载中的状态页并加载数据。 */
    fun loadInitialData() {
        // The loading page covers the page only while no data has been shown.
        if (!isDataShown) viewDelegate?.showLoadingView()
        requestData(false)
    }

    /**
     * 用当前的请求参数重新加载数据。
     * @param showLoading 是否显示加载中。
     */
    open fun refreshData(showLoading: Boolean = false) {
        if (showLoading) viewDelegate?.showLoadingView()
        requestData(true)
    }

    internal open fun requestData(refresh: Boolean) {
        requestData(ActionParameter())
    }

    internal fun requestData(action: ActionParameter) {
        // Set before the request so that a callback delivered at once still clears it.
        isAwaitingResult = true
        loadProxy.request(action, initialRequestId)
    }

    internal open fun onCreateApiObservable(id: ID, action: ActionParameter): Observable<D> = getApiObservable(id)

    @Suppress("UNCHECKED_CAST")
    internal open fun onLoadSuccess(id: ID, action: ActionParameter, d: D) {
        // The data is stored even when there is no delegate. The cast to VD holds only when the
        // loaded data already has the page-data type.
        initialData = d
        viewDelegate?.also {
            it.setInitialData(d as VD)
            it.showDataView()
            isDataShown = true
        }
    }

    internal open fun onLoadFailed(action: ActionParameter, e: ApiException) {
        val vd = viewDelegate ?: return
        // Before any data is shown, a delegate whose flags include STATE_RETRY shows the retry
        // page with the message. Otherwise the data page is shown or kept, and the error goes to a
        // toast.
        if (!isDataShown && vd.getPageStateFlags() and BaseViewDelegate.STATE_RETRY != 0) {
            vd.showRetryView(e.displayMessage)
        } else {
            if (!isDataShown) vd.showDataView()
            UIKit.toaster.showFailedToast(e)
        }
    }

    /** [CommonViewDelegate.CommonViewDelegateCallback] 的实现：重试时重新加载。 */
    open inner class CommonDelegateCallbackImpl : CommonViewDelegate.CommonViewDelegateCallback {
        override fun onRetry() {
            // Retry goes through loadInitialData, so the loading page covers the page again if
            // nothing has been shown yet.
            loadInitialData()
        }
    }
}
