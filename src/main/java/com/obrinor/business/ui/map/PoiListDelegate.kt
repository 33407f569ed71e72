/*
 * Drives the POI list view for both the around and the search fragments, choosing behaviour by the
 * callback's isAroundMode. Empty data hides the RecyclerView instead of filling the adapter. Only
 * around mode keeps the base page-state flags, since search mode returns 0, and only search mode
 * binds a tap on the root layout to onFinish. Starting a drag on the list reports onListScrolling
 * so the host can close the keyboard.
 */
package com.obrinor.business.ui.map

import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.kelin.uikit.delegate.BaseViewDelegate
import com.kelin.uikit.delegate.ItemListDelegate
import com.kelin.uikit.presenter.ViewPresenter
import com.obrinor.business.R
import com.obrinor.business.ui.map.cell.PoiListCell

class PoiListDelegate : ItemListDelegate<PoiListDelegate.Callback, PoiListCell>() {
    override val rootLayoutId: Int get() {
        return R.layout.fragment_poi_list
    }

    override fun getDataViewId(): Int {
        return R.id.list_view
    }

    /**
     * Empty data leaves the adapter's previous items in place, only hidden.
     */
    override fun setInitialData(data: List<PoiListCell>) {
        if (data.isEmpty()) {
            recyclerView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.VISIBLE
            adapter.setData(data)
        }
    }

    override fun getPageStateFlags(): Int {
        return if (viewCallback.isAroundMode()) super.getPageStateFlags() else 0
    }

    override fun onConfigurationEmptyOption(option: BaseViewDelegate.StateOption) {
        option.title = getString(R.string.not_found_anything)
    }

    /**
     * The callback must already answer isAroundMode here, since it decides whether the root click
     * is bound.
     */
    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        if (!viewCallback.isAroundMode()) {
            bindClickEvent(containerView.findViewById<RelativeLayout>(R.id.rlRootView))
        }
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        if (v.id == R.id.rlRootView) {
            viewCallback.onFinish()
        }
    }

    /**
     * Reports only the start of a user drag, not settling or flinging.
     */
    override fun onRecyclerViewScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            viewCallback.onListScrolling()
        }
    }

    /**
     * isAroundMode is read at bind time and on every page-state query.
     */
    interface Callback : ItemListDelegate.ItemListDelegateCallback<PoiListCell> {
        fun isAroundMode(): Boolean

        fun onFinish()

        fun onListScrolling()
    }
}
