/*
 * Marker type that groups cache interfaces, including the user cache.
 */
package com.obrinor.business.domain.cache

interface Cache
