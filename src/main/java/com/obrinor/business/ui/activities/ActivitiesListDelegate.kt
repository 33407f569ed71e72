/*
 * Hosts a list of Cell items and updates a video cell's like state in place, without reloading the
 * list.
 */
package com.obrinor.business.ui.activities

import com.kelin.uikit.delegate.ItemListDelegate
import com.kelin.uikit.listcell.Cell
import com.obrinor.business.R
import com.obrinor.business.ui.activities.cell.ActivitiesVideoCell

class ActivitiesListDelegate : ItemListDelegate<ActivitiesListDelegate.Callback, Cell>() {

    override val rootLayoutId: Int
        get() = R.layout.fragment_activities_list

    /**
     * Cells that are not ActivitiesVideoCell are skipped. The count moves by one in either
     * direction, so a starNum of 5 becomes 6 when liked and 4 when unliked.
     */
    fun updatePostStarState(position: Int, hasLiked: Boolean) {
        (adapter.dataList[position] as? ActivitiesVideoCell)?.let {
            it.item.hasLiked = hasLiked
            it.item.starNum = it.item.starNum + if (hasLiked) {
                1
            } else {
                -1
            }
            // Redraws only the changed row.
            notifyItemChanged(position)
        }
    }

    interface Callback : ItemListDelegateCallback<Cell>
}
