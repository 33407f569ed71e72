package com.obrinor.business.domain.typemodel

import com.squareup.moshi.Json

/**
 * 验证码类型
 */
enum class SmsCodeType(val type:String){

    /**
     * 注册/登陆验证码
     * */
    @Json(name = "REGISTER_USER")REGISTER("REGISTER_USER"),
    /**
     * 微信绑定手机号验证码
     * */
    @Json(name = "BINDPHONE")BIND_MOBILE("BINDPHONE"),
    /**
     * 重置密码或找回密码验证码
     * */
    @Json(name = "MODIFYPWD")FIND_PSW("MODIFYPWD")
}
