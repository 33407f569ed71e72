/*
 * Holds the application context, version name and debug flag set by init, and passes them to each
 * repository implementation that createRepo builds. init must run first, because createRepo reads
 * lateinit fields, which throw when unset.
 */
package com.obrinor.domainimpl

import android.content.Context
import com.obrinor.business.domain.croe.repo.Repo
import com.obrinor.data.cache.dp.AppDatabase
import com.obrinor.domainimpl.repoimpl.AuthRepoImpl
import com.obrinor.domainimpl.repoimpl.CommonRepoImpl
import com.obrinor.domainimpl.repoimpl.LogicRepoImpl
import com.obrinor.domainimpl.repoimpl.UpdateRepoImpl
import com.obrinor.domainimpl.token.AppTokenManager

/**
 * 领域层的入口：初始化数据库与令牌，创建各接口仓库的实现。
 */
object Domain {
    private lateinit var context: Context
    private lateinit var versionName: String
    private var isDebug = false

    /**
     * @param name 随请求头发送的版本名。
     * @param isDebug 是否为调试包（打印请求日志）。
     */
    fun init(context: Context, name: String, isDebug: Boolean) {
        // Keeps the application context rather than the context passed in, so an Activity given
        // here is not kept.
        this.context = context.applicationContext
        this.versionName = name
        this.isDebug = isDebug
        AppDatabase.init(this.context)
        AppTokenManager.instance.getToken(this.context)
    }

    /** 创建 [type] 对应的仓库，请求发往 [baseUrl] */
    fun createRepo(type: Repo.Type, baseUrl: String): Repo = when (type) {
        // Each call builds a new instance; API caches one per type.
        Repo.Type.AUTH -> AuthRepoImpl(context, baseUrl, versionName, isDebug)
        Repo.Type.LOGIC -> LogicRepoImpl(context, baseUrl, versionName, isDebug)
        Repo.Type.COMMON -> CommonRepoImpl(context, baseUrl, versionName, isDebug)
        Repo.Type.UPDATE -> UpdateRepoImpl(context, baseUrl, versionName, isDebug)
    }
}
