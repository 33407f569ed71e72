/*
 * Wraps a page layout for a presenter. createView inflates it and places one shared state page
 * (loading, empty or retry) over the data view; bindView stores the presenter's callback;
 * unbindView cancels pending delayed actions. The show methods switch between state page and data
 * view, limited by getPageStateFlags. Clicks from bindClickEvent are throttled and routed to
 * onViewClick. containerView and context throw until createView has run, and viewCallback until
 * bindView has run.
 */
package com.kelin.uikit.delegate

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.kelin.uikit.R
import com.kelin.uikit.presenter.ViewPresenter
import kotlinx.android.extensions.LayoutContainer

/**
 * 视图代理：持有页面的布局，把视图事件交给 [viewCallback]，并显示加载、空和重试状态页。
 */
abstract class BaseViewDelegate<VC : BaseViewDelegate.BaseViewDelegateCallback> : LayoutContainer {

    companion object {
        /** 可以显示加载中的状态页。 */
        const val STATE_LOADING = 0x01

        /** 可以显示重试的状态页。 */
        const val STATE_RETRY = 0x02

        /** 可以显示空数据的状态页。 */
        const val STATE_EMPTY = 0x04

        /**
         * Minimum gap in milliseconds between two handled clicks.
         */
        private const val CLICK_INTERVAL = 500L
    }

    /** 布局资源。 */
    abstract val rootLayoutId: Int

    private var rootView: View? = null
    private var dataView: View? = null
    private var stateView: View? = null
    private var callback: VC? = null
    private var emptyOption: StateOption? = null
    /**
     * Runnables from postDelayed that have not yet run, so unbindView can remove them.
     */
    private val posted = ArrayList<Runnable>()
    /**
     * Starts at minus the interval, so the first click always passes.
     */
    private var lastClickTime = -CLICK_INTERVAL

    override val containerView: View
        get() = rootView ?: throw IllegalStateException("The view of ${javaClass.simpleName} is not created.")

    val context: Context
        get() = containerView.context

    val applicationContext: Context
        get() = context.applicationContext

    val viewCallback: VC
        get() = callback ?: throw IllegalStateException("${javaClass.simpleName} is not bound.")

    /** 允许显示的状态页，[STATE_LOADING]、[STATE_RETRY] 和 [STATE_EMPTY] 的组合。 */
    open fun getPageStateFlags(): Int = STATE_LOADING or STATE_RETRY or STATE_EMPTY

    /** 状态页所覆盖的视图，[View.NO_ID] 表示整个布局。 */
    @IdRes
    open fun getDataViewId(): Int = View.NO_ID

    /**
     * 创建布局并在数据视图处放上状态页。
     * @return 页面的根视图。
     */
    internal fun createView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val root = inflater.inflate(rootLayoutId, parent, false)
        rootView = root
        // An id that is not found falls back to the whole root.
        val data = getDataViewId().takeIf { it != View.NO_ID }?.let { root.findViewById<View>(it) } ?: root
        dataView = data
        // When covering the whole layout, the root is wrapped in a FrameLayout with the state page
        // stacked on top, and that wrapper is what the caller gets back.
        return if (data === root) {
            FrameLayout(root.context).also {
                it.addView(root)
                stateView = inflater.inflate(R.layout.kelin_state_page, it, false)
                it.addView(stateView)
            }
        } else {
            // Otherwise the state page goes into the data view's parent right after it, with a
            // copy of its layout params, so it takes the same slot.
            val p = data.parent as ViewGroup
            stateView = inflater.inflate(R.layout.kelin_state_page, p, false)
            p.addView(stateView, p.indexOfChild(data) + 1, copyLayoutParams(data.layoutParams))
            root
        }
    }

    /**
     * Copies by the most specific type, so constraints, rules, weight and gravity survive; the
     * more specific subclasses are checked before MarginLayoutParams.
     */
    private fun copyLayoutParams(lp: ViewGroup.LayoutParams): ViewGroup.LayoutParams = when (lp) {
        is ConstraintLayout.LayoutParams -> ConstraintLayout.LayoutParams(lp)
        is RelativeLayout.LayoutParams -> RelativeLayout.LayoutParams(lp)
        is LinearLayout.LayoutParams -> LinearLayout.LayoutParams(lp)
        is FrameLayout.LayoutParams -> FrameLayout.LayoutParams(lp)
        is ViewGroup.MarginLayoutParams -> ViewGroup.MarginLayoutParams(lp)
        else -> ViewGroup.LayoutParams(lp)
    }

    fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String =
        if (formatArgs.isEmpty()) context.getString(resId) else context.getString(resId, *formatArgs)

    fun getColor(@ColorRes resId: Int): Int = ContextCompat.getColor(context, resId)

    /**
     * Throws NullPointerException when the id is not in the layout.
     */
    fun <T : View> findViewById(@IdRes id: Int): T = containerView.findViewById<T>(id)!!

    /** 把 [views] 的点击事件交给 [onViewClick]。 */
    fun bindClickEvent(vararg views: View) {
        // lastClickTime is shared by every bound view: a click on A at 1000 ms and on B at 1300 ms
        // gives 300 < 500, so B is ignored.
        views.forEach { v ->
            v.setOnClickListener {
                val now = android.os.SystemClock.uptimeMillis()
                if (now - lastClickTime >= CLICK_INTERVAL) {
                    lastClickTime = now
                    onViewClick(it)
                }
            }
        }
    }

    /** [bindClickEvent] 绑定的视图被点击。 */
    open fun onViewClick(v: View) {}

    /** 绑定视图，此时布局已经创建。 */
    open fun bindView(viewPresenter: ViewPresenter<VC>) {
        // Once this runs, viewCallback can be read.
        callback = viewPresenter.viewCallback
    }

    open fun presentView(viewPresenter: ViewPresenter<VC>, savedInstanceState: Bundle?) {
        bindView(viewPresenter)
    }

    /** 页面的视图被销毁。 */
    open fun unbindView() {
        // Pending actions are removed so none runs after the view is gone.
        posted.forEach { rootView?.removeCallbacks(it) }
        posted.clear()
    }

    open fun onStart() {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onStop() {}

    open fun onDestroy() {}

    fun postDelayed(delayMillis: Long, action: () -> Unit) {
        val r = object : Runnable {
            override fun run() {
                // Removes itself before running, so the list only ever holds pending actions.
                posted.remove(this)
                action()
            }
        }
        posted.add(r)
        containerView.postDelayed(r, delayMillis)
    }

    /** 配置空数据的状态页，在第一次显示之前调用。 */
    open fun onConfigurationEmptyOption(option: StateOption) {}

    fun showDataView() {
        stateView?.visibility = View.GONE
        dataView?.visibility = View.VISIBLE
    }

    fun showLoadingView() {
        showState(STATE_LOADING, null)
    }

    fun showEmptyView() {
        // Built and configured on the first call only; later calls reuse it, so
        // onConfigurationEmptyOption runs once.
        val option = emptyOption ?: StateOption().also {
            it.title = getString(R.string.kelin_state_empty)
            onConfigurationEmptyOption(it)
            emptyOption = it
        }
        showState(STATE_EMPTY, option.title)
    }

    fun showRetryView(message: CharSequence? = null) {
        // A null or empty message is replaced by the default retry text.
        showState(STATE_RETRY, if (message.isNullOrEmpty()) getString(R.string.kelin_state_retry) else message)
    }

    private fun showState(state: Int, text: CharSequence?) {
        // Does nothing before createView has made the state page.
        val sv = stateView ?: return
        // A state not allowed by the flags shows the data instead: flags 3 (loading or retry) with
        // state 4 (empty) give 3 and 4 = 0, so the data view is shown.
        if (getPageStateFlags() and state == 0) {
            showDataView()
            return
        }
        sv.findViewById<ProgressBar>(R.id.kelin_state_progress)!!.visibility = if (state == STATE_LOADING) View.VISIBLE else View.GONE
        sv.findViewById<TextView>(R.id.kelin_state_text)!!.apply {
            visibility = if (text == null) View.GONE else View.VISIBLE
            setText(text)
        }
        // Only the retry page calls onRetryClick, but every state page is clickable, so touches do
        // not reach the views beneath it.
        sv.setOnClickListener(if (state == STATE_RETRY) View.OnClickListener { onRetryClick() } else null)
        sv.isClickable = true
        sv.visibility = View.VISIBLE
        // Inside a LinearLayout the data view is set to GONE so the state page right after it
        // takes its place; elsewhere INVISIBLE keeps the space the overlay covers.
        dataView?.visibility = if (dataView?.parent is LinearLayout) View.GONE else View.INVISIBLE
    }

    /** 重试状态页被点击。 */
    internal open fun onRetryClick() {}

    /** 状态页的配置。 */
    class StateOption {
        var title: CharSequence? = null
    }

    /** 视图代理的事件回调。 */
    interface BaseViewDelegateCallback
}
