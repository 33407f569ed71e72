/*
 * Styles each picker column with a thin centred divider, seven visible rows, a pair of text
 * colours and a pair of text sizes.
 */
package com.obrinor.business.widget

import android.widget.LinearLayout
import com.obrinor.business.R
import org.jaaksi.pickerview.picker.BasePicker
import org.jaaksi.pickerview.widget.DefaultCenterDecoration
import org.jaaksi.pickerview.widget.PickerView

class CommonPickerViewInterceptor : BasePicker.Interceptor {

    override fun intercept(pickerView: PickerView<*>, params: LinearLayout.LayoutParams) {
        val resources = pickerView.resources
        val decoration = DefaultCenterDecoration(pickerView.context)
        decoration.setLineColor(resources.getColor(R.color.color_common_parting_line_bg))
        decoration.setLineWidth(0.5f)
        pickerView.setCenterDecoration(decoration)
        // With seven rows, three sit above and three below the centre item.
        pickerView.setVisibleItemCount(7)
        pickerView.setColor(resources.getColor(R.color.common_text_black), resources.getColor(R.color.grey_bbb))
        pickerView.setTextSize(14, 18)
    }
}
