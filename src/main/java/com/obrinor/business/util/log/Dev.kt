/*
 * Defines developer identities for the logger library and an extension that returns a logger for
 * one.
 */
package com.obrinor.business.util.log

import com.kelin.logger.Developer
import com.kelin.logger.Logger

enum class Dev(override val devName: String, override val tag: String): Developer {
	Kelin("devone", "@DevOne@"),
}

/**
 * Forwards this developer, the optional tag and thread flag to Logger.developer.
 */
fun Dev.log(tag: String? = null, showThread: Boolean = false) =
		Logger.developer(this, tag, showThread)
