/*
 * Builds a shareable commodity placard from a QR code URL and a placard image, shows it on screen
 * and hands it to the callback when the share button is tapped. setInitialData must run first,
 * since it is the only place that sets currentBitmap. The placard is drawn by filling the placard
 * layout and turning it into one bitmap.
 */
package com.obrinor.business.ui.commodity

import android.graphics.Bitmap
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.kelin.uikit.delegate.BaseViewDelegate
import com.kelin.uikit.presenter.ViewPresenter
import com.obrinor.business.R
import com.obrinor.business.domain.model.CommodityShareableImage
import com.obrinor.business.util.CommonPictureCreator
import com.obrinor.business.util.loadImage

class ShareCommodityPlacardDelegate : BaseViewDelegate<ShareCommodityPlacardDelegate.Callback>() {

    interface Callback : BaseViewDelegateCallback {
        fun onSharePlacard(placard: Bitmap)
    }

    override val rootLayoutId: Int = R.layout.fragment_share_commodity_placard

    /**
     * Stays null until both image loads in setInitialData finish, so a tap on share before then
     * does nothing.
     */
    private var currentBitmap: Bitmap? = null

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        // Registers the share button so its clicks reach onViewClick.
        bindClickEvent(containerView.findViewById<Button>(R.id.btnShareNow))
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.btnShareNow -> {
                currentBitmap?.let { viewCallback.onSharePlacard(it) }
            }
        }
    }

    // Loads the QR code and the placard image, then composes them into the shareable placard bitmap.
    internal fun setInitialData(placard: CommodityShareableImage, appletQrCode: String?) {
        // The loads are nested, so the placard image is requested only after the QR bitmap
        // arrives, and both bitmaps are ready when the layout is filled.
        context.loadImage(appletQrCode) { appletQrCodeBitmap ->
            context.loadImage(placard.resUrl) { placardImage ->
                val ivCommodityPlacard: AppCompatImageView = containerView.findViewById(R.id.ivCommodityPlacard)
                // Fills the picture, title, description and QR code of layout_commodity_placard,
                // then renders that view into a single bitmap.
                val placardBitmap: Bitmap =
                    CommonPictureCreator.get(context, R.layout.layout_commodity_placard).init {
                        it.findViewById<AppCompatImageView>(R.id.ivCommodityPlacardImage).setImageBitmap(placardImage)
                        it.findViewById<TextView>(R.id.tvShareTitle).text = placard.title
                        it.findViewById<TextView>(R.id.tvShareDesc).text = placard.desc
                        it.findViewById<AppCompatImageView>(R.id.ivAppletQrCode).setImageBitmap(appletQrCodeBitmap)
                    }.getBitmap()
                // Stored before display so that sharing sends exactly the bitmap shown in
                // ivCommodityPlacard.
                currentBitmap = placardBitmap
                ivCommodityPlacard.setImageBitmap(placardBitmap)
            }
        }

    }
}
