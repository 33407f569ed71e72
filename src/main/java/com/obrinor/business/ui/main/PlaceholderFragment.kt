/*
 * Shows a placeholder screen, a fragment whose only view is a text view built in code with fixed,
 * centered text.
 */
package com.obrinor.business.ui.main

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.kelin.uikit.BasicFragment

/**
 * 占位页面。
 */
class PlaceholderFragment : BasicFragment() {
    /**
     * Builds the view from the fragment's context instead of inflating a layout, so the inflater
     * and container arguments go unused.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return TextView(context).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            // Centers the text within the text view's own bounds.
            gravity = Gravity.CENTER
            text = "我是占位页面"
        }
    }
}
