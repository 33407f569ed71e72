/*
 * Shows one activity category as a single list. It loads the category detail from API.LOGIC, using
 * the id that createInstance stored in its arguments, then flattens banners and groups into cells.
 * Paging is off, so one request fills the list. Two proxies are bound to the view lifecycle: one
 * shows a toast when joining succeeds, the other updates a post's star state. Both proxies are
 * passed to the shared child-click handler.
 */
package com.obrinor.business.ui.activities

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.kelin.uikit.dp2px
import com.kelin.uikit.listcell.Cell
import com.kelin.uikit.presenter.ItemListFragmentPresenter
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.R
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.model.ActivitiesCategoryDetail
import com.obrinor.business.ui.activities.cell.ActivitiesGroupFooterHeaderCell
import com.obrinor.business.ui.activities.cell.ActivitiesGroupTitleCell
import com.obrinor.business.ui.activities.cell.ActivitiesNormalCell
import com.obrinor.business.ui.activities.cell.ActivitiesVideoCell
import com.obrinor.business.ui.common.cell.CommonImageBannerCell
import io.reactivex.Observable

/**
 * 活动页中一个分类的页面：轮播图，以及各话题的标题和帖子。
 */
class ActivitiesCategoryDetailFragment : ItemListFragmentPresenter<ActivitiesCategoryDetailDelegate, ActivitiesCategoryDetailDelegate.Callback, String, Cell, ActivitiesCategoryDetail>() {

    private val joinActivitiesProxy by lazy(JoinActivitiesProxyCreator)

    private val startProxy by lazy(StartProxyCreator)

    /**
     * A missing id becomes an empty string; requireArguments throws when there is no arguments
     * bundle at all.
     */
    override val initialRequestId: String by lazy { requireArguments().getString(KEY_CATEGORY_ID) ?: "" }

    override val viewCallback: ActivitiesCategoryDetailDelegate.Callback by lazy { ActivitiesCategoryDetailDelegateCallback() }

    override fun isEnablePage(): Boolean = false

    override fun onBindInitProxy() {
        super.onBindInitProxy()
        joinActivitiesProxy.bind(viewLifecycleOwner)
            .onSuccess { _, _ -> ToastUtil.showSuccessToast(R.string.apply_success) }
        startProxy.bind(viewLifecycleOwner)
            .onSuccess { req, _ -> viewDelegate?.updatePostStarState(req.position, req.state) }
    }

    override fun getApiObservable(id: String, page: Int, size: Int): Observable<ActivitiesCategoryDetail> {
        // page and size are ignored because paging is disabled.
        return API.LOGIC.getActivitiesCategoryDetail(id)
    }

    override fun transformUIData(page: Int, itemList: MutableList<Cell>, data: ActivitiesCategoryDetail) {
        // Example: a banner list plus two groups of three posts each gives 1 + 2 × (1 + 1 + 3 + 1)
        // = 13 cells.
        if (data.bannerList.isNotEmpty()) {
            itemList.add(CommonImageBannerCell(data.bannerList))
        }
        data.activitiesGroup.forEach { group ->
            itemList.add(ActivitiesGroupFooterHeaderCell(true, 10.dp2px))
            itemList.add(ActivitiesGroupTitleCell(group))
            group.activities.forEach {
                // Video posts and other posts use different cells, chosen for each post by
                // isVideoType.
                itemList.add(if (it.isVideoType) ActivitiesVideoCell(it) else ActivitiesNormalCell(it))
            }
            itemList.add(ActivitiesGroupFooterHeaderCell(false, 0))
        }
    }

    override fun onInterceptListItemChildClick(iv: View, position: Int, v: View, item: Cell): Boolean =
        onActivitiesChildClick(position, v, item, startProxy, joinActivitiesProxy)

    private inner class ActivitiesCategoryDetailDelegateCallback : ItemListDelegateCallbackImpl(), ActivitiesCategoryDetailDelegate.Callback

    companion object {
        private const val KEY_CATEGORY_ID = "key_category_id"

        fun createInstance(categoryId: String): Fragment {
            return ActivitiesCategoryDetailFragment().apply { arguments = bundleOf(KEY_CATEGORY_ID to categoryId) }
        }
    }
}
