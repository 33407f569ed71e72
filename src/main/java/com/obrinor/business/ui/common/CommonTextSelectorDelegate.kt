/*
 * Fixes the list delegate's types: cells are CommonRichTextCell of Text, and Callback adds nothing
 * to the generic list callback.
 */
package com.obrinor.business.ui.common

import com.kelin.uikit.delegate.ItemListDelegate
import com.obrinor.business.domain.model.croe.Text
import com.obrinor.business.ui.common.cell.CommonRichTextCell

/**
 * 通用的文本选择列表（可搜索）。
 */
class CommonTextSelectorDelegate : ItemListDelegate<CommonTextSelectorDelegate.Callback, CommonRichTextCell<Text>>() {

    interface Callback : ItemListDelegate.ItemListDelegateCallback<CommonRichTextCell<Text>>
}
