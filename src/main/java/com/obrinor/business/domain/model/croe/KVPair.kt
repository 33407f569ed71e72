/*
 * Read-only key/value pair with separately typed key and value.
 */
package com.obrinor.business.domain.model.croe

interface KVPair<K,V> {
    val key:K
    val value:V
}
