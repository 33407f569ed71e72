/*
 * List delegate for category detail cells; updatePostStarState edits a video cell's like state in
 * place and redraws only that row.
 */
package com.obrinor.business.ui.activities

import com.kelin.uikit.delegate.ItemListDelegate
import com.kelin.uikit.listcell.Cell
import com.obrinor.business.ui.activities.cell.ActivitiesVideoCell

class ActivitiesCategoryDetailDelegate : ItemListDelegate<ActivitiesCategoryDetailDelegate.Callback, Cell>() {

    fun updatePostStarState(position: Int, hasLiked: Boolean) {
        val cell = adapter.dataList[position]
        if (cell is ActivitiesVideoCell) {
            with(cell.item) {
                this.hasLiked = hasLiked
                // Each call shifts the count by one whatever the old flag was, so liking at 5
                // gives 6.
                starNum = if (hasLiked) starNum.inc() else starNum.dec()
            }
            notifyItemChanged(position)
        }

    }

    interface Callback : ItemListDelegate.ItemListDelegateCallback<Cell> {
    }
}
