package com.obrinor.business.domain.model

/**
 * {"groups": [], "data": <D>}
 */
data class KVListResp<D>(
        val groups: List<StringGroup>,
        val data: D
)
