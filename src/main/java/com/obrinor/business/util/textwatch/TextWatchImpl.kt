/*
 * All three callbacks do nothing, and their parameters are declared non-null, so overrides get
 * CharSequence and Editable without null checks.
 */
package com.obrinor.business.util.textwatch

import android.text.Editable
import android.text.TextWatcher

/**
 * [TextWatcher] 的空实现，子类只重写需要的方法。
 */
abstract class TextWatchImpl : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {}
}
