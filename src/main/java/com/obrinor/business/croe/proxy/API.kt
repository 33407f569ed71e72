/*
 * Lazily creates one repository per Repo.Type through Domain.createRepo and caches it in a map;
 * the typed properties are shortcuts over get. get and clear share the object's lock, so
 * concurrent first use builds a single instance. After clear, the next access reads EnvConfig's
 * base URL again.
 */
package com.obrinor.business.croe.proxy

import com.obrinor.business.EnvConfig
import com.obrinor.business.domain.croe.repo.AuthRepo
import com.obrinor.business.domain.croe.repo.CommonRepo
import com.obrinor.business.domain.croe.repo.LogicRepo
import com.obrinor.business.domain.croe.repo.Repo
import com.obrinor.business.domain.croe.repo.UpdateRepo
import com.obrinor.domainimpl.Domain

/**
 * 接口仓库的入口：按需创建，指向当前环境的接口地址；切换环境或退出登录后 [clear]。
 */
object API {
    private val repos = HashMap<Repo.Type, Repo>()

    val AUTH: AuthRepo get() = get(Repo.Type.AUTH)

    val LOGIC: LogicRepo get() = get(Repo.Type.LOGIC)

    val COMMON: CommonRepo get() = get(Repo.Type.COMMON)

    val UPDATE: UpdateRepo get() = get(Repo.Type.UPDATE)

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    private fun <R : Repo> get(type: Repo.Type): R =
        repos.getOrPut(type) { Domain.createRepo(type, EnvConfig.getEnv().API_BASE_URL) } as R

    /** 丢弃已创建的仓库，下次使用时按当前环境与令牌重新创建 */
    @Synchronized
    fun clear() = repos.clear()
}
