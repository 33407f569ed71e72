/*
 * Request for a mobile number and an SMS code, with the password set afterwards through a chained
 * call.
 */
package com.obrinor.business.domain.argument

data class PswMobileReq(
        val mobile: String,
        val smsCode: String = "") {

    /**
     * Declared in the body, so the generated equals, hashCode, toString and copy ignore it.
     */
    var password = ""
        private set

    fun resetPsw(psw: String): PswMobileReq {
        password = psw
        return this
    }

}
