/*
 * Loads one order's detail by its ID and flattens it into a list of cells for OrderDetailDelegate
 * to show. The base presenter fetches the data through getApiObservable using initialRequestId. It
 * then passes the result to transformUIData, which appends cells in display order: status, one
 * cell per product, an order info title, grouped key-value rows and the pay total. Paging stays
 * off because isEnablePage is never set to true.
 */
package com.obrinor.business.ui.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.kelin.uikit.listcell.Cell
import com.kelin.uikit.presenter.ItemListFragmentPresenter
import com.kelin.uikit.tools.statusbar.StatusBarHelper
import com.obrinor.business.R
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.emptyToPlaceholder
import com.obrinor.business.domain.model.OrderDetailModel
import com.obrinor.business.domain.model.croe.StringKVPair
import com.obrinor.business.domain.typemodel.PickWay
import com.obrinor.business.ui.common.cell.KVListGroupRowCell
import com.obrinor.business.ui.common.cell.KVListGroupTitleCell
import com.obrinor.business.ui.order.cell.OrderDetailProductCell
import com.obrinor.business.ui.order.cell.OrderPayAmountCell
import com.obrinor.business.ui.order.cell.OrderStatusCell
import io.reactivex.Observable

class OrderDetailFragment :
    ItemListFragmentPresenter<OrderDetailDelegate, OrderDetailDelegate.Callback, String/*订单ID*/, Cell, OrderDetailModel>() {

    companion object {
        /**
         * setOrderId writes this key into the Intent, and initialRequestId reads the same key back
         * from the fragment arguments.
         */
        private const val KEY_ORDER_ID = "key_order_id"

        fun setOrderId(intent: Intent, orderId: String) {
            intent.putExtra(KEY_ORDER_ID, orderId)
        }
    }

    private var isEnablePage = false
    /**
     * Being lazy, this reads the arguments only on first use. A missing ID becomes an empty
     * string, which is still sent as the request ID.
     */
    override val initialRequestId by lazy {
        requireArguments().getString(KEY_ORDER_ID) ?: ""
    }

    override val viewCallback: OrderDetailDelegate.Callback by lazy { OrderDetailDelegateCallback() }

    override fun isEnablePage() = isEnablePage

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarHelper.setStatusBarLightMode(requireActivity())
    }

    /**
     * Page and size are ignored, because the whole detail comes from one request keyed by the
     * order ID.
     */
    override fun getApiObservable(id: String, page: Int, size: Int): Observable<OrderDetailModel> {
        return API.LOGIC.getOrderDetail(id)
    }

    /**
     * Row positions keep the key-value group framed by exactly one FIRST row and one LAST row. For
     * example, with DELIVER the rows are order number FIRST, then address, contact, and phone
     * LAST; for any other pick way they are order number FIRST, then contact, phone, and pickup
     * time LAST.
     */
    override fun transformUIData(page: Int, itemList: MutableList<Cell>, data: OrderDetailModel) {
        val orderStatus = data.status
        itemList.add(OrderStatusCell(orderStatus))
        itemList.addAll(data.products.map { OrderDetailProductCell(it) })
        // 订单信息标题
        itemList.add(KVListGroupTitleCell(getString(R.string.order_info)))
        // 订单编号
        itemList.add(
            KVListGroupRowCell(
                StringKVPair("订单编号", data.orderNo),
                KVListGroupRowCell.RowPosition.FIRST
            )
        )
        // 收货地址
        if (data.pickWay == PickWay.DELIVER) {
            itemList.add(
                KVListGroupRowCell(
                    StringKVPair("收货地址", data.receiverAddress.emptyToPlaceholder()),
                    KVListGroupRowCell.RowPosition.NORMAL
                )
            )
        }
        // 联系人
        itemList.add(
            KVListGroupRowCell(
                StringKVPair("联系人", data.receiverName.emptyToPlaceholder()),
                KVListGroupRowCell.RowPosition.NORMAL
            )
        )
        // The phone row closes the group only for delivery, because for every other pick way the
        // pickup time row follows it.
        if (data.pickWay == PickWay.DELIVER) {
            // 联系电话
            itemList.add(
                KVListGroupRowCell(
                    StringKVPair("联系电话", data.receiverMobile.emptyToPlaceholder()),
                    KVListGroupRowCell.RowPosition.LAST
                )
            )
        } else {
            // 联系电话
            itemList.add(
                KVListGroupRowCell(
                    StringKVPair("联系电话", data.receiverMobile.emptyToPlaceholder()),
                    KVListGroupRowCell.RowPosition.NORMAL
                )
            )
            // 提货时间
            itemList.add(
                KVListGroupRowCell(
                    StringKVPair("提货时间", data.pickupTime.emptyToPlaceholder()),
                    KVListGroupRowCell.RowPosition.LAST
                )
            )
        }
        // 合计
        itemList.add(OrderPayAmountCell(data))
    }

    /**
     * This class is inner so it can extend the presenter's ItemListDelegateCallbackImpl; it adds
     * no behaviour of its own.
     */
    private inner class OrderDetailDelegateCallback :
        ItemListDelegateCallbackImpl(), OrderDetailDelegate.Callback {

    }

}
