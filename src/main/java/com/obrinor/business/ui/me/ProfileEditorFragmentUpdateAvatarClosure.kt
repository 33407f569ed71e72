package com.obrinor.business.ui.me

import com.obrinor.business.croe.proxy.API
import io.reactivex.Observable
import java.io.File

object ProfileEditorFragmentUpdateAvatarClosure : (File) -> Observable<String> {
    override fun invoke(it: File): Observable<String> {
        return API.AUTH.upgradeAvatar(it)
    }
}
