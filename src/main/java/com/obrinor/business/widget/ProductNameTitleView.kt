/*
 * Pager tab title that shows a product name in translucent white when idle and in solid white,
 * bold and slightly larger when selected.
 */
package com.obrinor.business.widget

import android.content.Context
import android.graphics.Color
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class ProductNameTitleView @JvmOverloads constructor(
    context: Context,
    private val selectedTextSize: Float = 24f,
    private val normalTextSize: Float = 23f
) : SimplePagerTitleView(context) {

    init {
        this.setNormalColor(Color.parseColor("#CCFFFFFF"))
        this.setSelectedColor(Color.WHITE)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        // onDeselected undoes both the selected state and the fake bold, so each selection change
        // flips the two together.
        this.isSelected = true
        //文本加粗处理
        this.paint.isFakeBoldText = true
        //设置字体缩略变大
        this.setTextSize(selectedTextSize)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        this.isSelected = false
        //文本加粗处理
        this.paint.isFakeBoldText = false
        this.setTextSize(normalTextSize)
    }

}
