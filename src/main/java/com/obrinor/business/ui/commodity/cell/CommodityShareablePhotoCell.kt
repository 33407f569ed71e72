/*
 * Shows one photo or video thumbnail taking a single span, with a radio button marking the entry
 * whose id equals the id given at construction. Tapping the cell opens a preview of the resource
 * URL: a video player for video URLs, otherwise the photo viewer. Tapping the hot-area view hands
 * the whole item back to the calling screen as its activity result. The selected id is fixed per
 * cell, so moving the mark means building new cells.
 */
package com.obrinor.business.ui.commodity.cell

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatImageView
import com.kelin.okpermission.OkActivityResult
import com.kelin.uikit.listcell.SimpleCell
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.domain.model.IdThumbPhoto
import com.obrinor.business.domain.model.croe.isVideoUrl
import com.obrinor.business.util.netWork

class CommodityShareablePhotoCell(private val selectedId: String?, val item: IdThumbPhoto) :
    SimpleCell() {

    override fun onBindData(iv: View) {
        // The check state is set on every bind, so a recycled view never keeps the previous cell's
        // mark.
        iv.findViewById<RadioButton>(R.id.rbCheck).isChecked = item.id == selectedId
        iv.findViewById<AppCompatImageView>(R.id.ivVideoThumb).netWork(item.thumb)
    }

    /**
     * 获得该[RecyclerCell]占用的列数
     */
    override val spanSize: Int
        get() = 1

    /**
     * 获得可点击的[View]的id。
     */
    override fun getClickableIds(): IntArray = intArrayOf(R.id.tvSelectHotArea)

    /**
     * 获得当前cell是否可以被支持点击事件。
     */
    override val itemClickable: Boolean
        get() = true

    /**
     * 获得当前cell的item的`layout`的id。
     */
    override val itemLayoutRes: Int
        get() = R.layout.cell_commodity_shareable_video

    override val haveItemClickBg: Boolean
        get() = false

    /**
     * 当cell（的Item）被点击到时的回调，当[haveItemClickBg]为`false`的时候也会回调。
     *
     * @param iv [View] 当前cell被点击的时候的[View]。
     * @param position `Int` 当前对的局部索引位置。
     */
    override fun onItemClick(iv: View, context: Context, position: Int) {
        // 点击预览。
        if (item.resUrl.isVideoUrl()) {
            // The preview uses the full resource URL, not the thumbnail shown in the cell.
            Navigator.playVideo(context, item.resUrl)
        } else {
            Navigator.jumpToPhotoOrFileViewPage(context, item.resUrl)
        }
    }

    /**
     * 当cell中的{@link #clickableIds()}中的[id]对应的[View]被点击的时候的回调。
     */
    override fun onItemChildClick(iv: View, context: Context, position: Int, v: View) {
        when (v.id) {
            // 点击设置为热区。
            R.id.tvSelectHotArea -> {
                // The cast assumes the cell is bound with an Activity context; any other Context
                // type throws ClassCastException here.
                OkActivityResult.setResultData(context as Activity, item)
            }
        }
    }
}
