/*
 * Passes text-change callbacks on to subclasses along with the watched TextView, which is held
 * only weakly. Once that view has been garbage-collected, the callbacks are silently dropped.
 * Subclasses implement only the after-change hook.
 */
package com.obrinor.business.util.textwatch

import android.text.Editable
import android.widget.TextView
import java.lang.ref.WeakReference

abstract class SimpleTextWatch(textView: TextView) : TextWatchImpl() {

    /**
     * Held weakly so the watcher does not keep the view alive.
     */
    private val mView: WeakReference<TextView> = WeakReference(textView)

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        mView.get()?.let {
            beforeTextChanged(it, s, start, count, after)
        }
    }

    protected fun beforeTextChanged(et: TextView, s: CharSequence, start: Int, count: Int, after: Int) {
        // do nothing
    }

    override fun afterTextChanged(s: Editable) {
        mView.get()?.let {
            afterTextChanged(it, s)
        }
    }

    protected abstract fun afterTextChanged(et: TextView, s: Editable)
}
