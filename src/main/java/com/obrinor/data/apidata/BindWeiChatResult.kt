/*
 * Holds a WeChat binding outcome: a success flag plus WeChat name, nickname and avatar, each
 * nullable.
 */
package com.obrinor.data.apidata

data class BindWeiChatResult(
        /**
         * 是否成功
         */
        val isSuccess: Boolean,
        /**
         * 微信名称
         */
        val wxNickName: String?,
        /**
         * 用户昵称
         */
        val nickName: String?,
        /**
         * 微信头像
         */
        val avatar: String?
)
