/*
 * Hosts the placard share screen and receives a QR code URL and a placard list through its
 * arguments, then hands both to the delegate once it is bound. Sharing puts the description on the
 * clipboard and shares the placard bitmap to CIRCLE_FRIENDS. "Show more" opens a selector with the
 * full list, and choosing an image there opens the single-image share page. Each real resume
 * clears the clipboard, which removes the description that sharing copied.
 */
package com.obrinor.business.ui.commodity

import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.kelin.uikit.presenter.BaseFragmentPresenter
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.domain.model.CommodityShareableImage
import com.obrinor.business.domain.toArrayList
import com.obrinor.business.domain.toNoNull
import com.obrinor.business.model.ShareTarget
import com.obrinor.business.util.ShareHelper
import com.obrinor.business.util.copy

class CommodityPlacardShareFragment : BaseFragmentPresenter<CommodityPlacardShareDelegate, CommodityPlacardShareDelegate.Callback>() {

    companion object {
        private const val KEY_APPLET_QR_CODE_URL = "key_applet_qr_code_url"
        private const val KEY_COMMODITY_POSTER_LIST = "key_commodity_poster_list"

        /**
         * Writes the same two keys that createInstance puts in the fragment arguments, but writes
         * them as extras on the given Intent.
         */
        fun setShareable(intent: Intent, appletQrCode: String, posterList: List<CommodityShareableImage>) {
            intent.putExtra(KEY_APPLET_QR_CODE_URL, appletQrCode)
            intent.putExtra(KEY_COMMODITY_POSTER_LIST, posterList.toArrayList())
        }

        fun createInstance(appletQrCode: String, placardList: List<CommodityShareableImage>) =
            CommodityPlacardShareFragment().apply {
                arguments = bundleOf(
                        KEY_APPLET_QR_CODE_URL to appletQrCode,
                        KEY_COMMODITY_POSTER_LIST to placardList.toArrayList()
                )
            }
    }

    /**
     * Read lazily on first access, so the arguments must already be set. That holds when the
     * fragment is created through createInstance.
     */
    val appletQrCodeUrl: String by lazy { requireArguments().getString(KEY_APPLET_QR_CODE_URL).toNoNull() }

    private val images: List<CommodityShareableImage> by lazy {
        // The full, untrimmed list is used both for the delegate, which shows only the first five,
        // and for the "show more" selector.
        requireArguments().getSerializable(KEY_COMMODITY_POSTER_LIST) as List<CommodityShareableImage>
    }

    override val viewCallback: CommodityPlacardShareDelegate.Callback by lazy { CommodityPlacardShareDelegateCallback() }

    override fun onViewDelegateBound(vd: CommodityPlacardShareDelegate) {
        super.onViewDelegateBound(vd)
        vd.setInitialData(appletQrCodeUrl, images)
    }

    override fun onRealResume() {
        super.onRealResume()
        // Clear the clipboard; before Android P this is done by copying an empty text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P the primary clip is removed. Older versions replace it by copying an
            // empty text.
            ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java)?.clearPrimaryClip()
        } else {
            "".copy(requireContext())
        }
    }

    private inner class CommodityPlacardShareDelegateCallback : CommodityPlacardShareDelegate.Callback {
        override fun onShare(commodityPlacard: Bitmap, shareDesc: String) {
            // The description is put on the clipboard before the image share starts. onRealResume
            // clears it again when the fragment resumes.
            shareDesc.copy(requireContext())
            requireActivity().let {
                ShareHelper.shareImage(it, commodityPlacard, ShareTarget.CIRCLE_FRIENDS)
            }
        }

        override fun onShowMorePictures() {
            requireActivity().let {
                Navigator.jumpToCommodityShareableSelectorPage(
                    it,
                    null,
                    images,
                    R.string.promotional_placard
                ) { image ->
                    if (image != null) {
                        Navigator.jumpToShareCommodityImagePage(requireActivity(), image, appletQrCodeUrl)
                    }
                }
            }
        }
    }

}
