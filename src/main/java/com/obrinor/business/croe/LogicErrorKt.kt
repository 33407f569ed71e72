@file:JvmName("LogicErrorKt")

package com.obrinor.business.croe

internal fun getString(text: Int): String = AppModule.context.getString(text)
