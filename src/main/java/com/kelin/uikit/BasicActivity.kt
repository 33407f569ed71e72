/*
 * A base activity that adds status bar styling, toolbar title binding, an optional fade on finish
 * and a destroyed flag. initTitleBar must run before onTitleChanged can mirror title changes into
 * the title view.
 */
package com.kelin.uikit

import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/**
 * 所有 Activity 的基类。
 */
open class BasicActivity : AppCompatActivity() {

    /** Activity 是否已经销毁。 */
    var isActivityDestroyed = false
        private set

    private var useDefaultTransition = true

    private var titleView: TextView? = null

    private var toolbarLine: View? = null

    /**
     * 让状态栏透明或着色，内容绘制在状态栏之下。
     * @param lightMode 是否使用深色的状态栏图标。
     */
    fun processStatusBar(@ColorInt color: Int, lightMode: Boolean = true) {
        // statusBarColor only takes effect when this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        // Lets content draw under the status bar; the stable flag keeps the insets steady when
        // system bars change.
        var ui = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // The dark-icon flag exists only from API 23, so older versions keep their default icons.
        if (lightMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ui = ui or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = ui
    }

    /** 是否由页面设置软键盘模式。 */
    open fun overrideWindowSoftInputModeEnable(): Boolean = true

    /**
     * 把 [toolbar] 设为 ActionBar，标题显示在 [titleView] 中，导航按钮返回。
     * @param line Toolbar 下的分割线。
     */
    fun initTitleBar(toolbar: Toolbar, titleView: TextView?, line: View?) {
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
        // Going through onBackPressed means subclass overrides of it also apply to the navigation
        // button.
        toolbar.setNavigationOnClickListener { onBackPressed() }
        this.titleView = titleView
        toolbarLine = line
        // Copies the current title here because onTitleChanged only fires on later changes.
        titleView?.text = title
    }

    /** 隐藏 Toolbar 下的分割线。 */
    fun hideToolbarLine() {
        toolbarLine?.visibility = View.GONE
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        titleView?.text = title
    }

    /** 是否使用默认的页面切换动画，共享元素动画需要关闭它。 */
    fun setUseDefaultTransition(use: Boolean) {
        useDefaultTransition = use
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so that the fade applies to this exit.
        if (useDefaultTransition) overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onDestroy() {
        // Set before super so that code running during destruction already sees true.
        isActivityDestroyed = true
        super.onDestroy()
    }
}
