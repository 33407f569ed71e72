/*
 * Hosts the placard share screen by reading the placard and QR code string from its arguments and
 * passing them to the delegate once it is bound. The keys written by setPlacard are the ones read
 * back in onViewDelegateBound. When the delegate reports a composed bitmap, it is shared to the
 * circle-of-friends target.
 */
package com.obrinor.business.ui.commodity

import android.content.Intent
import android.graphics.Bitmap
import com.kelin.uikit.presenter.BaseFragmentPresenter
import com.obrinor.business.domain.model.CommodityShareableImage
import com.obrinor.business.model.ShareTarget
import com.obrinor.business.util.ShareHelper

class ShareCommodityPlacardFragment : BaseFragmentPresenter<ShareCommodityPlacardDelegate, ShareCommodityPlacardDelegate.Callback>() {

    /**
     * Lazy, so the inner callback is created on first access.
     */
    override val viewCallback: ShareCommodityPlacardDelegate.Callback by lazy { ShareCommodityPlacardDelegateCallback() }

    override fun onViewDelegateBound(vd: ShareCommodityPlacardDelegate) {
        super.onViewDelegateBound(vd)
        val data = requireArguments()
        // The cast throws if the placard argument is missing or has another type.
        val placard = data.getSerializable(KEY_SHARED_PLACARD) as CommodityShareableImage
        // The empty-string default means a missing QR code key gives "" rather than null.
        vd.setInitialData(placard, data.getString(KEY_APPLET_QR_CODE, ""))
    }

    companion object {
        private const val KEY_SHARED_PLACARD = "key_shared_placard"
        private const val KEY_APPLET_QR_CODE = "key_applet_qr_code"

        fun setPlacard(intent: Intent, placard: CommodityShareableImage, appletQrCode: String) {
            intent.putExtra(KEY_SHARED_PLACARD, placard)
            intent.putExtra(KEY_APPLET_QR_CODE, appletQrCode)
        }
    }

    private inner class ShareCommodityPlacardDelegateCallback : ShareCommodityPlacardDelegate.Callback {
        override fun onSharePlacard(placard: Bitmap) {
            // requireActivity throws if the fragment is no longer attached when the share is
            // triggered.
            ShareHelper.shareImage(requireActivity(), placard, ShareTarget.CIRCLE_FRIENDS)
        }
    }
}
