/*
 * Part of the backend stand-in (see StubServer.kt): orgs and stores, roles and staff, customers and their e-bikes,
 * and the home menu (LogicApi).
 */
package com.obrinor.stubserver

private val storeFields = listOf("label", "legalName", "contactName", "contactPhone", "orgAddrList")

private fun StubServer.staffItem(u: Row) = mapOf(
    "userId" to u["userId"], "roleIdList" to u["roleIdList"],
    "roleName" to (u["roleIdList"] as List<*>).mapNotNull { db.find("roles", it)?.get("name") }.joinToString("/"),
    "userName" to u["userName"], "mobile" to u["mobile"], "liveWx" to u["liveWx"], "createTime" to u["createTime"],
    "status" to u["status"]
)

private fun StubServer.bike(b: Row): Map<String, Any?> {
    val owner = db.find("customers", b["consumerId"])
    return b + mapOf("orgName" to db.find("orgs", b["orgId"])?.get("label"), "consumerName" to owner?.get("name"),
        "mobile" to owner?.get("mobile"))
}

internal fun StubServer.storeRoutes() {
    route("/api/authority/wxMenu/wxchatMenuList") { r ->
        val roles = profile(r.user)["roleCodeList"] as List<*>
        listOf(mapOf("menuList" to db["menus"].filter { m -> (m["roles"] as List<*>).any { it in roles } }.map { it - "roles" }))
    }
    route("/api/authority/org/findLowerOrgListById") { r ->
        val key = r.query["lable"].orEmpty()
        orgTree(r.user["orgId"]).filter { it["store"] != true && (it["label"] as String).contains(key) }
            .map { mapOf("id" to it["id"], "label" to it["label"]) }
    }
    route("/api/authority/wxUser/findRoleListByOrgId") { r -> r.user; db["roles"].map { mapOf("id" to it["id"], "name" to it["name"]) } }
    route("/api/authority/wxUser/findUserListByRoleId") { r ->
        val orgIds = r.query["orgId"].orEmpty().ifEmpty { null }?.let { setOf(it) } ?: storeIds(r.user)
        val roleId = r.query["roleId"].orEmpty()
        db["users"].filter { it["orgId"] in orgIds && (roleId.isEmpty() || roleId in it["roleIdList"] as List<*>) }
            .sortedBy { it["createTime"] as String }.let { if (r.query["time"] == "1") it.reversed() else it }
            .map { staffItem(it) }
    }
    route("/api/authority/wxUser/saveOrUpdateUser") { r ->
        val id = r.body.str("userId").orEmpty()
        val name = r.b("name")
        val mobile = r.b("mobile")
        val roles = r.body["roleIdList"] as? List<*> ?: fail("请选择角色", -99)
        val staff = if (id.isEmpty()) {
            mutableMapOf<String, Any?>("userId" to db.newId(), "orgId" to (r.body.str("orgId") ?: defaultStore(r.user)["id"]),
                "createTime" to now())
        } else db.need("users", id, "员工", "userId")
        if (db["users"].any { it["mobile"] == mobile && it !== staff }) fail("该手机号已被使用")
        if (id.isEmpty()) db["users"].add(staff)
        staff.putAll(mapOf("userName" to name, "roleIdList" to roles.map { it.toString() }, "mobile" to mobile,
            "liveWx" to r.body.str("liveWx"), "status" to (r.body["status"] == true)))
        true
    }
    route("/api/authority/org/addOrg") { r ->
        val org = mutableMapOf<String, Any?>("id" to db.newId(), "parentId" to r.body.str("parentId").orEmpty().ifEmpty { r.user["orgId"] },
            "status" to "2", "store" to true, "isOnlinePay" to false)
        storeFields.forEach { org[it] = r.body[it] }
        if (org["label"].toString().isBlank()) fail("请填写门店名称", -99)
        db["orgs"].add(org)
        true
    }
    route("/api/authority/org/updateOrg") { r ->
        val org = db.need("orgs", r.b("id"), "门店")
        if (org !in stores(r.user)) fail("无权修改该门店", 40001)
        storeFields.forEach { org[it] = r.body[it] }
        r.body.str("parentId")?.ifEmpty { null }?.let { org["parentId"] = it }
        true
    }
    route("/api/authority/org/findApplyOrg") { r ->
        stores(r.user).filter { it["status"] != "3" }.map {
            mapOf("id" to it["id"], "label" to it["label"], "contactName" to (it["contactName"] ?: ""),
                "contactPhone" to (it["contactPhone"] ?: ""), "status" to it["status"])
        }
    }
    route("/api/authority/org/findOrgInfo") { r ->
        r.user
        val org = db.need("orgs", r.q("orgId"), "门店")
        org + ("parentOrg" to db.find("orgs", org["parentId"]))
    }
    route("/api/consumer/wxconsumer/findWxConsumerList") { r ->
        val key = r.model.str("name").orEmpty()
        val orgIds = storeIds(r.user)
        r.page(db["customers"].filter { c ->
            c["orgId"] in orgIds && (key.isEmpty() || listOf("name", "nickName", "mobile").any { c.str(it)?.contains(key) == true })
        }.sortedByDescending { it["createTime"] as String })
    }
    route("/api/consumer/wxconsumer/findConsumerDetailById") { r ->
        r.user
        val c = db.need("customers", r.q("consumerId"), "客户")
        c + ("ebikeList" to db["bikes"].filter { it["consumerId"] == c["id"] }.map { bike(it) })
    }
    route("/api/consumer/wxconsumer/saveConsumer") { r ->
        val id = r.body.str("id").orEmpty()
        val name = r.b("name")
        val mobile = r.b("mobile")
        val c = if (id.isEmpty()) {
            mutableMapOf<String, Any?>("id" to db.newId(), "orgId" to defaultStore(r.user)["id"], "createTime" to now())
        } else db.need("customers", id, "客户")
        if (db["customers"].any { it["mobile"] == mobile && it !== c }) fail("该手机号已存在")
        if (id.isEmpty()) db["customers"].add(c)
        c["name"] = name
        c["mobile"] = mobile
        true
    }
    route("/api/consumer/ebick/findEbickList") { r ->
        val orgIds = storeIds(r.user)
        r.page(db["bikes"].filter { it["orgId"] in orgIds }.map { bike(it) })
    }
}
