/*
 * Shows up to five commodity placards in a banner. Each page is built by drawing a placard layout
 * (commodity picture, title, description, QR code) into one bitmap. setInitialData loads the QR
 * code first and only then creates the banner entries, so every entry gets the loaded QR bitmap.
 * The share button reads the banner's current entry and passes its finished bitmap and description
 * to the callback. The slide-show-more gesture asks the callback to show the rest of the pictures.
 */
package com.obrinor.business.ui.commodity

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.kelin.banner.SimpleBannerEntry
import com.kelin.banner.view.BannerView
import com.kelin.banner.view.SlideShowMoreLayout
import com.kelin.uikit.delegate.BaseViewDelegate
import com.kelin.uikit.presenter.ViewPresenter
import com.obrinor.business.R
import com.obrinor.business.domain.model.CommodityShareableImage
import com.obrinor.business.util.CommonPictureCreator
import com.obrinor.business.util.loadImage

class CommodityPlacardShareDelegate : BaseViewDelegate<CommodityPlacardShareDelegate.Callback>() {

    override val rootLayoutId: Int = R.layout.fragment_commodity_poster_share

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        containerView.findViewById<BannerView>(R.id.bvPlacardBanner).setShowLeftAndRightPage(35)
        // Clicks on this button arrive in onViewClick, which tells them apart by view id.
        bindClickEvent(containerView.findViewById<Button>(R.id.btnShareNow))
        containerView.findViewById<SlideShowMoreLayout>(R.id.ssmSlideShowMore).setOnShowMoreListener {
            viewCallback.onShowMorePictures()
        }
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when(v.id) {
            R.id.btnShareNow -> {
                with(containerView.findViewById<BannerView>(R.id.bvPlacardBanner)) {
                    (getEntry(currentItem) as PlacardEntry?)?.let { entry ->
                        entry.commodityPlacard?.let {
                            viewCallback.onShare(it, entry.placard.desc)
                        }
                    }
                }
            }
        }
    }

    internal fun setInitialData(appletQrCodeUrl: String, posterList: List<CommodityShareableImage>?) {
        // The QR code URL is loaded before anything else, and the enabled state and entries are
        // set only inside this callback.
        context.loadImage(appletQrCodeUrl) { appletQrCode ->
            // The banner shows at most five placards; "show more" is only enabled when there are further ones.
            containerView.findViewById<SlideShowMoreLayout>(R.id.ssmSlideShowMore).isEnabled = posterList != null && posterList.size > 5
            // For example, eight posters give five entries with "show more" enabled, five posters
            // give five entries with it disabled, and a null list gives no entries.
            containerView.findViewById<BannerView>(R.id.bvPlacardBanner).setEntries(
                posterList?.take(5)?.map { PlacardEntry(appletQrCode, it) } ?: emptyList(), false)
        }
    }

    interface Callback : BaseViewDelegateCallback {
        fun onShare(commodityPlacard: Bitmap, shareDesc: String)
        fun onShowMorePictures()
    }

    /**
     * A banner page for one placard. appletQrCode is the bitmap loaded in setInitialData, and
     * placard supplies the picture URL and texts.
     */
    private inner class PlacardEntry(val appletQrCode: Bitmap?, val placard: CommodityShareableImage) : SimpleBannerEntry<CommodityShareableImage>() {

        /**
         * Stays null until this page's picture has loaded and the placard bitmap has been built in
         * onCreateView; the share button checks it for that reason.
         */
        var commodityPlacard: Bitmap? = null

        override fun onCreateView(parent: ViewGroup): View {
            val rootView = LayoutInflater.from(parent.context).inflate(
                R.layout.banner_commodity_placard_page, parent, false)

            // Each call loads placard.resUrl again and builds a new placard bitmap, which replaces
            // the stored commodityPlacard.
            context.loadImage(placard.resUrl) {
                rootView.findViewById<AppCompatImageView>(R.id.ivCommodityPlacard).setImageBitmap(
                    CommonPictureCreator.get(
                        this@CommodityPlacardShareDelegate.context,
                        R.layout.layout_commodity_placard).init { rootView ->
                            rootView.findViewById<AppCompatImageView>(R.id.ivCommodityPlacardImage).setImageBitmap(it)
                            rootView.findViewById<TextView>(R.id.tvShareTitle).text = placard.title
                            rootView.findViewById<TextView>(R.id.tvShareDesc).text = placard.desc
                            rootView.findViewById<AppCompatImageView>(R.id.ivAppletQrCode).setImageBitmap(appletQrCode)
                        }.getBitmap().apply { commodityPlacard = this }
                )
            }
            return rootView
        }

        override fun getImageUrl(): String = placard.resUrl
    }

}
