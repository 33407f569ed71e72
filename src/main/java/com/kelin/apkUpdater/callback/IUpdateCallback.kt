package com.kelin.apkUpdater.callback

import com.kelin.apkUpdater.UpdateType

/**
 * 检查更新的结果回调。
 */
interface IUpdateCallback {
    /**
     * 已是最新版本，或新版本已下载、校验通过并开始安装。
     */
    fun onSuccess(isAutoCheck: Boolean, haveNewVersion: Boolean, curVersionName: String, updateType: UpdateType)

    /**
     * 用户取消、下载失败或安装包校验失败。
     * @param checkMD5failedCount 安装包校验失败的次数。
     */
    fun onFiled(isAutoCheck: Boolean, isCanceled: Boolean, haveNewVersion: Boolean, curVersionName: String, checkMD5failedCount: Int, updateType: UpdateType)

    /**
     * 每次检查结束后调用。
     */
    fun onCompleted()
}
