/*
 * Shows a group's name as a title row that opens the group's full activities list on tap, but only
 * when the group holds at least two activities.
 */
package com.obrinor.business.ui.activities.cell

import android.content.Context
import android.view.View
import android.widget.TextView
import com.kelin.uikit.listcell.SimpleCell
import com.kelin.uikit.setVisibleOrGone
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.domain.model.ActivitiesGroup

class ActivitiesGroupTitleCell(private val item: ActivitiesGroup) : SimpleCell() {

    override fun onBindData(iv: View) {
        iv.findViewById<TextView>(R.id.tvGroupName).text = item.groupName
        // The more marker follows itemClickable, so it is visible exactly when the row reacts to
        // taps: activitiesNum 1 hides it, and 2 shows it.
        iv.findViewById<TextView>(R.id.tvMore).setVisibleOrGone(itemClickable)
    }

    override val itemClickable: Boolean get() {
        return item.activitiesNum >= 2
    }

    override fun onItemClick(iv: View, context: Context, position: Int) {
        Navigator.jumpToActivitiesListPage(context, item.id, item.groupName)
    }

    override val itemLayoutRes: Int get() {
        return R.layout.cell_activities_group_title
    }

    override val haveItemClickBg: Boolean get() {
        return false
    }
}
