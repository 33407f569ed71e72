/*
 * Lists a pre-order's products plus one summary cell, and on confirmation sends the check code and
 * order id to the backend, then opens the success page and closes the activity. The code and the
 * PreOrderInfo come from the arguments and are read lazily. Confirm taps arrive through the inner
 * callback, which fires the proxy request whose success handler onViewCreated has registered.
 */
package com.obrinor.business.ui.check

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.uikit.listcell.Cell
import com.kelin.uikit.presenter.NormalItemListFragment
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.model.PreOrderInfo
import com.obrinor.business.ui.check.cell.OrderConfirmBaseInfoCell
import com.obrinor.business.ui.check.cell.OrderProductCell

class OrderCheckConfirmFragment :
    NormalItemListFragment<OrderCheckConfirmDelegate, OrderCheckConfirmDelegate.Callback, Cell>() {

    companion object {
        private const val KEY_ORDER_CHECK_CODE = "key_order_check_code"
        private const val KEY_PRE_ORDER_INFO = "key_pre_order_info"
        /**
         * Writes both extras under the same keys that orderCheckCode and orderInfo later read back
         * from the fragment arguments.
         */
        fun setInitData(intent: Intent, code: String, orderInfo: PreOrderInfo) {
            intent.putExtra(KEY_ORDER_CHECK_CODE, code)
            intent.putExtra(KEY_PRE_ORDER_INFO, orderInfo)
        }
    }

    private val orderCheckCode by lazy { requireArguments().getString(KEY_ORDER_CHECK_CODE) ?: "" }
    /**
     * A missing or non-PreOrderInfo extra makes this cast throw the first time orderInfo is read.
     */
    private val orderInfo by lazy { requireArguments().getSerializable(KEY_PRE_ORDER_INFO) as PreOrderInfo }

    override val viewCallback: OrderCheckConfirmDelegate.Callback by lazy { OrderCheckConfirmDelegateCallback() }

    private val orderCheckConfirmProxy by lazy {
        ProxyFactory.createProxy<Boolean> {
            API.LOGIC.orderCheckConfirm(orderCheckCode, orderInfo.orderId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers the success handler once per created view. The request itself is sent only
        // from onCheckConfirm, so no call goes out until the user confirms.
        orderCheckConfirmProxy.bind(viewLifecycleOwner).progress(requireActivity()).onSuccess {
            Navigator.jumpToCodeCheckSuccessPage(requireActivity(), getString(R.string.order), orderCheckCode)
            finishActivity()
        }
    }

    override fun onViewDelegateBound(vd: OrderCheckConfirmDelegate) {
        super.onViewDelegateBound(vd)
        val cells = arrayListOf<Cell>()
        // Product cells come first in product order and the summary cell comes last. Two products
        // give three cells with the summary at index 2; no products give just the summary cell.
        val productCells = orderInfo.products.map { OrderProductCell(it) }
        cells.addAll(productCells)
        cells.add(OrderConfirmBaseInfoCell(orderInfo))
        vd.setInitData(cells)
    }

    private inner class OrderCheckConfirmDelegateCallback :
        NormalItemListDelegateCallbackImpl(), OrderCheckConfirmDelegate.Callback {

        override fun onCheckConfirm() {
            orderCheckConfirmProxy.request()
        }
    }

}
