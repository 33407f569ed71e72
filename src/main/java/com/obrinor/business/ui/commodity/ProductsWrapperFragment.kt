/*
 * Fetches the product list through API.LOGIC.getProducts() for ProductsWrapperDelegate, gives that
 * delegate a callback that builds its pager adapter, and sets the status bar to dark mode on each
 * real resume.
 */
package com.obrinor.business.ui.commodity

import com.kelin.uikit.flyweight.adapter.CommonFragmentStatePagerAdapter
import com.kelin.uikit.presenter.CommonFragmentPresenter
import com.kelin.uikit.tools.statusbar.StatusBarHelper
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.model.ProductsItem
import io.reactivex.Observable

class ProductsWrapperFragment :
        CommonFragmentPresenter<ProductsWrapperDelegate, ProductsWrapperDelegate.Callback, Any, List<ProductsItem>, List<ProductsItem>>() {
    override val initialRequestId: Any = CommonFragmentPresenter.defaultAny

    override val saveDelegate: Boolean
        get() = true

    /**
     * Created lazily, on first access, because the inner callback uses this fragment's
     * childFragmentManager.
     */
    override val viewCallback: ProductsWrapperDelegate.Callback by lazy { ProductsWrapperDelegateCallback() }

    /**
     * The id argument is ignored, so every request makes the same products call.
     */
    override fun getApiObservable(id: Any): Observable<List<ProductsItem>> = API.LOGIC.getProducts()

    override fun onRealResume() {
        super.onRealResume()
        // requireActivity() throws IllegalStateException if the fragment is not attached to an
        // activity.
        StatusBarHelper.setStatusBarDarkMode(requireActivity())
    }

    private inner class ProductsWrapperDelegateCallback : CommonDelegateCallbackImpl(), ProductsWrapperDelegate.Callback {
        /**
         * The adapter uses childFragmentManager, so its page fragments are nested under this
         * fragment.
         */
        override fun createPagerAdapter(): CommonFragmentStatePagerAdapter = CommonFragmentStatePagerAdapter(childFragmentManager).apply {
            saveState = false
        }
    }
}
