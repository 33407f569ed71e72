/*
 * Contract for picking which SmsCodeType to request; LoginType implements it separately in each
 * constant.
 */
package com.obrinor.business.domain.typemodel

/**
 * 验证码类型提供
 */
interface SmsCodeTypeProvider {
    fun provideSmsCodeType():SmsCodeType
}
