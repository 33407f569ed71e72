/*
 * Binds a standard activities row on top of the base cell's top padding. It fills in the image,
 * title and time, plus an optional status label, an optional publish address and a join button.
 * The join button's taps are reported separately through getClickableIds. The status label and the
 * button appear only for items flagged isActivity, and both are enabled only while the item is
 * underway.
 */
package com.obrinor.business.ui.activities.cell

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.kelin.uikit.dp2px
import com.kelin.uikit.setVisibleOrGone
import com.obrinor.business.R
import com.obrinor.business.domain.model.Activities
import com.obrinor.business.util.netWork

class ActivitiesNormalCell(item: Activities, topPadding: Int = 10.dp2px) : BaseActivitiesCell(item, topPadding) {

    override fun onBindData(iv: View) {
        super.onBindData(iv)

        iv.findViewById<AppCompatImageView>(R.id.ivImage).netWork(item.showImageUrl)
        iv.findViewById<TextView>(R.id.tvStatus).run {
            if (item.isActivity) {
                isEnabled = item.underway
                text = if (item.underway) getString(R.string.underway) else getString(R.string.finished)
                setVisibleOrGone(true)
            } else {
                setVisibleOrGone(false)
            }
        }
        iv.findViewById<TextView>(R.id.tvActivitiesName).text = item.title
        iv.findViewById<TextView>(R.id.tvShowTime).text = item.showTime
        iv.findViewById<TextView>(R.id.tvPublishAddress).run {
            // The address shows only for type 5 with a non-blank address. Any other type, or a
            // null or blank address, hides the view.
            if (item.type == 5 && !item.publishAddress.isNullOrBlank()) {
                text = item.publishAddress
                setVisibleOrGone(true)
            } else {
                setVisibleOrGone(false)
            }
        }
        iv.findViewById<Button>(R.id.btnJoin).run {
            // Text and enabled state are set only for activities. Otherwise they are left as they
            // are, and the next call hides the button.
            if (item.isActivity) {
                isEnabled = item.underway
                text = if (item.underway) getString(R.string.join_activities) else getString(R.string.finished)
            }
            setVisibleOrGone(item.isActivity)
        }
    }

    override fun getClickableIds(): IntArray {
        return intArrayOf(R.id.btnJoin)
    }

    override val itemLayoutRes: Int get() {
        return R.layout.cell_activities_normal
    }
}
