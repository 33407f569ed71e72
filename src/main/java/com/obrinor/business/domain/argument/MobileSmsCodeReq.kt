/*
 * Immutable request pairing a mobile number with an SMS code and its type.
 */
package com.obrinor.business.domain.argument

import com.obrinor.business.domain.typemodel.SmsCodeType

data class MobileSmsCodeReq(
    val mobile: String,
    val code: String,
    val type: SmsCodeType
)
