/*
 * Builds the home screen's bottom tabs on an ExtFragmentTabHost. The host is set up with the
 * fragment manager and content container first. Then one tab is added per HostTab in array order,
 * each with a centred text-and-icon indicator. Last, the default tab is selected.
 */
package com.obrinor.business.widget.tabhost

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.obrinor.business.R

/**
 * 创建首页底部的Tab。
 */
class TabsCreator {

    fun setupView(
        activity: FragmentActivity,
        tabHost: ExtFragmentTabHost,
        tabs: Array<out HostTab>,
        defIndex: Int,
        realContentId: Int,
        fm: FragmentManager,
        onTabChanged: (tabName: String) -> Unit
    ) {
        tabHost.setup(activity, fm, realContentId)
        tabs.forEach { tab ->
            val indicator = TextView(activity).apply {
                gravity = Gravity.CENTER
                setText(tab.tabLabel)
                setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_text_selected))
                setCompoundDrawablesWithIntrinsicBounds(0, tab.icon, 0, 0)
            }
            tabHost.addTab(tabHost.newTabSpec(tab.tag).setIndicator(indicator), tab.cls, null)
        }
        tabHost.tabWidget.showDividers = LinearLayout.SHOW_DIVIDER_NONE
        // A negative defIndex, such as -1, skips the switch and leaves the host's own selection.
        if (defIndex >= 0) tabHost.currentTab = defIndex
        // The listener is installed after the default selection, so selecting the default does not
        // call onTabChanged.
        tabHost.setOnTabChangedListener { onTabChanged(it) }
    }
}
