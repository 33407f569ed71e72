/*
 * Binds a video activity row with its cover image, title, play count and a like counter whose
 * selected state follows hasLiked. Taps on the star and the share icon are both reported as child
 * clicks. Only the share icon is acted on in onItemChildClick, where it shares the item as an
 * applet page keyed by the item's id.
 */
package com.obrinor.business.ui.activities.cell

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.kelin.uikit.dp2px
import com.obrinor.business.EnvConfig
import com.obrinor.business.R
import com.obrinor.business.domain.model.Activities
import com.obrinor.business.model.ShareTarget
import com.obrinor.business.util.ShareHelper
import com.obrinor.business.util.netWork

class ActivitiesVideoCell(item: Activities, topPadding: Int = 10.dp2px) : BaseActivitiesCell(item, topPadding) {

    override fun onBindData(iv: View) {
        super.onBindData(iv)

        iv.findViewById<AppCompatImageView>(R.id.ivImage).netWork(item.showImageUrl)
        iv.findViewById<TextView>(R.id.tvActivitiesName).text = item.title
        iv.findViewById<TextView>(R.id.tvPlayTimes).text = getString(R.string.d_play_times, item.playNum)
        iv.findViewById<TextView>(R.id.tvStar).run {
            // Counts of 10000 or more are divided by 10000.0 for the f_w format, so 25000 becomes
            // 2.5. Smaller counts show as the plain integer.
            text = if (item.starNum >= 10000) {
                getString(R.string.f_w, item.starNum / 10000.0)
            } else {
                item.starNum.toString()
            }
            isSelected = item.hasLiked
        }
    }

    override fun getClickableIds(): IntArray {
        return intArrayOf(R.id.tvStar, R.id.ivShare)
    }

    override fun onItemChildClick(iv: View, context: Context, position: Int, v: View) {
        if (v.id == R.id.ivShare) {
            // Context is cast to Activity, so binding this cell with a non-Activity context throws
            // ClassCastException when share is tapped.
            ShareHelper.shareApplet(
                context as Activity, ShareTarget.WEI_CHAT, "https://www.share-home.example", item.title, "",
                item.firstImage, "/pages/activityDetail/activityDetail?id=${item.id}", EnvConfig.getEnv().APPLET_ID
            )
        }
    }

    override val itemLayoutRes: Int get() {
        return R.layout.cell_activities_video
    }
}
