/*
 * Pairs a group name with its string key-value entries to implement Group.
 */
package com.obrinor.business.domain.model

import com.obrinor.business.domain.model.croe.StringKVPair

data class StringGroup(
    override val name: String,
    override val content: List<StringKVPair>
) : Group<StringKVPair>
