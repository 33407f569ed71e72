/*
 * Renders a PKCompetitiveInfo onto the screen layout. bindView moves the placeholder toolbar below
 * the status bar. setInitialData fills in the product name, the bulleted selling points, a
 * network-loaded image and a linked table. The table's contents come from a DataOverviewDataSource
 * wrapping the info's detail.
 */
package com.obrinor.business.ui.commodity

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.cleveroad.adaptivetablelayout.AdaptiveTableLayout
import com.kelin.uikit.delegate.CommonViewDelegate
import com.kelin.uikit.dp2px
import com.kelin.uikit.presenter.ViewPresenter
import com.kelin.uikit.setMarginTop
import com.kelin.uikit.tools.DeviceUtil
import com.kelin.uikit.tools.statusbar.StatusBarHelper
import com.obrinor.business.R
import com.obrinor.business.domain.model.PKCompetitiveInfo
import com.obrinor.business.ui.commodity.table.DataOverviewDataSource
import com.obrinor.business.ui.commodity.table.SampleLinkedTableAdapter
import com.obrinor.business.util.netWork

class PKCompetitiveDelegate: CommonViewDelegate<PKCompetitiveDelegate.Callback, PKCompetitiveInfo>() {

    override val rootLayoutId: Int get() = R.layout.fragment_p_k_competitive

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        // The top margin equals the status-bar offset, so the toolbar placeholder starts below the
        // status bar.
        containerView.findViewById<TextView>(R.id.tvToolbarPlaceholder).setMarginTop(StatusBarHelper.getStatusBarOffsetPx(context))
    }

    override fun setInitialData(data: PKCompetitiveInfo) {
        containerView.findViewById<TextView>(R.id.tvProductName).text = data.productName
        // Each selling point gets its own line with a ・ bullet: ["A", "B"] becomes "・A\n・B". An
        // empty list still shows a single "・".
        containerView.findViewById<TextView>(R.id.tvSellingPoints).text = "・${data.sellingPoints.joinToString("\n・")}"
        // netWork receives imageUrl and img_car_default as the default drawable for this image
        // view.
        containerView.findViewById<AppCompatImageView>(R.id.ivCarImage).netWork(data.imageUrl, R.drawable.img_car_default)
        containerView.findViewById<AdaptiveTableLayout>(R.id.tbCompetitive).apply {
            // The adapter gets two sizes taken from the screen width with factors 0.3 and 0.25,
            // plus 46 and 52 dp converted to pixels, so part of the table's sizing follows the
            // device width.
            adapter = SampleLinkedTableAdapter(DeviceUtil.getScreenWidth(this@PKCompetitiveDelegate.context, 0.3), 46.dp2px, 52.dp2px, DeviceUtil.getScreenWidth(this@PKCompetitiveDelegate.context, 0.25), ).apply {
                setTableDataSource(DataOverviewDataSource(data.detail))
            }
        }
    }

    interface Callback: CommonViewDelegate.CommonViewDelegateCallback
}
