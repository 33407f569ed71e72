/*
 * Hosts the text editor view and drives what it saves from a serializable decoupler. The decoupler
 * goes into an Intent under a fixed key and is read back from the fragment's arguments when first
 * used. The inner callback hands the delegate its hint, old value and length limit, and records
 * each edit in currentValue. The save menu is enabled only while that text differs from the old
 * value. On save, the text is checked against the minimum length, then given straight to the
 * decoupler or sent through a request built from its API observable.
 */
package com.obrinor.business.ui.common

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import com.kelin.proxyfactory.ProxyFactory
import com.kelin.uikit.presenter.BaseFragmentPresenter
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.R
import com.obrinor.business.decoupler.CommonTextEditorDeCoupler

/**
 * 通用的文本输入框。用于文本的编辑。
 * 要启动此页面，请通过[setDeCoupler]方法，设置一个[CommonTextEditorDeCoupler]来实现。
 */
class CommonTextEditorFragment
    : BaseFragmentPresenter<CommonTextEditorDelegate, CommonTextEditorDelegate.Callback>() {

    companion object {

        private const val KEY_PAGE_DE_COUPLER = "key_page_de_coupler"

        /**
         * 设置该Fragment的解耦器。否则该Fragment将无法使用。
         */
        fun <D> setDeCoupler(intent: Intent, deCoupler: CommonTextEditorDeCoupler<D>) {
            intent.putExtra(KEY_PAGE_DE_COUPLER, deCoupler)
        }

    }

    private val deCoupler by lazy {
        // The cast is unchecked, and requireArguments throws if the fragment has no arguments.
        requireArguments().getSerializable(KEY_PAGE_DE_COUPLER) as CommonTextEditorDeCoupler<Any>
    }

    // Stays null until the delegate's watcher first reports text through the inner callback.
    private var currentValue: String? = null

    // Hint and old value are read from the decoupler once, when the delegate first asks for the
    // callback.
    override val viewCallback: CommonTextEditorDelegate.Callback by lazy {
        CommonTextEditorDelegateCallback(
            deCoupler.inputHint,
            deCoupler.fieldValue
        )
    }

    private var commitMenu: MenuItem? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        //右上角显示一个menu。
        inflater.inflate(R.menu.menu_save, menu)
        menu.let {
            it.getItem(0).apply {
                // Text-only mode labels the item "done", since it hands the text back and does no
                // network save.
                title = getString(if (deCoupler.justForText) R.string.done else R.string.save)
                commitMenu = this
            }
        }
        // The save item always starts disabled and grey; later edits re-enable it.
        setMenuTextColor(false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.menu_save -> {
                val min = deCoupler.minInputLength
                // With a minimum of 5, an empty field shows the no-input toast, 3 characters show
                // the minimum-length toast, and 5 or more commit.
                val currentSize = currentValue?.length ?: 0
                if (currentSize < min) {
                    if (currentSize == 0) {
                        ToastUtil.showErrorToast(R.string.you_have_not_enter_any_words) //还没有输入内容。
                    } else {
                        ToastUtil.showErrorToast(getString(R.string.please_enter_min_size_words, min)) //字数不足
                    }
                } else {
                    onCommitValue(currentValue)
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * 点击保存按钮。提交结果。通过[deCoupler]提交，由[deCoupler]决定提交到哪里去。
     */
    private fun onCommitValue(textValue: String?) {
        if (deCoupler.justForText) {
            deCoupler.onInputFinished(requireActivity(), textValue ?: "")
        } else {
            // Wraps the decoupler's observable so the current text becomes the request parameter;
            // success shows a toast and passes the response to the decoupler, failure shows the
            // error's display message.
            ProxyFactory.createIdProxy { it: String ->
                deCoupler.getApiObservable(it)
            }
                .progress(requireActivity())
                .onSuccess { _, data ->
                    //保存成功。
                    ToastUtil.showSuccessToast(R.string.submit_success)
                    deCoupler.onCommitSuccess(requireActivity(), data)
                }
                .onFailed { _, exp ->
                    //保存失败
                    ToastUtil.showErrorToast(exp.displayMessage)
                }
                .request(textValue ?: "")
        }
    }

    // If the menu is not inflated yet, as when the initial text is reported during binding, this
    // does nothing.
    private fun setMenuTextColor(enable: Boolean) {
        commitMenu?.apply {
            isEnabled = enable
            // The title is rebuilt each time as a span over its full length, black when enabled
            // and grey when disabled.
            val spanTitle = SpannableString(title)
            spanTitle.setSpan(
                ForegroundColorSpan(Color.parseColor(
                    if (enable) "#000000" else "#AAAAAA"
                )),
                0,
                title.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            title = spanTitle
        }
    }

    private inner class CommonTextEditorDelegateCallback(
        private val inputHint: String,
        private val oldValue: String?
    ): CommonTextEditorDelegate.Callback {


        override fun getOldValue(): String? = oldValue

        override fun getInputHint(): String = inputHint

        override fun getMaxInputLength(): Int = deCoupler.maxInputLength

        override fun onTextValueChanged(textValue: String?) {
            currentValue = textValue
            // Restoring the exact old value disables saving again; a value truncated on load
            // differs from it and so starts enabled.
            setMenuTextColor(currentValue != oldValue)
        }

    }
}
