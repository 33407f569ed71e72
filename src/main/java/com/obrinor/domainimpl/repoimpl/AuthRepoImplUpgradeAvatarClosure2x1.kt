package com.obrinor.domainimpl.repoimpl

internal class AuthRepoImplUpgradeAvatarClosure2x1(private val url: String) : io.reactivex.functions.Function<Boolean, String> {
    override fun apply(it: Boolean): String {
        return this.url
    }
}
