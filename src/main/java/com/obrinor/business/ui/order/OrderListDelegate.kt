/*
 * Binds the order list screen's header controls: a status filter label and two sort labels. Clicks
 * on them reach onViewClick through bindClickEvent. A sort click asks the Callback for the new
 * direction of that key and restyles the label, while a status click goes straight to the
 * Callback. setQueryCondition later writes the chosen status back into the filter label.
 */
package com.obrinor.business.ui.order

import android.view.View
import android.widget.TextView
import com.kelin.uikit.delegate.ItemListDelegate
import com.kelin.uikit.presenter.ViewPresenter
import com.kelin.uikit.setDrawableEnd
import com.obrinor.business.R
import com.obrinor.business.domain.argument.OrderSort
import com.obrinor.business.domain.typemodel.SortOrder
import com.obrinor.business.ui.order.cell.OrderListCell

class OrderListDelegate : ItemListDelegate<OrderListDelegate.Callback, OrderListCell>() {

	interface Callback : ItemListDelegateCallback<OrderListCell> {
		fun onFilterOrderStatus()

		fun onSort(sort: OrderSort): SortOrder?
	}

	override val rootLayoutId: Int
		get() = R.layout.fragment_order_list
	override fun getDataViewId(): Int = R.id.swipe_refresh_layout

	override fun bindView(viewPresenter: ViewPresenter<Callback>) {
		super.bindView(viewPresenter)
		val tvOrderStatus = containerView.findViewById<TextView>(R.id.tvOrderStatus)
		val tvSortStore = containerView.findViewById<TextView>(R.id.tvSortStore)
		val tvSortCreateTime = containerView.findViewById<TextView>(R.id.tvSortCreateTime)
		bindClickEvent(tvOrderStatus, tvSortStore, tvSortCreateTime)
	}

	override fun onViewClick(v: View) {
		super.onViewClick(v)
		when (v.id) {
			R.id.tvSortStore -> {
				onSortCommodityList(v as TextView, OrderSort.STORE)
			}
			R.id.tvSortCreateTime -> {
				onSortCommodityList(v as TextView, OrderSort.CREATE_TIME)
			}
			R.id.tvOrderStatus -> {
				viewCallback.onFilterOrderStatus()
			}
		}
	}

	/**
	 * The Callback owns the sort state and returns it. A null result shows the label as unsorted,
	 * with normal weight, grey_666 and the neutral icon, while ASCE or DESC makes it bold and
	 * grey_333 with the matching arrow icon.
	 */
	private fun onSortCommodityList(v: TextView, sort: OrderSort) {
		val sortType = viewCallback.onSort(sort)
		v.paint.isFakeBoldText = sortType != null
		v.setTextColor(getColor(if (sortType != null) R.color.grey_333 else R.color.grey_666))
		v.setDrawableEnd(
			when (sortType) {
				SortOrder.ASCE -> R.drawable.ic_sort_asce
				SortOrder.DESC -> R.drawable.ic_sort_desc
				else -> R.drawable.ic_sort_nothing
			}
		)
	}

	/**
	 * A null status restores the default order_status text.
	 */
	fun setQueryCondition(orderStatus: String?) {
		val tvOrderStatus = containerView.findViewById<TextView>(R.id.tvOrderStatus)
		tvOrderStatus.text = orderStatus ?: getString(R.string.order_status)
	}
}
