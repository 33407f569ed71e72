/*
 * Formats phone-number typing in a TextView as space-separated groups of 3-4-4 digits, capped at
 * 13 characters. The init block sets up the optional clear button, the phone keyboard and a length
 * filter, then registers this watcher. Each afterTextChanged call rewrites the Editable in place
 * and reports the digits-only number, with the Checkers.isMobile result, through onMobileChanged.
 * lastLength carries the previous length between calls so that typing can be told from deleting.
 */
package com.obrinor.business.util.textwatch

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Selection
import android.view.View
import android.widget.TextView
import com.obrinor.business.util.Checkers

class AccountTextWatch(
    textView: TextView,
    private val clearView: View?,
    private val onMobileChanged: (String, Boolean) -> Unit
) : SimpleTextWatch(textView) {

    /**
     * Length of the previous pass's text, spaces included; a larger new length means the edit
     * added characters.
     */
    private var lastLength = 0

    init {
        clearView?.visibility = View.GONE
        clearView?.setOnClickListener {
            textView.setText("")
        }
        textView.inputType = InputType.TYPE_CLASS_PHONE
        // Appended to the existing filters so they are kept; 13 allows 11 digits plus two
        // separators.
        textView.filters = textView.filters + InputFilter.LengthFilter(13)
        textView.addTextChangedListener(this)
    }

    // Formats the input as a phone number in groups of 3-4-4 digits
    override fun afterTextChanged(et: TextView, s: Editable) {
        // Detached while the Editable is rewritten so the appends and inserts below do not
        // re-enter this method; it is reattached at the end.
        et.removeTextChangedListener(this)
        val selectionStart = Selection.getSelectionStart(s).let {
            if (it < 0) {
                0
            } else {
                it
            }
        }
        val isAdding = s.length > lastLength

        if (s.length > 13) {
            s.delete(selectionStart - 1, selectionStart)
        } else {
            // Cursor at the end: separators are handled one step at a time, e.g. typing the third
            // digit of "138" gives "138 ", while backspacing "138 1234 " to length 8 also drops
            // the digit before the removed space, giving "138 123".
            if (s.length == selectionStart) {
                if (s.length == 3) {
                    if (isAdding) {
                        s.append(" ")
                    } else {
                        delete(s)
                    }
                } else if (s.length == 8) {
                    if (isAdding) {
                        s.append(" ")
                    } else {
                        delete(s)
                    }
                }
            } else {
                // Cursor mid-text: all spaces are stripped and the separators rebuilt from the raw
                // digits.
                var str = s.toString().replace(" ".toRegex(), "")
                if (s.isNotEmpty()) {
                    s.clear()
                }
                s.append(str)

                if (s.length == 3) {
                    if (isAdding) {
                        s.append(" ")
                    }
                } else if (s.length >= 7) {
                    // For 7 or more digits, e.g. "1381234" becomes "138 1234" and then "138 1234
                    // ", since index 8 is then the end.
                    s.insert(3, " ")
                    s.insert(8, " ")
                } else if (s.length > 3) {
                    s.insert(3, " ")
                }
                try {
                    // When adding leaves the cursor at 4 or 9, just after a separator position, it
                    // is moved one further; an out-of-range position throws and is caught here.
                    Selection.setSelection(s, if (isAdding && selectionStart in arrayOf(4, 9)) selectionStart + 1 else selectionStart)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            checkPhoneNumber(s.toString().replace(" ".toRegex(), ""))
            // The clear button shows only while there is text; the over-length branch above skips
            // both this and the callback.
            clearView?.visibility = if (s.toString().isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        lastLength = s.length
        et.addTextChangedListener(this)
    }

    private fun delete(s: Editable) {
        val index = s.lastIndex
        s.delete(index, s.length)
    }

    private fun checkPhoneNumber(phone: String) {
        onMobileChanged.invoke(phone, Checkers.isMobile(phone))
    }
}
