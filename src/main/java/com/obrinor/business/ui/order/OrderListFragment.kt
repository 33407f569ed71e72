/*
 * Shows a paged, sortable and filterable order list. One lazily built OrderListReq serves as the
 * query for every page. Sorting and status filtering change that request in place and then
 * refresh, so both conditions stay in force together. The status choices are fetched once the view
 * exists and kept in orderStatusList, which the filter action reads. Each page comes from
 * getApiObservable, is merged by addMoreData, and becomes one OrderListCell per item.
 */
package com.obrinor.business.ui.order

import android.os.Bundle
import android.view.View
import com.kelin.proxyfactory.ActionParameter
import com.kelin.proxyfactory.DataProxy
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.uikit.presenter.ItemListFragmentPresenter
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.OrderListReq
import com.obrinor.business.domain.argument.OrderSort
import com.obrinor.business.domain.argument.SortableField
import com.obrinor.business.domain.model.OrderListItem
import com.obrinor.business.domain.model.OrderStatus
import com.obrinor.business.domain.toArrayList
import com.obrinor.business.domain.typemodel.SortOrder
import com.obrinor.business.ui.order.cell.OrderListCell
import com.obrinor.business.util.StyleHelper
import io.reactivex.Observable

class OrderListFragment : ItemListFragmentPresenter<OrderListDelegate, OrderListDelegate.Callback, OrderListReq, OrderListCell, List<OrderListItem>>() {
    /**
     * Null until the status request finishes and empty after it fails. Otherwise it holds the
     * fetched choices with an extra entry at the front whose code is empty.
     */
    private var orderStatusList: List<OrderStatus>? = null

    private val orderStatusProxy: DataProxy<List<OrderStatus>> by lazy {
        ProxyFactory.createProxy { API.LOGIC.getOrderStatusList() }
    }

    override val initialRequestId: OrderListReq by lazy {
        OrderListReq()
    }

    override val viewCallback: OrderListDelegate.Callback by lazy {
        OrderListDelegateCallback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        orderStatusProxy
                .bind(viewLifecycleOwner)
                .onSuccess { orderStatusList = it.toArrayList().apply { add(0, OrderStatus("", "全部")) } }
                .onFailed { orderStatusList = emptyList() }
                .request()
    }

    /**
     * 拦截加载成功的数据，并根据当前的订单状态筛选更新查询条件的显示。
     */
    override fun onInterceptLoadSuccess(id: OrderListReq, act: ActionParameter, d: List<OrderListItem>): Boolean {
        viewDelegate?.run {
            // The blank-code entry gives null here, so picking it clears the shown condition
            // instead of displaying its text.
            setQueryCondition(id.orderStatus?.takeIf { it.code.isNotBlank() }?.desc)
        }
        return super.onInterceptLoadSuccess(id, act, d)
    }

    override fun getApiObservable(id: OrderListReq, page: Int, size: Int): Observable<List<OrderListItem>> {
        return API.LOGIC.getOrderList(id, page, size)
    }

    override fun transformUIData(page: Int, itemList: MutableList<OrderListCell>, data: List<OrderListItem>) {
        data.forEach { itemList.add(OrderListCell(it)) }
    }

    override fun addMoreData(initialData: List<OrderListItem>, data: List<OrderListItem>): List<OrderListItem> {
        (initialData as MutableList).addAll(data)
        return initialData
    }

    private inner class OrderListDelegateCallback : ItemListDelegateCallbackImpl(), OrderListDelegate.Callback {
        override fun onSort(sort: OrderSort): SortOrder? {
            val order = initialRequestId.sort(sort)
            // Reloads with the updated sort and returns the order computed by sort(), so the view
            // can show the current direction.
            refreshData(true)
            return order
        }

        override fun onFilterOrderStatus() {
            // Null means the status request has not finished, so a tap does nothing. Empty means
            // it failed, so the tap only retries the request, and the user must tap again once it
            // succeeds.
            orderStatusList?.run {
                if (isEmpty()) {
                    orderStatusProxy.request()
                } else {
                    StyleHelper.showOperationDialog(requireActivity(), title = null, operations = this) { status ->
                        initialRequestId.orderStatus = status
                        refreshData()
                    }
                }
            }
        }
    }
}
