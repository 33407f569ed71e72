package com.obrinor.business.ui.me

import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.typemodel.SmsCodeType
import io.reactivex.Observable

internal object ManageAccountFragmentManageAccountDelegateCallbackOnFindPswClosure : () -> Observable<Boolean> {
    override fun invoke(): Observable<Boolean> = API.AUTH.getSmsCode(SmsCodeType.FIND_PSW)
}
