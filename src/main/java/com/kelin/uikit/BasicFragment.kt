/*
 * Tracks whether a Fragment is really visible: resumed, not hidden, and with any BasicFragment
 * parent itself really visible. onRealResume/onRealPause and the statistics calls fire only when
 * that combined state flips. Every resume, pause and hidden change re-evaluates the state. A flip
 * is pushed down to BasicFragment children, so nested pages follow their parent; a parent that is
 * not a BasicFragment counts as visible.
 */
package com.kelin.uikit

import androidx.fragment.app.Fragment
import com.kelin.uikit.tools.statistics.StatisticsHelper

/**
 * 所有 Fragment 的基类，在页面真正可见和不可见时回调 [onRealResume] 和 [onRealPause]。
 */
open class BasicFragment : Fragment() {

    private var isFragmentResumed = false

    private var isRealVisible = false

    /** 页面真正可见：已恢复、未隐藏，且父 Fragment 也真正可见。 */
    open fun onRealResume() {}

    /** 页面不再真正可见。 */
    open fun onRealPause() {}

    override fun onResume() {
        super.onResume()
        isFragmentResumed = true
        checkRealVisible()
    }

    override fun onPause() {
        isFragmentResumed = false
        // Evaluated before super.onPause, so onRealPause runs while the Fragment is still in its
        // resumed state.
        checkRealVisible()
        super.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        checkRealVisible()
    }

    private fun checkRealVisible() {
        val parent = parentFragment
        val visible = isFragmentResumed && !isHidden && (parent !is BasicFragment || parent.isRealVisible)
        // Callbacks fire only on a change, so repeated lifecycle events give no duplicate calls.
        if (visible != isRealVisible) {
            isRealVisible = visible
            if (visible) onRealResume() else onRealPause()
            if (visible) StatisticsHelper.onPageResume(this, javaClass.simpleName) else StatisticsHelper.onPagePause(this, javaClass.simpleName)
            // The children are only read while the Fragment is added.
            if (isAdded) childFragmentManager.fragments.forEach { (it as? BasicFragment)?.checkRealVisible() }
        }
    }
}
