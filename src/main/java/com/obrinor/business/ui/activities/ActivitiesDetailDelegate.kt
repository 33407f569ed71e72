/*
 * Fills the activity detail page from an Activities model and sends join and share taps to the
 * Callback. setInitialData sets the header image and text fields. It then shows or hides three
 * sections: the map, the HTML detail body and the join footer. Each section's visibility comes
 * from the model's fields.
 */
package com.obrinor.business.ui.activities

import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import com.kelin.uikit.delegate.CommonViewDelegate
import com.kelin.uikit.presenter.ViewPresenter
import com.obrinor.business.R
import com.obrinor.business.domain.model.Activities
import com.obrinor.business.util.netWork

class ActivitiesDetailDelegate : CommonViewDelegate<ActivitiesDetailDelegate.Callback, Activities>() {

    override val rootLayoutId = R.layout.fragment_activities_detail

    override fun getPageStateFlags(): Int = super.getPageStateFlags()

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        // Only these two views are registered, so onViewClick only ever sees tvShare or btnJoin.
        bindClickEvent(containerView.findViewById(R.id.tvShare), containerView.findViewById(R.id.btnJoin))
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.btnJoin -> viewCallback.onJoin()
            R.id.tvShare -> viewCallback.onShare()
        }
    }

    override fun setInitialData(data: Activities) {
        containerView.findViewById<AppCompatImageView>(R.id.ivHeaderImage)
                .netWork(data.showImageUrl)
        containerView.findViewById<TextView>(R.id.tvActivitiesTitle)
                .text = data.title
        containerView.findViewById<TextView>(R.id.tvPublishTime)
                .text = data.showTime
        containerView.findViewById<TextView>(R.id.tvPublishAddress)
                .text = data.publishAddress
        // The address group and map show only when type is 5 and the address is non-blank. Every
        // other type, or a blank address, hides the group and leaves the WebView untouched.
        containerView.findViewById<Group>(R.id.gAddress).visibility = when (data.type) {
            5 -> if (!data.publishAddress.isNullOrBlank()) {
                containerView.findViewById<WebView>(R.id.webViewMap).apply {
                    visibility = View.VISIBLE
                    with(settings) { javaScriptEnabled = true }
                    // The address is URL-encoded so that spaces or ampersands in it cannot break
                    // the query string read by the local map page.
                    loadUrl("file:///android_asset/web/baidumap.html?address=${Uri.encode(data.publishAddress)}")
                }
                View.VISIBLE
            } else View.GONE
            else -> View.GONE
        }
        val detail = data.detail
        // A blank or null detail hides the content group without touching llContainer.
        containerView.findViewById<Group>(R.id.gActivitiesContent).visibility = if (detail.isNullOrBlank()) View.GONE
        else {
            containerView.findViewById<LinearLayout>(R.id.llContainer)
                    .removeAllViews()
            containerView.findViewById<LinearLayout>(R.id.llContainer)
                    .addView(WebView(context).apply {
                        val description = detail
                        // The detail string is rendered as HTML with an empty base URL.
                        loadDataWithBaseURL("", description, "text/html", "utf-8", null)
                    })

            View.VISIBLE
        }

        containerView.findViewById<LinearLayout>(R.id.llFooterBar)
                .visibility = if (data.isActivity) {
            containerView.findViewById<Button>(R.id.btnJoin).apply {
                // When underway is false the button is disabled and labelled as finished, so
                // onJoin is only reachable while the activity is running.
                isEnabled = data.underway
                text = if (data.underway) getString(R.string.join_activities) else getString(R.string.finished)
            }
            View.VISIBLE
        } else View.GONE
    }

    interface Callback : CommonViewDelegate.CommonViewDelegateCallback {
        fun onJoin()
        fun onShare()
    }
}
