package com.obrinor.domainimpl.token

import android.content.Context

/**
 * TokenManager
 */

interface TokenManager {
    /**
     * 向当前[TokenManager]添加
     *
     * @param context 上下文
     * @param token 令牌内容
     * @param onlyMemory 是否仅存储到内存中，默认为false
     * @return 保存结果
     */
    fun saveToken(context: Context, token: String, onlyMemory: Boolean = false): Boolean

    /**
     * 异步 保存Token
     *
     * @param context 上下文
     * @param token 令牌内容
     * @param onlyMemory 是否仅存储到内存中，默认为false
     */
    fun asyncSaveToken(context: Context, token: String, onlyMemory: Boolean = false)

    /**
     * 获取当前Token
     *
     * @param context 上下文
     * @return 当前Token
     */
    fun getToken(context: Context): String

    /**
     * 删除当前Token 同步
     *
     * @param context 上下文
     * @return 删除结果
     */
    fun removeToken(context: Context): Boolean

    /**
     * 异步删除当前Token
     *
     * @param context 上下文
     */
    fun asyncRemoveToken(context: Context)

}
