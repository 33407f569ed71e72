/*
 * Switches an EditText between masked and plain password text on each click of another view, and
 * uses that view's selected flag to record which mode is showing.
 */
package com.obrinor.business.util

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText

class PswHelper private constructor(private val pswEditor: EditText, eye: View) {

    init {
        eye.apply {
            // Unselected means masked.
            isSelected = false
            setOnClickListener {
                if (it.isSelected) {
                    pswEditor.transformationMethod = PasswordTransformationMethod.getInstance()
                } else {
                    pswEditor.transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
                // Puts the caret after the last character, for example at 5 for a five-character
                // password.
                pswEditor.setSelection(pswEditor.text.length)
                // The flag is flipped only after the new mode is applied, so the check above reads
                // the state from before this click.
                it.isSelected = !it.isSelected
            }
        }
    }

    companion object {
        fun bind(pswEditor: EditText, eye: View) = PswHelper(pswEditor, eye)
    }
}
