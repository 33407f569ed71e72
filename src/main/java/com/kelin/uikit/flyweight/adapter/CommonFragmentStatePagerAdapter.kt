/*
 * Keeps an ordered list of title and fragment pairs for a ViewPager. addPager appends a pair and
 * notifies the pager, and getItem, getCount and getPageTitle all read that same list by position.
 */
package com.kelin.uikit.flyweight.adapter

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * 以标题和 Fragment 为页面的 ViewPager 适配器，只有当前页面会进入 resumed 状态。
 */
open class CommonFragmentStatePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val pages = ArrayList<Pair<CharSequence, Fragment>>()

    /** 为 false 时不保存页面的状态。 */
    var saveState: Boolean = true

    /** 添加一个页面。 */
    fun addPager(title: CharSequence, fragment: Fragment) {
        pages.add(title to fragment)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = pages[position].second

    override fun getCount(): Int = pages.size

    override fun getPageTitle(position: Int): CharSequence = pages[position].first

    /**
     * When saveState is false this returns null, so the superclass's saved fragment states are
     * skipped and pages come back without them.
     */
    override fun saveState(): Parcelable? = if (saveState) super.saveState() else null
}
