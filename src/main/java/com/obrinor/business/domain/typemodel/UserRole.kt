/*
 * User roles with display names; each role's code is its @Json name, which can differ from the
 * constant name.
 */
package com.obrinor.business.domain.typemodel

import com.squareup.moshi.Json

/**
 * 用户类型/角色
 */
enum class UserRole(val roleName: String) {
    /**
     * 老板
     */
    @Json(name = "BOSS") BOSS(roleName = "老板"),
    /**
     * 经理
     */
    @Json(name = "MANAGER")MANAGER(roleName = "经理"),
    /**
     * 员工
     */
    @Json(name = "EMPLOYEE")STAFF(roleName = "员工"),
    /**
     * 商户(机构)
     */
    @Json(name = "SMALL_CODE") ORG(roleName = "商户"),
    /**
     * 门店
     */
    @Json(name = "SOTRE_COE")STORE(roleName = "门店"),
    /**
     * 运营
     */
    @Json(name = "OPERATE")OPERATE(roleName = "运营"),
    /**
     * 维客
     */
    @Json(name = "VEEKER_CODE")VK(roleName = "维客");

    fun getCode():String{
        javaClass.getField(name).getAnnotation(Json::class.java)?.let {
            return it.name
        }
        return ""
    }
    companion object {
        fun codeOf(code:String):UserRole?{
            values().forEach {
                if (it.getCode() == code) return it
            }
            return null
        }
    }
}
