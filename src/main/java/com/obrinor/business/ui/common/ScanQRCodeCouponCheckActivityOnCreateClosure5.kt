package com.obrinor.business.ui.common

import android.graphics.BitmapFactory
import android.view.View
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.kelin.photoselector.PhotoSelector
import com.obrinor.business.R

class ScanQRCodeCouponCheckActivityOnCreateClosure5(private val activity: ScanQRCodeCouponCheckActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.findViewById<DecoratedBarcodeView>(R.id.bvBarcode).pause()
        PhotoSelector.openPhotoSelectorSingle(activity) { photo ->
            if (photo != null) {
                val bitmap = BitmapFactory.decodeFile(photo.uri)
                // 开始对图像资源解码
                if (bitmap != null) {
                    activity.onGotQrCode(activity.decodeQRCode(bitmap))
                } else {
                    activity.onGotQrCode(null)

                }
            } else {
                activity.findViewById<DecoratedBarcodeView>(R.id.bvBarcode).resume()
            }
        }
    }

}
