/*
 * Runs a full-screen launch screen that first checks for a failed signature verification or a
 * rooted device and shows a blocking warning dialog that closes the activity when confirmed. Only
 * when neither check trips does it hand control to SplashHelper, whose callback opens the main
 * screen and finishes this activity. Window flags, a transparent status bar and short-edge cutout
 * mode are applied around setContentView.
 */
package com.obrinor.business.ui.splash

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import com.kelin.uikit.BasicActivity
import com.kelin.uikit.tools.statusbar.StatusBarHelper
import com.obrinor.business.R
import com.obrinor.business.croe.AppModule
import com.obrinor.business.util.Checkers
import com.obrinor.business.util.StyleHelper

class Splash : BasicActivity() {
    private val splashHelper by lazy { SplashHelper(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        processStatusBar(Color.TRANSPARENT)
        setContentView(R.layout.activity_splash)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        StatusBarHelper.setStatusBarLightMode(this)
        // Signature failure is checked before root, so a device with both problems sees only the
        // signature dialog.
        if (AppModule.hasSignVerifyFailed) {
            StyleHelper.showConfirmDialogOnSure(this, getString(R.string.warn), getString(R.string.signature_verify_failed), null, getString(R.string.i_know)) {
                finish()
            }
        } else if (Checkers.isDeviceRooted()) {
            StyleHelper.showConfirmDialogOnSure(this, getString(R.string.warn), getString(R.string.device_rooted_tip), null, getString(R.string.i_know)) {
                finish()
            }
        } else {
            initSplash()
        }
    }

    /**
     * 初始化首页启动页面.
     */
    private fun initSplash() {
        splashHelper.initAppSplash {
            // handlerNextAction ignores the token flag, so the main screen opens whether or not
            // the token refresh succeeded.
            SplashHelper.handlerNextAction(this, it)
        }
    }

    override fun onDestroy() {
        window.setBackgroundDrawable(null)
        super.onDestroy()
    }
}
