/*
 * Covers code write-off with the scan page and the records list against the stub server. scanPage
 * grants the camera permission and starts the scan page from a throwaway activity. The tests then
 * pass payloads straight to onGotQrCode instead of scanning. Accepted codes open a confirm page or
 * a success page. Used codes and unknown payloads only show a toast. The records page is filtered
 * by type and by day through its dialogs.
 */
package com.obrinor.business.ui.check

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.kelin.uikit.BaseFragmentActivity
import com.obrinor.business.AppTest
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.domain.model.AppletPath
import com.obrinor.business.domain.model.HomeMenu
import com.obrinor.business.ui.common.ScanQRCodeCouponCheckActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Code write-off and the write-off records. */
class CheckPagesTest : AppTest() {

    private fun scanPage(): ScanQRCodeCouponCheckActivity {
        // Without the camera permission, the scan page would not open its scanner.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        ScanQRCodeCouponCheckActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get(), "扫码核销")
        return next()
    }

    /**
     * Matches substrings, so a label that contains the text also counts.
     */
    private fun Activity.shows(text: String) = texts().any { text in it }

    @Test
    fun orderCodeIsCheckedConfirmedAndRecorded() {
        login()
        // Code type 3 is an order code. The wait that follows holds until the confirm page has
        // been started.
        scanPage().onGotQrCode("""{"code": 3, "value": "88880002"}""")
        until { shadowOf(app).peekNextStartedActivity() != null }
        val confirm = next<BaseFragmentActivity>()
        until { confirm.shows("欧步诺 T2 电动摩托车") }
        confirm.findViewById<TextView>(R.id.btnCheckConfirm).performClick()
        until { shadowOf(app).peekNextStartedActivity() != null }
        val success = next<BaseFragmentActivity>()
        assertTrue(success.shows("88880002"))
        assertTrue(success.shows("订单"))
        Navigator.jumpToFunctionPageByMenu(app, HomeMenu("核销记录", "", AppletPath.COUPON_CHECK_LIST))
        val records = next<BaseFragmentActivity>()
        until { records.shows("88880002") }
    }

    @Test
    fun scanningGoesOnWhenThePageComesBack() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val page = Robolectric.buildActivity(ScanQRCodeCouponCheckActivity::class.java).setup()
        // A full pause-to-resume cycle must leave the barcode view with a camera instance again.
        page.pause().stop().restart().start().resume()
        assertNotNull(page.get().findViewById<DecoratedBarcodeView>(R.id.bvBarcode).barcodeView.cameraInstance)
    }

    @Test
    fun offlineCodeGoesToSuccessAndUsedOrUnknownCodesAreRefused() {
        login()
        val scan = scanPage()
        // The stub holds this offline code as already used, so only a toast appears.
        scan.onGotQrCode("""{"code": 2, "value": "66660004"}""")
        until { toast() == "该核销码已核销" }
        // A payload that is not the JSON form is refused as an unknown code.
        scan.onGotQrCode("not a qr code payload")
        until { toast() == app.getString(R.string.unknown_check_code) }
        scan.onGotQrCode("""{"code": 2, "value": "66660001"}""")
        until { shadowOf(app).peekNextStartedActivity() != null }
        val success = next<BaseFragmentActivity>()
        assertTrue(success.shows("66660001"))
        assertTrue(success.shows("线下码"))
    }

    @Test
    fun albumImageWithoutQrCodeIsUnknown() {
        login()
        val scan = scanPage()
        scan.findViewById<TextView>(R.id.tvAlbum).performClick()
        // The picked file is 64 bytes that hold no QR code, so decoding finds none.
        val picked = File(app.cacheDir, "blank.png").apply { writeBytes(ByteArray(64)) }
        val request = shadowOf(scan).nextStartedActivityForResult
        // The album result is delivered by hand, because the picker is only recorded and never
        // runs.
        shadowOf(scan).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        until { toast() == app.getString(R.string.unknown_check_code) }
    }

    @Test
    fun recordsFilterByTypeAndByDay() {
        login()
        Navigator.jumpToFunctionPageByMenu(app, HomeMenu("核销记录", "", AppletPath.COUPON_CHECK_LIST))
        val page = next<BaseFragmentActivity>()
        until { page.shows("77770001") }
        page.findViewById<TextView>(R.id.tvFilter).performClick()
        // Choosing the offline type must relabel the filter and drop the order code 77770001 from
        // the list.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.rlOffline).performClick()
        until { page.findViewById<TextView>(R.id.tvFilter).text == "线下码" && !page.shows("77770001") }
        assertTrue(page.shows("66660004"))
        // Cleared because the date click follows the filter click within the guard's window.
        passClickGuard()
        page.findViewById<TextView>(R.id.tvCheckTime).performClick()
        // Confirming the picker's preset day changes the time label. That day must not include
        // 66660004.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_confirm).performClick()
        until { page.findViewById<TextView>(R.id.tvCheckTime).text != app.getString(R.string.check_time) && !page.shows("66660004") }
    }
}
