package com.kelin.banner

/**
 * A banner page whose value is optional.
 */
abstract class SimpleBannerEntry<T> : BannerEntry<T> {

    override fun getValue(): T? = null
}
