/*
 * Function object that maps an activity id to the API call that joins it.
 */
package com.obrinor.business.ui.activities

import com.obrinor.business.croe.proxy.API
import io.reactivex.Observable

internal object JoinActivitiesAction : (String) -> Observable<Boolean> {
    override fun invoke(id: String) = API.LOGIC.joinActivities(id)
}
