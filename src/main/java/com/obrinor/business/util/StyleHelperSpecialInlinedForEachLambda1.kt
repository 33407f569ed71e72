package com.obrinor.business.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.kelin.uikit.setVisibleOrGone
import com.obrinor.business.domain.model.SelectableText

class StyleHelperSpecialInlinedForEachLambda1(
    private val ivCheckedFlag: View,
    private val operation: SelectableText,
    private val inflater: LayoutInflater,
    private val llOperations: ViewGroup
) : View.OnClickListener {
    override fun onClick(view: View?) {
        operation.isSelected = !operation.isSelected
        ivCheckedFlag.setVisibleOrGone(operation.isSelected)
    }

}
