/*
 * Function object that passes a CollectStarReq to the API call that changes a post's star state.
 */
package com.obrinor.business.ui.activities

import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.CollectStarReq
import io.reactivex.Observable

internal object StartPostStarAction : (CollectStarReq) -> Observable<Boolean> {
    override fun invoke(req: CollectStarReq) = API.LOGIC.changePostStarState(req)
}
