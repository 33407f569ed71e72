/*
 * Maps fixed applet page paths to enum constants through each constant's Moshi @Json name. JSON
 * strings and lookups by path therefore resolve to the same values.
 */
package com.obrinor.business.domain.model

import com.squareup.moshi.Json

enum class AppletPath {
    @Json(name = "/pages/staff/staff")
    STAFF_MANAGE,
    @Json(name = "/pages/shop/shop")
    STORE_LIST,
    @Json(name = "/pages/addShop/addShop")
    CREATE_STORE,
    @Json(name = "/pages/customer/customer")
    CUSTOMER_LIST,
    @Json(name = "/pages/cart/cart")
    CAR_MANAGE,
    @Json(name = "/pages/orderList/orderList")
    ORDER_MANAGE,
    @Json(name = "/pages/writeOff/writeOff")
    COUPON_CHECK,
    @Json(name = "/pages/cancelList/cancelList")
    COUPON_CHECK_LIST,
    @Json(name = "/pages/testDrive/testDrive")
    TEST_DRIVE_LIST,
    @Json(name = "/pages/myProduct/myProduct")
    MY_COMMODITY
    ;

    companion object {
        fun pathOf(path: String): AppletPath? {
            // Scans every constant and reflects on each one per call; returns null when no path
            // matches.
            return values().find { it.getPath() == path }
        }
    }

    // The path is the name given in the constant's @Json annotation
    fun getPath(): String {
        // Reflection finds the constant as a public static field by its name. A constant without
        // @Json falls back to an empty path.
        return this::class.java.getField(name).let {
            it.getAnnotation(Json::class.java)
        }?.name ?: ""
    }
}
