package com.obrinor.data.util.sp

/**
 * 加密的 SharedPreferences：键和值都经 AES 加密后存储，由 com.scottyab:secure-preferences-lib 提供。
 */
typealias SecurePreferences = com.securepreferences.SecurePreferences
