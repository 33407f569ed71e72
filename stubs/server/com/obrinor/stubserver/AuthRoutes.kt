/*
 * Part of the backend stand-in (see StubServer.kt): accounts, SMS codes, tokens, profile, uploads and app versions
 * (AuthApi, CommonApi, UpdateApi).
 */
package com.obrinor.stubserver

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.round
import kotlin.math.sin
import kotlin.math.sqrt

internal fun StubServer.profile(u: Row): Map<String, Any?> = mapOf(
    "id" to (u["userId"] as String).toLong(), "appSex" to u["appSex"], "nickName" to u["nickName"],
    "avatar" to u["avatar"], "account" to u["mobile"], "orgId" to u["orgId"],
    "orgName" to (db.find("orgs", u["orgId"])?.get("label") ?: ""),
    "roleCodeList" to (u["roleIdList"] as List<*>).mapNotNull { db.find("roles", it)?.get("code") },
    "wxNickName" to u["wxNickName"]
)

/** The org of [orgId] and all orgs below it. */
internal fun StubServer.orgTree(orgId: Any?): List<Row> =
    db["orgs"].filter { it["id"] == orgId } + db["orgs"].filter { it["parentId"] == orgId && it["id"] != orgId }
        .flatMap { orgTree(it["id"]) }

/** The stores the user works for, any status. */
internal fun StubServer.stores(u: Row): List<Row> = orgTree(u["orgId"]).filter { it["store"] == true }

internal fun StubServer.storeIds(u: Row): Set<Any?> = stores(u).map { it["id"] }.toSet()

/** The user's own stores that are open, the server's default one first. */
internal fun StubServer.openStores(u: Row): List<Row> =
    stores(u).filter { it["status"] == "1" }.sortedBy { if (it["id"] == u["defStoreId"]) 0 else 1 }

internal fun StubServer.defaultStore(u: Row): Row = openStores(u).firstOrNull() ?: fail("暂无可用门店")

internal fun address(org: Row, type: Int): Row? = org.list("orgAddrList").find { it.num("type") == type.toLong() }

internal fun StubServer.authRoutes() {
    route("/api/msg/verification/send") { r -> sendSms(r.body.str("mobile") ?: r.user["mobile"] as String, r.b("type")) }
    route("/api/msg/verification") { r -> checkSms(r.b("mobile"), r.b("type"), r.body.str("code"), false); true }
    route("/api/authority/wxUser/userLogin") { r ->
        val mobile = r.b("mobile")
        val user = db.find("users", mobile, "mobile") ?: fail("账号不存在，请联系门店管理员添加")
        if (r.body["loginType"] == "1") {
            checkSms(mobile, "REGISTER_USER", r.body.str("code"), true)
        } else if (user["password"] == null || user["password"] != r.body["password"]) {
            fail("账号或密码错误")
        }
        issueToken(user)
    }
    route("/api/authority/wxUser/authLogin") { r -> db.find("users", r.b("unionId"), "unionId")?.let { issueToken(it) } }
    route("/api/authority/wxUser/bindPhone") { r ->
        val mobile = r.b("account")
        checkSms(mobile, "BINDPHONE", r.body.str("code"), true)
        val user = db.find("users", mobile, "mobile") ?: fail("账号不存在，请联系门店管理员添加")
        bindWeChat(user, r.body)
        issueToken(user)
    }
    route("/api/authority/user/resetPassword") { r ->
        val user = db.need("users", r.b("account"), "账号", "mobile")
        checkSms(r.b("account"), "MODIFYPWD", r.body.str("code"), true)
        user["password"] = r.b("password")
        true
    }
    route("/api/authority/wxUser/refreshToken") { r ->
        val user = r.user
        tokens.remove(r.tokenOrNull)
        issueToken(user)
    }
    route("/api/authority/wxUser/noToken/logout") { r -> r.tokenOrNull?.let { tokens.remove(it) }; true }
    route("/api/authority/user/findUserInfo") { r -> profile(r.user) }
    route("/api/authority/wxUser/unbindWxLogin") { r ->
        val user = r.user
        if (r.body.str("unionId") == null) {
            user["unionId"] = null
            user["wxNickName"] = null
        } else {
            bindWeChat(user, r.body)
        }
        mapOf("isSuccess" to true, "wxNickName" to user["wxNickName"], "nickName" to user["nickName"], "avatar" to user["avatar"])
    }
    route("/api/authority/user/updateUserInfo") { r ->
        val user = r.user
        r.body.str("nickName")?.let { user["nickName"] = it }
        r.body.str("sex")?.let { user["appSex"] = it }
        r.body.str("avatar")?.let { user["avatar"] = it }
        true
    }
    route("/api/consumer/personal/uploadAvatar") { r ->
        r.user
        val file = r.parts["file"] ?: fail("缺少参数 file", -99)
        saveFile(file.filename ?: "avatar.jpg", file.bytes)
    }
    route("/api/file/attachment/uploadBybackend") { r ->
        r.user
        val file = r.parts["file"] ?: fail("缺少参数 file", -99)
        val name = file.filename ?: "file"
        mapOf("url" to saveFile(name, file.bytes), "filename" to name)
    }
    route("/api/authority/wxUser/findLowerOrg") { r ->
        val lat = r.body.dbl("lat")
        val lon = r.body.dbl("lon")
        val stores = openStores(r.user).mapIndexed { i, s ->
            val addr = address(s, 1)
            val distance = if (lat == null || lon == null || addr == null) null else distanceKm(lat, lon, addr.dbl("lat")!!, addr.dbl("lon")!!)
            mapOf("id" to s["id"], "orgLabel" to s["label"], "orgAddr" to (addr?.get("addr") ?: ""), "url" to s["url"],
                "distance" to distance, "unit" to "km", "isOnlinePay" to (s["isOnlinePay"] == true), "flag" to (i == 0))
        }
        if (lat == null) stores else stores.sortedBy { it["distance"] as Double? ?: Double.MAX_VALUE }
    }
    route("/api/consumer/historyVersion/updateVersion") { r ->
        val current = r.q("versionCode").toLong()
        db["versions"].filter { it.num("versionCode")!! > current }.maxByOrNull { it.num("versionCode")!! }
    }
}

private fun StubServer.bindWeChat(user: Row, body: Map<String, Any?>) {
    val other = db.find("users", body.str("unionId"), "unionId")
    if (other != null && other !== user) fail("该微信已绑定其他账号")
    user["unionId"] = body.str("unionId")
    user["wxNickName"] = body.str("wxNickName")
    if (user["avatar"] == null) user["avatar"] = body.str("avatar")
}

private fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val rad = Math.PI / 180
    val h = sin((lat2 - lat1) * rad / 2).pow(2) + cos(lat1 * rad) * cos(lat2 * rad) * sin((lon2 - lon1) * rad / 2).pow(2)
    return round(2 * 6371 * asin(sqrt(h)) * 10) / 10
}
