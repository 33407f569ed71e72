/*
 * Creates the view delegate named by the generic argument V by reflection. The delegate builds the
 * fragment's view and is bound to the fragment once for each new view. With saveDelegate, the
 * delegate and its view outlive onDestroyView and are returned again by onCreateView after being
 * detached from their old parent; reusedView is then true and binding is skipped. Start, resume,
 * pause and stop are passed on to the delegate. The delegate is unbound and destroyed in
 * onDestroyView, or in onDestroy when it is saved.
 */
package com.kelin.uikit.presenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.kelin.uikit.BaseFragmentActivity
import com.kelin.uikit.BasicFragment
import com.kelin.uikit.annotation.SoftInputModeFlags
import com.kelin.uikit.delegate.BaseViewDelegate
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 页面的 Fragment：创建泛型参数 [V] 所指的视图代理，把它绑定到自己的视图上，并把 [viewCallback] 交给它。
 */
abstract class BaseFragmentPresenter<V : BaseViewDelegate<VC>, VC : BaseViewDelegate.BaseViewDelegateCallback> : BasicFragment(), ViewPresenter<VC> {

    /** 当前的视图代理，视图创建之前和销毁之后为空（[saveDelegate] 时保留）。 */
    var viewDelegate: V? = null
        private set

    /**
     * The view last made by the delegate. It is kept between onDestroyView and the next
     * onCreateView only when saveDelegate is true.
     */
    private var delegateView: View? = null

    /** 本次的视图是否复用了保存的视图代理。 */
    internal var reusedView = false
        private set

    /** 视图重建时是否复用同一个视图代理和它的视图。 */
    open val saveDelegate: Boolean = false

    /** 宿主 Activity 为本页面设置的软键盘模式。 */
    @SoftInputModeFlags
    open val windowSoftInputModeFlags: Int = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every presenter opts into options menu callbacks.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val saved = delegateView
        // Reuse needs both the flag and a kept view. The view is removed from its old parent
        // because a view can have only one parent.
        reusedView = saveDelegate && saved != null
        if (reusedView) {
            (saved!!.parent as? ViewGroup)?.removeView(saved)
            return saved
        }
        val vd = createViewDelegate()
        viewDelegate = vd
        return vd.createView(inflater, container).also { delegateView = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A reused delegate is still bound to this fragment, so presentView and
        // onViewDelegateBound run only for a new view.
        if (!reusedView) {
            val vd = viewDelegate!!
            vd.presentView(this, savedInstanceState)
            onViewDelegateBound(vd)
        }
    }

    /** 视图代理已绑定，每次创建视图后调用一次。 */
    open fun onViewDelegateBound(vd: V) {}

    /** 返回键被按下，返回 true 表示已处理。 */
    open fun onInterceptBackPressed(): Boolean = false

    /** 隐藏宿主 Toolbar 下的分割线。 */
    fun hideToolbarLine() {
        (activity as? BaseFragmentActivity)?.hideToolbarLine()
    }

    fun finishActivity() {
        activity?.finish()
    }

    override fun onStart() {
        super.onStart()
        viewDelegate?.onStart()
    }

    override fun onResume() {
        super.onResume()
        viewDelegate?.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewDelegate?.onPause()
    }

    override fun onStop() {
        super.onStop()
        viewDelegate?.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A saved delegate is kept until onDestroy.
        if (!saveDelegate) destroyDelegate()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyDelegate()
    }

    private fun destroyDelegate() {
        // Unbinds before onDestroy, then clears both references so the next onCreateView builds a
        // new delegate.
        viewDelegate?.also {
            it.unbindView()
            it.onDestroy()
        }
        viewDelegate = null
        delegateView = null
    }

    /** 找到泛型参数中的视图代理类并用它的无参构造创建它。 */
    @Suppress("UNCHECKED_CAST")
    private fun createViewDelegate(): V {
        // Walks up the superclass chain from the concrete class. At each parameterized level, the
        // first type argument that is a BaseViewDelegate class, or a parameterized type of one, is
        // created with its no-argument constructor. For example, a subclass of
        // BaseFragmentPresenter<MyDelegate, MyCallback> finds MyDelegate at the first level.
        var type: Type? = javaClass.genericSuperclass
        while (type != null) {
            val raw = if (type is ParameterizedType) {
                type.actualTypeArguments.forEach { arg ->
                    val cls = arg as? Class<*> ?: (arg as? ParameterizedType)?.rawType as? Class<*>
                    if (cls != null && BaseViewDelegate::class.java.isAssignableFrom(cls)) {
                        return cls.getDeclaredConstructor().newInstance() as V
                    }
                }
                // The walk continues from the raw class of this level.
                type.rawType as Class<*>
            } else {
                type as? Class<*>
            }
            type = raw?.genericSuperclass
        }
        // Reached when no level names a delegate class, for example when only type variables
        // remain.
        throw IllegalStateException("No view delegate class found for ${javaClass.name}.")
    }
}
