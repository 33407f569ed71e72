/*
 * Scans a QR code from the camera or from an album photo, parses it as JSON into QRCodeInfo, and
 * sends its url value to one of two check APIs according to its code. Scanning pauses as soon as a
 * result arrives. It resumes when the result is rejected, when a check fails, or when the user
 * leaves the album picker without a photo. A successful check navigates away and finishes the
 * activity. Both proxies get their handlers in onCreate, before any scan can reach onGotQrCode,
 * and the camera waits for the CAMERA permission.
 */
package com.obrinor.business.ui.common

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.kelin.apiexception.ApiException
import com.kelin.okpermission.OkPermission
import com.kelin.photoselector.PhotoSelector
import com.kelin.proxyfactory.IdDataProxy
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.uikit.BasicActivity
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.model.PreOrderInfo
import com.obrinor.business.domain.model.QRCodeInfo
import com.obrinor.business.domain.typemodel.CouponType
import com.obrinor.business.util.StyleHelper
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * 扫码核销：二维码内容为[QRCodeInfo]，[QRCodeInfo.code]是[CouponType]的代码，值为核销码。
 * 订单提货码先做预核销再确认，线下码直接核销。
 */
class ScanQRCodeCouponCheckActivity : BasicActivity() {

    companion object {
        private const val KEY_PAGE_TITLE = "key_page_title"

        fun start(context: Context, title: String) {
            context.startActivity(Intent(context, ScanQRCodeCouponCheckActivity::class.java).putExtra(KEY_PAGE_TITLE, title))
        }
    }

    private val bvBarcode by lazy { findViewById<DecoratedBarcodeView>(R.id.bvBarcode) }

    private val preOrderCheckProxy by lazy(ScanQRCodeCouponCheckActivityPreOrderCheckProxyClosure2)

    /**
     * Takes the scanned value and calls the offline check. Unlike the order proxy, it is built
     * inline.
     */
    private val offlineCodeCheckProxy by lazy { ProxyFactory.createIdProxy { code: String -> API.LOGIC.offlineCodeCheck(code) } }

    /**
     * KotlinJsonAdapterFactory lets Moshi map QRCodeInfo by reflection.
     */
    private val qrCodeInfoAdapter by lazy { Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(QRCodeInfo::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_qr_code_coupon_check)
        title = intent.getStringExtra(KEY_PAGE_TITLE)
        // Keeps decoding frames and hands each result's text to onGotQrCode until the scanner is
        // paused.
        bvBarcode.decodeContinuous { onGotQrCode(it.text) }
        findViewById<View>(R.id.tvAlbum).setOnClickListener(ScanQRCodeCouponCheckActivityOnCreateClosure5(this))
        // An order code is pre-checked first. The returned PreOrderInfo goes to a confirm page
        // together with the code.
        preOrderCheckProxy.bind(this).progress(this).onSuccess { code, info ->
            Navigator.jumpToOrderCheckConfirmPage(this, code, info)
            finish()
        }.onFailed(::onCheckFailed)
        // An offline code is checked at once and leads to the success page, labelled with the
        // OFFLINE type name.
        offlineCodeCheckProxy.bind(this).progress(this).onSuccess { code, _ ->
            Navigator.jumpToCodeCheckSuccessPage(this, CouponType.OFFLINE.typeName, code)
            finish()
        }.onFailed(::onCheckFailed)
        // If camera access is refused, the page closes. The missing-permission dialog can let the
        // user retry through continueWorking.
        OkPermission.with(this)
            .interceptMissingPermissionDialog { renewable ->
                StyleHelper.showMissCameraDialog(this) { renewable.continueWorking(it) }
            }
            .addDefaultPermissions(Manifest.permission.CAMERA)
            .checkAndApply { allGranted, _ -> if (allGranted) bvBarcode.resume() else finish() }
    }

    override fun onResume() {
        super.onResume()
        bvBarcode.resume()
    }

    override fun onPause() {
        super.onPause()
        bvBarcode.pause()
    }

    /** 核销失败时提示服务器的信息，并继续扫描。 */
    private fun onCheckFailed(code: String, e: ApiException) {
        ToastUtil.showErrorToast(e.displayMessage)
        // Resumes scanning so the user can try another code.
        bvBarcode.resume()
    }

    /** 扫描或相册识别的结果，[code]为null表示未识别出二维码。 */
    fun onGotQrCode(code: String?) {
        // Pauses before parsing, so continuous decoding cannot start a second request while this
        // one runs.
        bvBarcode.pause()
        val info = code?.let {
            // Malformed JSON yields null instead of throwing, and a null code skips parsing; both
            // cases fall to the else branch.
            runCatching { qrCodeInfoAdapter.fromJson(it) }.getOrNull()
        }
        // The code is compared as a string with each CouponType code. The url field carries the
        // value sent for checking.
        when (info?.code?.toString()) {
            CouponType.ORDER.getCode() -> preOrderCheckProxy.request(info.url)
            CouponType.OFFLINE.getCode() -> offlineCodeCheckProxy.request(info.url)
            else -> {
                ToastUtil.showErrorToast(R.string.unknown_check_code)
                bvBarcode.resume()
            }
        }
    }

    fun decodeQRCode(bitmap: Bitmap): String? {
        // Holds one ARGB int per pixel, read row by row with a stride equal to the width, so a 200
        // by 100 image needs 20000 entries.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return try {
            // HybridBinarizer turns the luminance into black and white, and MultiFormatReader
            // tries each supported barcode format on it.
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        } catch (e: ReaderException) {
            // An image with no readable code becomes null, which onGotQrCode reports as an unknown
            // code.
            null
        }
    }
}

class ScanQRCodeCouponCheckActivityOnCreateClosure5(private val activity: ScanQRCodeCouponCheckActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Pauses the camera scanner so it cannot report a code while the picker is open.
        activity.findViewById<DecoratedBarcodeView>(R.id.bvBarcode).pause()
        PhotoSelector.openPhotoSelectorSingle(activity) { photo ->
            if (photo != null) {
                // decodeFile returns null when the file cannot be decoded; that case is handled
                // below as an unrecognized code.
                val bitmap = BitmapFactory.decodeFile(photo.uri)
                // 开始对图像资源解码
                if (bitmap != null) {
                    activity.onGotQrCode(activity.decodeQRCode(bitmap))
                } else {
                    activity.onGotQrCode(null)

                }
            } else {
                // Cancelling the picker only resumes camera scanning.
                activity.findViewById<DecoratedBarcodeView>(R.id.bvBarcode).resume()
            }
        }
    }

}

object ScanQRCodeCouponCheckActivityPreOrderCheckProxyClosure2 : () -> IdDataProxy<String, PreOrderInfo> {

    override fun invoke(): IdDataProxy<String, PreOrderInfo> {
        // Each invocation builds a new proxy that sends the scanned value to preOrderCheck.
        return ProxyFactory.createIdProxy {
            API.LOGIC.preOrderCheck(it)
        }
    }

}
