/*
 * Builds the text editing screen, reading its length limit, hint and starting text from the
 * Callback when it binds. A length filter caps input, and a text watcher keeps the clear icon and
 * the counter in step with the text while reporting each change back to the Callback. The watcher
 * is attached before the starting text is set, so that first setText already runs through it. The
 * clear icon empties the field through the same watcher, then refocuses the field and opens the
 * keyboard.
 */
package com.obrinor.business.ui.common

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView

import com.kelin.uikit.delegate.BaseViewDelegate
import com.kelin.uikit.presenter.ViewPresenter
import com.kelin.uikit.setVisibleOrGone
import com.kelin.uikit.tools.KeyBordUtil
import com.obrinor.business.R

/**
 * 通用文本编辑页面的视图，支持输入长度限制、字数统计以及一键清除。
 */
class CommonTextEditorDelegate  : BaseViewDelegate<CommonTextEditorDelegate.Callback>() {

    /**
     * Supplied by the hosting presenter; bindView pulls the configuration from it once and pushes
     * every later text change back through it.
     */
    interface Callback: BaseViewDelegateCallback {
        //返回输入框目前的值。
        fun getOldValue(): String?

        //返回输入框的提示。
        fun getInputHint(): String

        //输入框的输入当值发生变化是出发的回调。
        fun onTextValueChanged(textValue: String?)

        //获取最大输入长度。
        fun getMaxInputLength(): Int
    }

    override val rootLayoutId: Int = R.layout.fragment_common_text_editor

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        val editText = findViewById<AppCompatEditText>(R.id.etTextValue)
        val maxInputLength = viewCallback.getMaxInputLength()
        //未指定最大长度时，输入框最多允许输入500个字符，但不显示计数。
        val maxLength = if (maxInputLength > 0) maxInputLength else 500
        // Appends to any existing filters rather than replacing them, so the cap applies alongside
        // them.
        editText.filters += InputFilter.LengthFilter(maxLength)
        editText.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs for typed edits and also for the programmatic setText calls in bindView and the
            // clear handler.
            override fun afterTextChanged(s: Editable?) {
                val ivClear = findViewById<AppCompatImageView>(R.id.ivTextClear)
                ivClear.setVisibleOrGone(!s.isNullOrEmpty())
                viewCallback.onTextValueChanged(s?.toString())
                if (maxInputLength > 0) {
                    val tvCounter = findViewById<TextView>(R.id.tvCounter)
                    // Typing 12 characters with a limit of 100 shows "12/100"; with no limit the
                    // counter stays hidden and is not touched.
                    tvCounter.text = "${s?.length ?: 0}/$maxInputLength"
                }
            }

        })
        findViewById<TextView>(R.id.tvCounter).run {
            if (maxInputLength > 0) {
                // This placeholder is shown only until the setText below runs the watcher, which
                // writes the real count.
                text = "0/$maxInputLength"
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        editText.hint = viewCallback.getInputHint()
        val oldValue = viewCallback.getOldValue().let {
            // With the default 500 cap, a 600 character value keeps its first 500, so the cursor
            // index used below stays inside the text.
            if (it != null && it.length > maxLength) {
                it.substring(0, maxLength)
            } else {
                it
            }
        }
        editText.setText(oldValue)
        editText.setSelection(oldValue?.length ?: 0)
        val ivClear = findViewById<AppCompatImageView>(R.id.ivTextClear)
        bindClickEvent(ivClear)
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when(v.id) {
            R.id.ivTextClear -> {
                val editText = findViewById<AppCompatEditText>(R.id.etTextValue)
                // Clearing goes through the watcher too, which hides the icon, resets the counter
                // and reports an empty string.
                editText.setText(null)
                editText.requestFocus()
                KeyBordUtil.showSoftKeyboard(editText)
            }
        }
    }

}
