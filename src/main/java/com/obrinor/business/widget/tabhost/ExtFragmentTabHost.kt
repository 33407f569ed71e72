package com.obrinor.business.widget.tabhost

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentTabHost

/**
 * 首页底部的TabHost。
 */
@Suppress("DEPRECATION")
class ExtFragmentTabHost @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FragmentTabHost(context, attrs)
