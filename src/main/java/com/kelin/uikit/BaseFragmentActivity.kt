/*
 * Hosts a single Fragment page inside a toolbar layout. The Fragment class, title, navigation icon
 * and immersion mode all come from the launching Intent. onCreate inflates the layout and sets up
 * the title bar, then calls the overridable onCreatePage, and only then applies immersion, so
 * immersion already sees the committed Fragment through currentFragment. The Fragment is built by
 * reflection only on a fresh start; after recreation the FragmentManager restores it into the same
 * container. Back presses go first to a BaseFragmentPresenter page, which may consume them.
 */
package com.kelin.uikit

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.kelin.uikit.common.ImmersionMode
import com.kelin.uikit.common.Immersive
import com.kelin.uikit.presenter.BaseFragmentPresenter

/**
 * 承载一个 Fragment 页面的 Activity：Toolbar 和标题、沉浸式、软键盘模式和返回键。
 * 页面由 Intent 中的 Fragment 类给出，Intent 的 extras 就是 Fragment 的参数。
 */
open class BaseFragmentActivity : BasicActivity() {

    /**
     * Intent extra keys: KEY_TARGET_PAGE must hold a Fragment Class with a no-arg constructor, and
     * KEY_IMMERSION_MODE an ImmersionMode.
     */
    companion object {
        const val KEY_TARGET_PAGE = "key_target_page"
        const val KEY_PAGE_MODE = "key_page_mode"
        const val KEY_PAGE_TITLE = "key_page_title"
        const val KEY_IMMERSION_MODE = "key_immersion_mode"
        const val KEY_NAVIGATION_ICON = "key_navigation_icon"
    }

    protected lateinit var toolbar: Toolbar
        private set

    /** 页面内容的容器。 */
    protected lateinit var container: FrameLayout
        private set

    /** 当前承载的 Fragment。 */
    val currentFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.kelin_page_container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kelin_activity_navigation)
        // The !! makes a layout without these ids fail here at once rather than later.
        toolbar = findViewById<Toolbar>(R.id.my_awesome_toolbar)!!
        container = findViewById<FrameLayout>(R.id.kelin_page_container)!!
        title = intent.getCharSequenceExtra(KEY_PAGE_TITLE) ?: ""
        initTitleBar(toolbar, findViewById(R.id.toolbar_center_title), findViewById(R.id.kelin_toolbar_line))
        // Zero means no icon was given, so the toolbar keeps its own navigation icon.
        intent.getIntExtra(KEY_NAVIGATION_ICON, 0).takeIf { it != 0 }?.also { toolbar.setNavigationIcon(it) }
        // Runs after the title bar is set up and before setupImmersion, which reads
        // currentFragment.
        onCreatePage(savedInstanceState)
        setupImmersion(intent.getSerializableExtra(KEY_IMMERSION_MODE) as? ImmersionMode ?: ImmersionMode.NONE)
    }

    /** 创建页面的内容，默认承载 Intent 给出的 Fragment。 */
    protected open fun onCreatePage(savedInstanceState: Bundle?) {
        // Only on first creation: after recreation the FragmentManager restores the Fragment, and
        // adding again would put a second copy in the container.
        if (savedInstanceState == null) {
            showFragment(createTargetFragment())
        }
        val fragment = currentFragment
        // The soft input mode comes from the hosted Fragment, whether it was just added or
        // restored.
        if (overrideWindowSoftInputModeEnable() && fragment is BaseFragmentPresenter<*, *>) {
            window.setSoftInputMode(fragment.windowSoftInputModeFlags)
        }
    }

    /** 用无参构造创建目标 Fragment，以 Intent 的 extras 为参数。 */
    protected fun createTargetFragment(): Fragment {
        @Suppress("UNCHECKED_CAST")
        val cls = intent.getSerializableExtra(KEY_TARGET_PAGE) as Class<out Fragment>
        // All extras become the arguments, page keys included. A class without an accessible
        // no-arg constructor throws here.
        return cls.getDeclaredConstructor().newInstance().also { it.arguments = intent.extras }
    }

    protected fun showFragment(fragment: Fragment) {
        // commitNow runs synchronously, so currentFragment finds the Fragment as soon as this
        // returns.
        supportFragmentManager.beginTransaction().add(R.id.kelin_page_container, fragment).commitNow()
    }

    private fun setupImmersion(mode: ImmersionMode) {
        if (mode == ImmersionMode.NONE) return
        processStatusBar(Color.TRANSPARENT, false)
        (container.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
        val appBar = findViewById<View>(R.id.kelin_app_bar)!!
        // With a 24 px status bar, the app bar gets top padding 24 so the toolbar sits below the
        // status bar, and an Immersive page gets onImmersion(24).
        val offset = statusBarHeight()
        if (mode == ImmersionMode.NO_TOOLBAR) {
            appBar.visibility = View.GONE
        } else {
            toolbar.setBackgroundColor(Color.TRANSPARENT)
            hideToolbarLine()
            appBar.setPadding(0, offset, 0, 0)
        }
        (currentFragment as? Immersive)?.onImmersion(offset)
    }

    private fun statusBarHeight(): Int {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // Returns 0 when the platform has no dimen of that name.
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    override fun onBackPressed() {
        val fragment = currentFragment
        // If the presenter returns true, the press is consumed and the Activity stays open.
        if (fragment is BaseFragmentPresenter<*, *> && fragment.onInterceptBackPressed()) return
        super.onBackPressed()
    }
}
