/*
 * Shows a list of IBanner items as pages of a BannerView and reacts to page taps. onCreate
 * attaches the click listener once per item view, and onBindData wraps each banner in a
 * CommonImageBannerEntry on every bind. A tapped page's entry value is cast back to IBanner and
 * passed to startJump with its imageUrl.
 */
package com.obrinor.business.ui.common.cell

import android.view.View
import com.kelin.banner.BannerEntry
import com.kelin.banner.view.BannerView
import com.kelin.uikit.listcell.SimpleCell
import com.obrinor.business.R
import com.obrinor.business.domain.model.IBanner
import com.obrinor.business.util.startJump

class CommonImageBannerCell(private val banners: List<IBanner>) : SimpleCell() {

    override val itemLayoutRes: Int get() {

        return R.layout.cell_common_image_banner
    }

    override fun onCreate(itemView: View) {
        super.onCreate(itemView)
        itemView.findViewById<BannerView>(R.id.bvImageBanner).setOnPageClickListener(object : BannerView.OnPageClickListener{
            override fun onPageClick(item: BannerEntry<Any>, position: Int) {
                (item.value as? IBanner)?.let {
                    it.startJump(context, it.imageUrl)
                }
            }
        })
    }

    override fun onBindData(iv: View) {
        iv.findViewById<BannerView>(R.id.bvImageBanner).setEntries(banners.map { CommonImageBannerEntry(it) })
    }
}
