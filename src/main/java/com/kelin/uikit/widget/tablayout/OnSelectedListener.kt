/*
 * Receives the index of the selected tag through onSelected.
 */
package com.kelin.uikit.widget.tablayout

/**
 * 标签被选中的监听。
 */
interface OnSelectedListener {
    fun onSelected(index: Int)
}
