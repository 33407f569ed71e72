/*
 * Coupon kinds with display names; each one's serialized code is its @Json name, e.g. TEST_DRIVE
 * maps to "1".
 */
package com.obrinor.business.domain.typemodel

import com.squareup.moshi.Json

enum class CouponType(val typeName: String) {
    /**
     * 线下码
     */
    @Json(name = "2") OFFLINE(typeName = "线下码"),
    /**
     * 订单
     */
    @Json(name = "3") ORDER(typeName = "订单"),
    /**
     * 试驾单
     */
    @Json(name = "1") TEST_DRIVE(typeName = "试驾单");

    /**
     * 取枚举项上 @Json 注解的 name 作为代码
     */
    @Throws(NoSuchFieldException::class)
    fun getCode():String{
        // Each enum constant is a public static field, so the @Json annotation on that constant
        // can be read here at runtime.
        javaClass.getField(name).getAnnotation(Json::class.java)?.let {
            return it.name
        }
        return ""
    }
}
