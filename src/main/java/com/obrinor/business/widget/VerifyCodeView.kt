/*
 * Sets up an EditText for numeric input, with a length filter, centered text and wide letter
 * spacing. One after-text listener reports each change along with whether all six digits are
 * present.
 */
package com.obrinor.business.widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.CycleInterpolator
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.doAfterTextChanged
import com.kelin.uikit.tools.KeyBordUtil

/**
 * 短信验证码输入框：只能输入 [CODE_LENGTH] 位数字，输满时回调输入完成。
 */
class VerifyCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    companion object {
        private const val CODE_LENGTH = 6
    }

    private var onChanged: ((text: String, isDone: Boolean) -> Unit)? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        gravity = Gravity.CENTER
        letterSpacing = 1f
        // The field is read on each change, so a listener set later still receives later edits.
        doAfterTextChanged { onChanged?.invoke(it.toString(), it?.length == CODE_LENGTH) }
    }

    /** 验证码改变时回调当前的验证码和是否已经输满。 */
    fun setOnVerifyCodeChangedListener(l: (text: String, isDone: Boolean) -> Unit) {
        onChanged = l
    }

    /** 获取焦点并弹出软键盘，开始输入。 */
    fun input() {
        requestFocus()
        KeyBordUtil.showSoftKeyboard(this)
    }

    /** 验证码错误：抖动一下并清空。 */
    fun animClear() {
        // Three cycles over 300ms swing the view by up to 20 pixels, and the end action puts the
        // translation back to 0.
        animate().translationX(20f).setInterpolator(CycleInterpolator(3f)).setDuration(300)
            .withEndAction { translationX = 0f }.start()
        // Clearing fires the after-text listener with an empty code and isDone false.
        text?.clear()
    }
}
