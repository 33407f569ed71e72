/*
 * Maps a page path to a router. Paths must begin with the package prefix, which is stripped, and
 * the remaining name picks the router; only "WebPage" yields one.
 */
package com.obrinor.business.router.base

import com.kelin.router.Router
import com.kelin.router.RouterFactory
import com.obrinor.business.domain.anyToString
import com.obrinor.business.router.CommonWebRouter

class PathRouterFactory private constructor(private val path: String, private val extras: Map<String, Any?>?) : RouterFactory {
    companion object {
        private const val PREFIX = "com.obrinor.business."
        /**
         * Returns null when extras is null or its "page" entry is missing or not a String.
         */
        fun create(extras: Map<String, Any?>?): RouterFactory? = (extras?.get("page") as? String)?.let { create(it, extras) }

        fun create(path: String, extras: Map<String, Any?>?): RouterFactory = PathRouterFactory(path, extras)
    }

    override fun createRouter() = if (path.startsWith(PREFIX)) getRouterByName(path.replaceFirst(PREFIX, "")) else null

    private fun getRouterByName(name: String) = when (name) {
        "WebPage" -> {
            extras?.get("url")?.anyToString().let {
                // The url must be non-blank and start with "http". noTitleBar is true unless
                // extras holds an explicit false.
                if (it.isNullOrBlank() || !it.startsWith("http")) null else CommonWebRouter(it, Router.currentHostTab, noTitleBar = extras?.get("noTitleBar") != false)
            }
        }
        else -> null
    }
}
