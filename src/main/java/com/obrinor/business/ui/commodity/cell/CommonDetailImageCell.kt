/*
 * Shows one detail image at screen width inside a list, with its height taken from the image's own
 * height scale. A tap opens a preview. The cell keeps the whole image list and its own index, so a
 * photo tap opens the paged viewer at that position. A video URL goes straight to the player
 * instead.
 */
package com.obrinor.business.ui.commodity.cell

import android.content.Context
import android.view.View
import com.kelin.uikit.listcell.SimpleCell
import com.kelin.uikit.tools.DeviceUtil
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.domain.model.SizedImage
import com.obrinor.business.domain.model.croe.isVideoUrl
import com.obrinor.business.domain.toNoNull
import com.obrinor.business.widget.VideoImageView

class CommonDetailImageCell(
    private val all: List<SizedImage>,
    private val indexed: Int,
    private val item: SizedImage
) : SimpleCell() {
    override fun onBindData(iv: View) {
        (iv as VideoImageView).run {
            /* 动态设置View的大小。*/
            layoutParams.width = DeviceUtil.getScreenWidth(context) + 2
            // The size is written into the existing layout params before loading, so the load
            // below uses these exact pixel values.
            layoutParams.height = DeviceUtil.getScreenWidth(context, item.heightScale)

            loadImageBySize(item.url, layoutParams.width, layoutParams.height)
        }
    }

    /**
     * 获得当前cell的item的`layout`的id。
     */
    override val itemLayoutRes: Int
        get() = R.layout.cell_commodity_detail_images

    /**
     * 获得当前cell是否可以被支持点击事件。
     */
    override val itemClickable: Boolean
        get() = true

    /**
     * 当cell（的Item）被点击到时的回调，当[haveItemClickBg]为`false`的时候也会回调。
     *
     * @param iv [View] 当前cell被点击的时候的[View]。
     * @param position `Int` 当前对的局部索引位置。
     */
    override fun onItemClick(iv: View, context: Context, position: Int) {
        if (item.url.isVideoUrl()) {
            Navigator.playVideo(context, item.url.toNoNull())
        } else {
            // Every entry's URL is passed through toNoNull, and indexed is passed unchecked as the
            // viewer's starting position.
            Navigator.jumpToPhotoOrFileViewPage(context, all.map { it.url.toNoNull() }, indexed)
        }
    }

    override val haveItemClickBg: Boolean
        get() = false
}
