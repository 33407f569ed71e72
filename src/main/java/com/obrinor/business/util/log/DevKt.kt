@file:JvmName("DevKt")

package com.obrinor.business.util.log

import com.kelin.logger.Logger

fun Dev.log(tag: String? = null, showThread: Boolean = false) =
		Logger.developer(this, tag, showThread)
