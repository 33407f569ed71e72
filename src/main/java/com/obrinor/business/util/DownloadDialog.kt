/*
 * Modal dialog with a circular progress bar and a message label; onCreate looks up both views,
 * after which updateProgress writes new values into them.
 */
package com.obrinor.business.util

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.kelin.uikit.tools.DeviceUtil
import com.obrinor.business.R
import com.obrinor.business.widget.CircularProgressBar

internal class DownloadDialog(context: Context) : Dialog(context, R.style.CommonWidgetDialog) {

    private var cpbProgressBar : CircularProgressBar? = null
    private var tvDownloadProgress : TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_download)
        // Neither outside touches nor the back key close it, so the caller must dismiss it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window?.attributes?.apply {
            width = DeviceUtil.getScreenWidth(context, 0.74)
        }

        cpbProgressBar = findViewById(R.id.cpbProgressBar)
        tvDownloadProgress = findViewById(R.id.tvDownloadProgress)
    }

    /**
     * Before onCreate runs, both views are still null, so the safe calls silently skip the update.
     */
    fun updateProgress(progress: Int, message: String) {
        cpbProgressBar?.setProgress(progress)
        tvDownloadProgress?.text = message
    }

}
