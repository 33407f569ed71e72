/*
 * Wraps a list of HomeMenu entries, visible only within this module.
 */
package com.obrinor.data.apidata

import com.obrinor.business.domain.model.HomeMenu

internal data class HomeMenuGroupBean(
        val menuList: List<HomeMenu>
)
