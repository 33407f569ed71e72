/*
 * Runs a caller-supplied Observable for an ID and an action parameter on the io scheduler and
 * delivers the result on the main thread. Setter calls configure progress display, toasts and
 * callbacks, and each request disposes the previous subscription before starting. bind ties the
 * proxy to a lifecycle; on ON_DESTROY the subscription and callbacks are dropped. Errors pass
 * through ProxyFactory.toaster, which converts them or swallows them.
 */
package com.kelin.proxyfactory

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.kelin.apiexception.ApiException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 带有动作参数的数据代理：请求在io线程执行，结果在主线程回调。
 * 新的请求会取消还未完成的上一次请求。
 */
class IdActionDataProxy<ID, DATA> internal constructor(
    private val call: (id: ID, action: ActionParameter) -> Observable<DATA>
) : IdDataProxy<ID, DATA>, LifecycleEventObserver {

    private var owner: LifecycleOwner? = null
    private var progressContext: Context? = null
    private var progressTip: String? = null
    /**
     * The automatic failure toast is used only while no failed callback is set.
     */
    private var toast = true
    private var success: ((ID, ActionParameter, DATA) -> Unit)? = null
    private var failed: ((ID, ActionParameter, ApiException) -> Unit)? = null
    private var disposable: Disposable? = null

    override var isWorking = false
        private set

    override fun bind(owner: LifecycleOwner): IdActionDataProxy<ID, DATA> {
        // Detaches from the previous owner so only the latest lifecycle can clear this proxy.
        this.owner?.lifecycle?.removeObserver(this)
        this.owner = owner
        owner.lifecycle.addObserver(this)
        return this
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.lifecycle.removeObserver(this)
            owner = null
            // Disposing triggers doOnDispose, which clears isWorking and hides progress on the
            // context the request captured.
            disposable?.dispose()
            success = null
            failed = null
            progressContext = null
        }
    }

    override fun progress(context: Context?, tip: String?): IdActionDataProxy<ID, DATA> {
        progressContext = context
        progressTip = tip
        return this
    }

    override fun setNotToast(): IdActionDataProxy<ID, DATA> {
        toast = false
        return this
    }

    override fun onSuccess(onSuccess: (id: ID, data: DATA) -> Unit): IdActionDataProxy<ID, DATA> {
        // Both overloads write the same three-argument field, so the last call wins whichever form
        // it used.
        success = { id, _, data -> onSuccess(id, data) }
        return this
    }

    fun onSuccess(onSuccess: (id: ID, action: ActionParameter, data: DATA) -> Unit): IdActionDataProxy<ID, DATA> {
        success = onSuccess
        return this
    }

    override fun onFailed(onFailed: (id: ID, e: ApiException) -> Unit): IdActionDataProxy<ID, DATA> {
        failed = { id, _, e -> onFailed(id, e) }
        return this
    }

    fun onFailed(onFailed: (id: ID, action: ActionParameter, e: ApiException) -> Unit): IdActionDataProxy<ID, DATA> {
        failed = onFailed
        return this
    }

    override fun request(id: ID) = request(NO_ACTION, id)

    fun request(action: ActionParameter, id: ID) {
        // Disposing a still-running earlier request hides its progress through doOnDispose before
        // this one shows its own.
        disposable?.dispose()
        // Captured now, so a later progress call or a destroy does not change which context gets
        // hidden.
        val context = progressContext
        context?.let { ProxyFactory.toaster.showProgress(it, progressTip) }
        isWorking = true
        disposable = call(id, action)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnDispose { finish(context) }
            .subscribe({ success?.invoke(id, action, it) }, { onError(id, action, it, context) }, { finish(context) })
    }

    private fun finish(context: Context?) {
        isWorking = false
        context?.let { ProxyFactory.toaster.hideProgress(it) }
    }

    private fun onError(id: ID, action: ActionParameter, t: Throwable, context: Context?) {
        finish(context)
        // A null from handError ends handling with neither a callback nor a toast.
        val e = ProxyFactory.toaster.handError(t) ?: return
        val l = failed
        if (l != null) {
            l(id, action, e)
        } else if (toast) {
            ProxyFactory.toaster.showFailedToast(e)
        }
    }

    private companion object {
        val NO_ACTION = ActionParameter()
    }
}
