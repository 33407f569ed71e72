/*
 * Login methods with integer codes 0 to 2; each constant picks the SmsCodeType its
 * verification-code step requests.
 */
package com.obrinor.business.domain.typemodel

/**
 * 登陆类型
 */
enum class LoginType(val code:Int):SmsCodeTypeProvider{

    /**
     * 用户名密码登陆
     * */
    PSW(0){
        override fun provideSmsCodeType(): SmsCodeType {
            return SmsCodeType.REGISTER
        }
    },
    /**
     * 手机号验证码登陆
     * */
    SMS(1){
        override fun provideSmsCodeType(): SmsCodeType {
            return SmsCodeType.REGISTER
        }
    },
    /**
     * 微信登录
     * */
    WX(2){
        // Only WX asks for BIND_MOBILE; password and SMS logins both use REGISTER.
        override fun provideSmsCodeType(): SmsCodeType {
            return SmsCodeType.BIND_MOBILE
        }
    }
}
