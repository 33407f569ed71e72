/*
 * Activity that, by the PageMode extra, hosts one of four pages. It shows a normal Fragment, a
 * searchable Fragment with a search field added to the toolbar, a ViewPager of tabs filled by a
 * caller lambda, or a WebView. The companion launch methods build Intents through option objects.
 * A tab lambda cannot travel in an Intent, so it is kept in a static map under an integer id put
 * into the Intent, and removed when that Activity finishes. A URL page can instead open in an
 * external browser when the option asks for it.
 */
package com.kelin.uikit.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.kelin.uikit.BaseFragmentActivity
import com.kelin.uikit.R
import com.kelin.uikit.common.h5.AbsJsInterface
import com.kelin.uikit.common.h5.JsInterface
import com.kelin.uikit.common.search.SearchablePage
import com.kelin.uikit.common.search.Searcher
import com.kelin.uikit.flyweight.adapter.CommonFragmentStatePagerAdapter
import com.kelin.uikit.widget.tablayout.helper.ViewPagerTabLayoutHelper
import com.kelin.uikit.getString as uikitString

/**
 * 通用的页面：承载一个 Fragment（普通或搜索模式）、一组 Tab 页面或者一个 Web 页面。
 */
class Navigation : BaseFragmentActivity(), Searcher {

    companion object {
        internal const val KEY_H5_URL = "key_h5_url"
        internal const val KEY_H5_DATA = "key_h5_data"
        internal const val KEY_H5_COOKIE = "key_h5_cookie"
        internal const val KEY_H5_JS_INTERFACE = "key_h5_js_interface"
        internal const val KEY_H5_JS_NAME = "key_h5_js_name"
        private const val KEY_SEARCH_REAL_TIME = "key_search_real_time"
        private const val KEY_SEARCH_SHOW_KEYBOARD = "key_search_show_keyboard"
        private const val KEY_TAB_CALLBACK = "key_tab_callback"
        private const val KEY_PARENT_TAB = "key_parent_tab"

        /**
         * Lives only in process memory; if the process is recreated the map is empty and the tab
         * page finishes itself.
         */
        private val tabCallbacks = HashMap<Int, (CommonFragmentStatePagerAdapter) -> Unit>()
        /**
         * Ids start at 0 and grow with each tab launch, so the -1 default used when reading never
         * matches.
         */
        private var nextTabCallbackId = 0

        /**
         * Forwards to the top-level getString, imported under another name so this call does not
         * resolve to itself.
         */
        fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String = uikitString(resId, *formatArgs)

        /** 打开 [target] 页面。 */
        fun launch(context: Context, target: Class<out Fragment>, title: String = "") {
            val option = IntentOption(context)
            option.title(title)
            option.setTarget(target)
            option.start()
        }

        /**
         * 以搜索模式打开 [target] 页面，它必须实现 [SearchablePage]。
         * @param realTime 输入时即搜索，否则在键盘的搜索键按下时搜索。
         * @param showKeyboard 打开时弹出键盘。
         */
        fun launchSearch(context: Context, target: Class<out Fragment>, realTime: Boolean, showKeyboard: Boolean) {
            val option = SearchIntentOption(context)
            option.setTarget(target)
            option.intent.putExtra(KEY_SEARCH_REAL_TIME, realTime)
            option.intent.putExtra(KEY_SEARCH_SHOW_KEYBOARD, showKeyboard)
            option.start()
        }

        /**
         * 打开只有 Tab 的页面，[callback] 向适配器中添加页面。
         * @param isParentTab 为 true 时 Tab 在 Toolbar 之下，否则 Tab 在 Toolbar 中代替标题。
         */
        fun launchTabOnly(context: Context, title: String? = null, isParentTab: Boolean = true, callback: (CommonFragmentStatePagerAdapter) -> Unit) {
            val option = IntentOption(context)
            title?.also { option.title(it) }
            option.pageMode = PageMode.TAB_ONLY
            // The lambda is stored before start so it exists when the new Activity reads its id.
            val id = nextTabCallbackId++
            tabCallbacks[id] = callback
            option.intent.putExtra(KEY_TAB_CALLBACK, id)
            option.intent.putExtra(KEY_PARENT_TAB, isParentTab)
            option.start()
        }

        /** 打开 [url] 的 Web 页面。 */
        fun launchH5(context: Context, url: String, title: String, callback: ((H5Option) -> Unit)? = null) {
            startH5(context, title, callback, url) { putExtra(KEY_H5_URL, url) }
        }

        /** 打开显示 HTML 内容 [data] 的 Web 页面。 */
        fun launchH5ByData(context: Context, data: String, title: String, callback: ((H5Option) -> Unit)? = null) {
            startH5(context, title, callback, null) { putExtra(KEY_H5_DATA, data) }
        }

        /**
         * The title and content extras are written first, then the caller's lambda runs and may
         * change the intent or ask for the browser.
         */
        private fun startH5(context: Context, title: String, callback: ((H5Option) -> Unit)?, url: String?, content: Intent.() -> Unit) {
            val option = H5Option(context)
            option.intent.putExtra(KEY_PAGE_TITLE, title)
            option.intent.content()
            callback?.invoke(option)
            // Only URL pages can go to a browser; HTML data pages always open in this Activity.
            if (url != null && option.isByBrowser) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } else {
                option.start()
            }
        }
    }

    private val pageMode: PageMode
        get() = intent.getSerializableExtra(KEY_PAGE_MODE) as? PageMode ?: PageMode.NORMAL

    private var webView: WebView? = null

    override fun onCreatePage(savedInstanceState: Bundle?) {
        when (pageMode) {
            PageMode.SEARCH -> onCreateSearchPage(savedInstanceState)
            PageMode.TAB_ONLY -> onCreateTabPage()
            PageMode.H5 -> onCreateWebPage()
            else -> super.onCreatePage(savedInstanceState)
        }
    }

    private fun onCreateSearchPage(savedInstanceState: Bundle?) {
        // As in the base class, only a fresh start creates the target and calls onInitSearchPage;
        // a restored Fragment skips both.
        if (savedInstanceState == null) {
            val fragment = createTargetFragment()
            (fragment as SearchablePage).onInitSearchPage(this)
            showFragment(fragment)
        }
        val page = currentFragment as SearchablePage
        // The search field is inflated on every creation, since views are not restored the way
        // Fragments are.
        val input = LayoutInflater.from(this).inflate(R.layout.kelin_search_bar, toolbar, false) as EditText
        toolbar.addView(input)
        input.hint = page.getSearchHint()
        // Both flags default to true when the extras are absent.
        val realTime = intent.getBooleanExtra(KEY_SEARCH_REAL_TIME, true)
        if (realTime) {
            input.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Each text change searches; clearing the text to empty calls onSearchCancel
                // instead.
                override fun afterTextChanged(s: Editable) {
                    search(page, s.toString())
                }
            })
        }
        input.setOnEditorActionListener { v, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search(page, v.text.toString()) }
        }
        if (intent.getBooleanExtra(KEY_SEARCH_SHOW_KEYBOARD, true)) {
            input.requestFocus()
            // The keyboard is requested in a posted runnable, not at once, after the field has
            // been added to the toolbar.
            input.post { (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(input, 0) }
        }
    }

    private fun search(page: SearchablePage, key: String) {
        if (key.isEmpty()) page.onSearchCancel() else page.onSearch(key)
    }

    private fun onCreateTabPage() {
        // An unknown id, such as after process recreation or a missing extra, closes the page.
        val callback = tabCallbacks[intent.getIntExtra(KEY_TAB_CALLBACK, -1)] ?: return finish()
        // The pager needs a view id, because FragmentStatePagerAdapter adds its Fragments to the
        // container by that id.
        val pager = ViewPager(this).apply { id = R.id.kelin_view_pager }
        val adapter = CommonFragmentStatePagerAdapter(supportFragmentManager)
        // The lambda fills the adapter before it is set on the pager.
        callback(adapter)
        pager.adapter = adapter
        val indicator = ViewPagerTabLayoutHelper.createCommonToolbarTabLayout(pager)
        // Parent tabs stack a fixed-height tab strip over the pager, which takes the remaining
        // height through weight 1 and height 0.
        if (intent.getBooleanExtra(KEY_PARENT_TAB, true)) {
            container.addView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                addView(indicator, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.kelin_tab_height)))
                addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            })
        } else {
            // Child tabs sit centred in the toolbar in place of the title.
            toolbar.addView(indicator, Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER))
            container.addView(pager)
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun onCreateWebPage() {
        val web = WebView(this)
        webView = web
        container.addView(web)
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView.
        web.webViewClient = WebViewClient()
        @Suppress("UNCHECKED_CAST")
        (intent.getSerializableExtra(KEY_H5_JS_INTERFACE) as? Class<out JsInterface>)?.also {
            // The interface class needs a no-arg constructor; AbsJsInterface subclasses also get
            // this Activity.
            val jsInterface = it.getDeclaredConstructor().newInstance()
            (jsInterface as? AbsJsInterface)?.activity = this
            // The JavaScript name falls back to the class's simple name.
            web.addJavascriptInterface(jsInterface, intent.getStringExtra(KEY_H5_JS_NAME) ?: it.simpleName)
        }
        val url = intent.getStringExtra(KEY_H5_URL)
        if (url != null) {
            // The cookie is set before loadUrl, so the first request carries it.
            intent.getStringExtra(KEY_H5_COOKIE)?.also { CookieManager.getInstance().setCookie(url, it) }
            web.loadUrl(url)
        } else {
            // A missing data extra loads an empty page.
            web.loadDataWithBaseURL(null, intent.getStringExtra(KEY_H5_DATA) ?: "", "text/html", "utf-8", null)
        }
    }

    override fun onBackPressed() {
        val web = webView
        // Web history is walked back first; at its start the press falls through to the base
        // handling.
        if (web != null && web.canGoBack()) web.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView?.destroy()
        // Only when finishing: a configuration-change recreation still needs the stored tab
        // lambda.
        if (isFinishing) tabCallbacks.remove(intent.getIntExtra(KEY_TAB_CALLBACK, -1))
        super.onDestroy()
    }
}
