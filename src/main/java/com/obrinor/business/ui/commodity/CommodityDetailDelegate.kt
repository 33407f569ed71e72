/*
 * Drives the commodity detail screen, an image list of CommonDetailImageCell rows with one of two
 * footers chosen when the view is bound. In import mode only the import button is wired, shown
 * only to users holding the MY_COMMODITY permission. Otherwise the footer bar with the comparison,
 * verbal trick and instruction links is shown. Each click is passed to the Callback, which also
 * tells the delegate which mode to use.
 */
package com.obrinor.business.ui.commodity

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.kelin.uikit.delegate.BaseViewDelegate
import com.kelin.uikit.delegate.ItemListDelegate
import com.kelin.uikit.presenter.ViewPresenter
import com.kelin.uikit.setVisibleOrGone
import com.obrinor.business.R
import com.obrinor.business.domain.model.AppletPath
import com.obrinor.business.ui.commodity.cell.CommonDetailImageCell
import com.obrinor.business.util.UserManager

class CommodityDetailDelegate : ItemListDelegate<CommodityDetailDelegate.Callback, CommonDetailImageCell>() {

    override val rootLayoutId: Int get() {
        return R.layout.fragment_commodity_detail
    }

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        // isForImport is read once at bind time, so the chosen footer stays for the life of this
        // view.
        if (viewCallback.isForImport()) {
            containerView.findViewById<Button>(R.id.btnImportCommodity).also {
                // Without the MY_COMMODITY permission the button is gone but its click listener is
                // still bound.
                it.setVisibleOrGone(UserManager.instance.userPermissions.contains(AppletPath.MY_COMMODITY))
                bindClickEvent(it)
            }
        } else {
            containerView.findViewById<LinearLayout>(R.id.llFooterBar).visibility = View.VISIBLE
            bindClickEvent(
                    containerView.findViewById<TextView>(R.id.tvPK),
                    containerView.findViewById<TextView>(R.id.tvVerbalTrick),
                    containerView.findViewById<TextView>(R.id.tvInstruction)
            )
        }
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        // Ids not listed here only go through the base class handling.
        when (v.id) {
            R.id.btnImportCommodity -> viewCallback.onImportCommodity()
            R.id.tvPK -> viewCallback.onPKOtherCommodity()
            R.id.tvVerbalTrick -> viewCallback.onCheckTheVerbalTrick()
            R.id.tvInstruction -> viewCallback.onCheckTheInstruction()
        }
    }

    interface Callback : ItemListDelegateCallback<CommonDetailImageCell> {

        fun onPKOtherCommodity()

        fun onCheckTheVerbalTrick()

        fun onCheckTheInstruction()

        fun onImportCommodity()

        /**
         * Picks the footer mode in bindView.
         */
        fun isForImport(): Boolean
    }

    /**
     * When the list has no images, the empty state shows this title.
     */
    override fun onConfigurationEmptyOption(option: BaseViewDelegate.StateOption) {
        option.title = getString(R.string.the_car_have_no_images_detail)
    }
}
