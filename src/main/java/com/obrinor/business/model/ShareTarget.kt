/*
 * Lists share destinations, each pairing a display name with a drawable icon.
 */
package com.obrinor.business.model

import com.obrinor.business.R

enum class ShareTarget(val targetName: String, val icon: Int) {
    WEI_CHAT("微信", R.drawable.ic_wei_chat_circle2),
    CIRCLE_FRIENDS("朋友圈", R.drawable.ic_friend_circle)
}
