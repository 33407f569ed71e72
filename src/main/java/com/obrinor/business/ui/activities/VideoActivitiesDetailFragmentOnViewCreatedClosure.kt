package com.obrinor.business.ui.activities

import com.obrinor.business.croe.proxy.API
import io.reactivex.Observable

internal object VideoActivitiesDetailFragmentOnViewCreatedClosure : Function1<String, Observable<Boolean>> {
  override fun invoke(it: String): Observable<Boolean> {
    return API.LOGIC.statisticsVideoPlay(it)
  }
}
