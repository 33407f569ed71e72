/*
 * Bottom-anchored dialog that hosts a picker supplied through IPickerDialog. The picker calls
 * onCreate, which inflates a title/cancel/confirm layout, appends the picker's view and sizes the
 * window. showDialog then displays it.
 */
package com.obrinor.business.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import com.obrinor.business.R
import org.jaaksi.pickerview.dialog.IPickerDialog
import org.jaaksi.pickerview.picker.BasePicker

class CommonPickerDialog(
    context: Context,
    private val title: String = ""
) : Dialog(context, R.style.CommonWidgetDialog_BottomAnim), IPickerDialog {


    /**
     * The string resource is resolved once here, so the title is fixed at construction.
     */
    constructor(context: Context, @StringRes title: Int) : this(context, context.getString(title))

    override fun onCreate(picker: BasePicker) {
        val layout: ViewGroup =
            LayoutInflater.from(context).inflate(R.layout.dialog_pickerview_common, null) as ViewGroup
        val tvTitle = layout.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = title

        layout.findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            // Both buttons do nothing while canSelected returns false, so the dialog stays open
            // until the picker allows a choice.
            if (picker.canSelected()) {
                dismiss()
            }
        }
        layout.findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            if (picker.canSelected()) {
                dismiss()
                // The selection is confirmed only after the dialog has been dismissed.
                picker.onConfirm()
            }
        }
        // addView appends the picker's view after the inflated children, so it comes last in the
        // layout.
        layout.addView(picker.view())
        setCanceledOnTouchOutside(true)
        setContentView(layout)
        // The window is sized after setContentView so it spans the full width, wraps its content
        // in height and sits at the bottom.
        window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.BOTTOM)
        }
    }

    override fun showDialog() {
        show()
    }


}
