/*
 * A presenter fragment that loads the list of activity categories from API.LOGIC and gives it to
 * ActivitiesWrapperDelegate, which shows the categories in a view pager. The delegate gets its
 * pager adapter through the callback, and that adapter is built on this fragment's
 * childFragmentManager.
 */
package com.obrinor.business.ui.activities

import android.app.Activity
import com.kelin.uikit.flyweight.adapter.CommonFragmentStatePagerAdapter
import com.kelin.uikit.presenter.CommonFragmentPresenter
import com.kelin.uikit.tools.statusbar.StatusBarHelper
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.model.ActivitiesCategory
import io.reactivex.Observable

class ActivitiesWrapperFragment :
    CommonFragmentPresenter<ActivitiesWrapperDelegate, ActivitiesWrapperDelegate.Callback, Any, List<ActivitiesCategory>, List<ActivitiesCategory>>() {
    override val saveDelegate: Boolean
        get() = true
    override val viewCallback: ActivitiesWrapperDelegate.Callback by lazy {
        ActivitiesWrapperDelegateCallback()
    }
    /**
     * getApiObservable ignores its id, so this value only starts the initial load and does not
     * change what is fetched.
     */
    override val initialRequestId: Any
        get() = defaultAny

    private inner class ActivitiesWrapperDelegateCallback : CommonDelegateCallbackImpl(),
        ActivitiesWrapperDelegate.Callback {
        override fun onCreateViewPagerAdapter(): CommonFragmentStatePagerAdapter {
            // The child fragment manager makes the pager's pages nested children of this fragment.
            return CommonFragmentStatePagerAdapter(childFragmentManager)
        }
    }

    override fun onRealResume() {
        super.onRealResume()
        // This runs on every real resume, not once, so light status bar mode is set again whenever
        // the page returns to the front.
        StatusBarHelper.setStatusBarLightMode(requireActivity())
    }

    override fun getApiObservable(id: Any): Observable<List<ActivitiesCategory>> {
        return API.LOGIC.getActivitiesCategories()
    }

}
