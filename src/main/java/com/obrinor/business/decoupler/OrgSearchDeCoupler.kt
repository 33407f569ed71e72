/*
 * Configures a search-and-select page for organisations. The id string queries
 * API.LOGIC.queryOrgList, paging is turned off, and the search hint comes from a string resource.
 */
package com.obrinor.business.decoupler

import com.kelin.uikit.getString
import com.obrinor.business.R
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.decoupler.base.SelectSearchPageDeCoupler
import com.obrinor.business.domain.model.OrgListItem
import io.reactivex.Observable

/**
 * 查询机构列表的DeCoupler。
 */
class OrgSearchDeCoupler : SelectSearchPageDeCoupler<OrgListItem> {

    /**
     * Only id reaches the query; page and size are not passed on. The results are converted with
     * toMutableList.
     */
    override fun getApiObservable(id: String, page: Int, size: Int): Observable<List<OrgListItem>> =
        API.LOGIC.queryOrgList(id).map { it.toMutableList() }

    override fun isEnablePage(): Boolean = false

    override fun getSearchHint(): String = getString(R.string.search_org_name)
}
