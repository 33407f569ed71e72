/*
 * Shows a paged list of the posts in one group, using a different cell for video posts and for
 * normal posts. The base presenter loads each page through getApiObservable using
 * initialRequestId, then turns it into cells in transformUIData. Child clicks go to
 * onActivitiesChildClick, which fires the like or join proxy after login. Both proxies are created
 * lazily and bound to the view lifecycle in onBindInitProxy, and a successful like updates only
 * its own row.
 */
package com.obrinor.business.ui.activities

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.kelin.proxyfactory.IdDataProxy
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.router.EmptyRouter
import com.kelin.uikit.listcell.Cell
import com.kelin.uikit.presenter.ItemListFragmentPresenter
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.Tabs
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.CollectStarReq
import com.obrinor.business.domain.model.Activities
import com.obrinor.business.ui.activities.cell.ActivitiesNormalCell
import com.obrinor.business.ui.activities.cell.ActivitiesVideoCell
import com.obrinor.business.util.StyleHelper
import io.reactivex.Observable

/**
 * 一个话题下的帖子列表：分页加载，视频帖可点赞，活动可报名。
 */
class ActivitiesListFragment : ItemListFragmentPresenter<ActivitiesListDelegate, ActivitiesListDelegate.Callback, String, Cell, List<Activities>>() {

    /**
     * The lazy initializer is an object of function type, so the proxy is built on first access.
     */
    private val joinActivitiesProxy by lazy(ActivitiesListFragmentJoinActivitiesProxyClosure2)

    private val startProxy by lazy(ActivitiesListFragmentStartProxyClosure2)

    /**
     * Read from the arguments, which should carry the id passed to setGroupId.
     */
    override val initialRequestId: String by lazy { requireArguments().getString(KEY_GROUP_ID) ?: "" }

    override val viewCallback: ActivitiesListDelegate.Callback by lazy { ActivitiesListDelegateCallback() }

    override fun onBindInitProxy() {
        super.onBindInitProxy()
        // Binding to viewLifecycleOwner ties these result listeners to the view rather than to the
        // fragment.
        joinActivitiesProxy.bind(viewLifecycleOwner)
            .onSuccess { _, _ -> ToastUtil.showSuccessToast(R.string.apply_success) }
        startProxy.bind(viewLifecycleOwner)
            .onSuccess { req, _ -> viewDelegate?.updatePostStarState(req.position, req.state) }
    }

    override fun getApiObservable(id: String, page: Int, size: Int): Observable<List<Activities>> {
        return API.LOGIC.getActivitiesListByGroupId(id, page, size)
    }

    override fun transformUIData(page: Int, itemList: MutableList<Cell>, data: List<Activities>) {
        // Appends one cell per item in server order.
        itemList.addAll(data.map { if (it.isVideoType) ActivitiesVideoCell(it) else ActivitiesNormalCell(it) })
    }

    /**
     * Returns true when the click was handled here and false to let the base handling run.
     */
    override fun onInterceptListItemChildClick(iv: View, position: Int, v: View, item: Cell): Boolean =
        onActivitiesChildClick(position, v, item, startProxy, joinActivitiesProxy)

    private inner class ActivitiesListDelegateCallback : ItemListDelegateCallbackImpl(), ActivitiesListDelegate.Callback

    companion object {
        private const val KEY_GROUP_ID = "key_group_id"

        fun setGroupId(intent: Intent, groupId: String) {
            // Must be applied to the launch intent's extras, which the fragment reads as
            // initialRequestId.
            intent.putExtra(KEY_GROUP_ID, groupId)
        }
    }
}

/**
 * 帖子列表里点赞和报名的点击(登录后才能操作)，[ActivitiesCategoryDetailFragment]也用它。
 */
internal fun Fragment.onActivitiesChildClick(
    position: Int, v: View, item: Cell,
    startProxy: IdDataProxy<CollectStarReq, Boolean>, joinActivitiesProxy: IdDataProxy<String, Boolean>
): Boolean {
    // Each branch checks both the view id and the cell type, so a matching id in the other cell
    // type falls through to false.
    when {
        v.id == R.id.tvStar && item is ActivitiesVideoCell -> Navigator.doAfterLogin(requireActivity(), EmptyRouter(Tabs.ACTIVITY)) {
            // Requests the toggled state: a liked post is sent false.
            startProxy.request(CollectStarReq(position, item.item.id, !item.item.hasLiked))
        }
        v.id == R.id.btnJoin && item is ActivitiesNormalCell -> Navigator.doAfterLogin(requireActivity(), EmptyRouter(Tabs.ACTIVITY)) {
            // Joining asks for confirmation before sending the request.
            StyleHelper.showConfirmDialogOnSure(requireActivity(), getString(R.string.warn), getString(R.string.did_you_join_activities)) {
                joinActivitiesProxy.request(item.item.id)
            }
        }
        else -> return false
    }
    // Returns true for a handled click even while login is still pending.
    return true
}

/**
 * Creates the join proxy, which calls joinActivities with the post id.
 */
internal object ActivitiesListFragmentJoinActivitiesProxyClosure2 : () -> IdDataProxy<String, Boolean> {
    override fun invoke(): IdDataProxy<String, Boolean> {
        return ProxyFactory.createIdProxy { id: String -> API.LOGIC.joinActivities(id) }
    }

}

/**
 * Creates the like proxy, which sends the whole request including position and state.
 */
internal object ActivitiesListFragmentStartProxyClosure2 : () -> IdDataProxy<CollectStarReq, Boolean> {
    override fun invoke(): IdDataProxy<CollectStarReq, Boolean> {
        return ProxyFactory.createIdProxy { req: CollectStarReq -> API.LOGIC.changePostStarState(req) }
    }
}
