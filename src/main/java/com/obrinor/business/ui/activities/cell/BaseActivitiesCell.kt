/*
 * Shared base for activity rows. It applies the configured top padding while keeping the other
 * paddings, and makes every row clickable. A tap goes to the video detail page or the regular
 * detail page depending on the item type.
 */
package com.obrinor.business.ui.activities.cell

import android.content.Context
import android.view.View
import com.kelin.uikit.listcell.SimpleCell
import com.obrinor.business.Navigator
import com.obrinor.business.domain.model.Activities

abstract class BaseActivitiesCell(val item: Activities, private val topPadding: Int) : SimpleCell() {

    override fun onBindData(iv: View) {
        iv.setPadding(iv.paddingLeft, topPadding, iv.paddingRight, iv.paddingBottom)
    }

    override val itemClickable: Boolean get() {
        return true
    }

    override fun onItemClick(iv: View, context: Context, position: Int) {
        if (item.isVideoType) {
            // A video item with a null videoPath ignores the tap instead of opening the video
            // page.
            if (item.videoPath != null) {
                Navigator.jumpToVideoActivitiesDetailPage(context, item)
            }
        } else {
            Navigator.jumpToActivitiesDetailPage(context, item)
        }
    }
}
