@file:JvmName("NetErrorHandlerKt")

package com.obrinor.business.croe.proxy.subscriber

import com.kelin.apiexception.ApiException

internal fun ApiException.hasError(vararg errors: ApiException.ApiError) = errors.any { it.code == errCode }
