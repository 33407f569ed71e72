/*
 * Maps each verification flow to the SmsCodeType that provideSmsCodeType returns. LOGIN returns
 * REGISTER and LOGIN_WX returns BIND_MOBILE. FIND_PSW and MODIFY_PSW both return FIND_PSW, so the
 * SMS code type alone cannot tell those two flows apart.
 */
package com.obrinor.business.model

import com.obrinor.business.domain.typemodel.SmsCodeType
import com.obrinor.business.domain.typemodel.SmsCodeTypeProvider

/**
 * 验证码类型
 */
enum class VerifyType : SmsCodeTypeProvider {
    LOGIN {
        override fun provideSmsCodeType(): SmsCodeType {
            return SmsCodeType.REGISTER
        }
    },
    LOGIN_WX {
        override fun provideSmsCodeType(): SmsCodeType {
            return SmsCodeType.BIND_MOBILE
        }
    },
    FIND_PSW {
        override fun provideSmsCodeType(): SmsCodeType {
            return SmsCodeType.FIND_PSW
        }
    },
    MODIFY_PSW {
        override fun provideSmsCodeType(): SmsCodeType {
            return SmsCodeType.FIND_PSW
        }
    },
}
