/*
 * Part of the backend stand-in (see StubServer.kt): commodities with SKUs and the stores' own commodities, vehicle
 * models with detail images, Q&A and PK rows, orders with pick-up codes, offline coupon codes and write-off records
 * (LogicApi).
 */
package com.obrinor.stubserver

import java.text.SimpleDateFormat
import java.util.Date

private val couponTypes = mapOf("TEST_DRIVE" to "1", "OFFLINE" to "2", "ORDER" to "3")

private fun StubServer.orgSkus(orgId: Any?, productId: Any?) =
    db["orgSkus"].filter { it["orgId"] == orgId && it["productId"] == productId }

/** A commodity as seen by store [orgId]: its SKUs marked with the store's price and stock where imported; a guest (no store) sees the lowest list price. */
private fun StubServer.commodity(p: Row, orgId: Any?): Row {
    val own = orgSkus(orgId, p["id"])
    val skus = p.list("skus").map { s ->
        val o = own.find { it["productSkuId"] == s["id"] }
        s + mapOf("productOrgSkuId" to o?.get("id"), "orgSkuPrice" to o?.get("price"), "stock" to o?.get("stock"),
            "orgAddSkuStatus" to (o != null))
    }
    return linkedMapOf("id" to p["id"], "productOrgId" to db["productOrgs"].find { it["orgId"] == orgId && it["productId"] == p["id"] }?.get("id"),
        "name" to p["name"], "imageUrl" to p["imageUrl"], "des" to p["des"], "sellCount" to p["sellCount"],
        "exportNum" to p["exportNum"], "orgMinPrice" to (if (orgId == "") p.list("skus") else own).mapNotNull { it.num("price") }.minOrNull(),
        "productSkuModelList" to skus, "status" to p["status"], "state" to p["state"], "upTime" to p["upTime"])
}

private fun StubServer.commodityPage(r: Req, list: List<Row>): Map<String, Any?> = r.page(r.sorted(list, mapOf(
    "org_min_price" to { c: Row -> c.num("orgMinPrice") ?: c.list("productSkuModelList").mapNotNull { it.num("price") }.minOrNull() },
    "bb.sell_count" to { c: Row -> c.num("sellCount") },
    "bb.up_time" to { c: Row -> c["upTime"] as String? }
)))

private fun StubServer.ownStore(r: Req, orgId: Any?): Row =
    stores(r.user).find { it["id"] == orgId } ?: fail("门店不存在")

private fun StubServer.orderStatus(o: Row) = db.need("orderStatuses", o["orderStatus"], "订单状态", "code")

private fun StubServer.orderOfStore(r: Req, pickCode: String, orderId: String? = null): Row {
    val o = db["orders"].find { it["pickCode"] == pickCode && it["orgId"] in storeIds(r.user) && (orderId == null || it["id"] == orderId) }
        ?: fail("核销码无效")
    if (o["orderStatus"] == "COMPLETE") fail("该核销码已核销")
    if (o["orderStatus"] != "TOSEND") fail("订单当前状态不可核销")
    return o
}

private fun StubServer.checkRecord(type: String, code: Any?, orgId: Any?) = db["couponRecords"].add(mutableMapOf(
    "id" to db.newId(), "couponType" to type, "couponCode" to code, "orgId" to orgId,
    "orgName" to db.find("orgs", orgId)?.get("label"), "updateTime" to now()
))

private fun StubServer.model(id: String) = db.need("models", id, "车型", "productSalesId")

internal fun StubServer.mallRoutes() {
    route("/api/mall/productOrg/findOrgProductShareList") { r ->
        val orgId = r.model.str("orgId").orEmpty()
        val key = r.model.str("name").orEmpty()
        val products = db["products"].filter { p ->
            p["status"] == true && p["state"] == true && (key.isEmpty() || (p["name"] as String).contains(key)) &&
                (orgId.isEmpty() || db["productOrgs"].any { it["orgId"] == orgId && it["productId"] == p["id"] })
        }
        commodityPage(r, products.map { commodity(it, orgId) })
    }
    route("/api/mall/productOrg/findProductExportList") { r ->
        val orgId = ownStore(r, r.model.str("orgId"))["id"]
        commodityPage(r, db["products"].filter { it["state"] == true }.map { commodity(it, orgId) })
    }
    route("/api/mall/productOrg/findProductOrgList") { r ->
        val orgId = ownStore(r, r.model.str("orgId"))["id"]
        commodityPage(r, db["products"].filter { orgSkus(orgId, it["id"]).isNotEmpty() }.map { commodity(it, orgId) })
    }
    route("/api/mall/productOrg/findProductExportDetail") { r ->
        commodity(db.need("products", r.b("id"), "商品"), ownStore(r, r.body.str("orgId"))["id"])
    }
    route("/api/mall/productOrg/getImgDetialByProductId") { r -> db.need("products", r.q("id"), "商品")["detailImages"] }
    route("/api/mall/productOrg/addProductToOrg") { r ->
        val orgId = ownStore(r, r.body.str("orgId"))["id"]
        val p = db.need("products", r.b("productId"), "商品")
        if (p["state"] != true) fail("该商品已删除")
        if (p["status"] != true) fail("该商品已下架")
        val skuId = r.b("productSkuId")
        if (p.list("skus").none { it["id"] == skuId }) fail("规格不存在")
        if (orgSkus(orgId, p["id"]).any { it["productSkuId"] == skuId }) fail("该规格已导入")
        if (db["productOrgs"].none { it["orgId"] == orgId && it["productId"] == p["id"] }) {
            db["productOrgs"].add(mutableMapOf("id" to db.newId(), "orgId" to orgId, "productId" to p["id"]))
        }
        db["orgSkus"].add(mutableMapOf("id" to db.newId(), "orgId" to orgId, "productId" to p["id"], "productSkuId" to skuId,
            "price" to (r.body.num("price") ?: fail("请填写价格", -99)), "stock" to (r.body.num("stock") ?: 0L)))
        if (orgSkus(orgId, p["id"]).size == 1) p["exportNum"] = (p.num("exportNum") ?: 0L) + 1
        true
    }
    route("/api/mall/productOrg/deleteProductOrgSku") { r ->
        val sku = db.need("orgSkus", r.q("productOrgSkuId"), "规格")
        ownStore(r, sku["orgId"])
        db["orgSkus"].remove(sku)
        if (orgSkus(sku["orgId"], sku["productId"]).isEmpty()) {
            db["productOrgs"].removeIf { it["orgId"] == sku["orgId"] && it["productId"] == sku["productId"] }
        }
        true
    }
    route("/api/mall/productOrg/updateProductToOrg") { r ->
        val sku = db.need("orgSkus", r.b("id"), "规格")
        ownStore(r, sku["orgId"])
        sku["price"] = r.body.num("price") ?: fail("请填写价格", -99)
        sku["stock"] = r.body.num("stock") ?: 0L
        true
    }
    route("/api/mall/product/getProductShareDetail") { r ->
        r.user
        val po = db.need("productOrgs", r.q("productOrgId"), "门店商品")
        val share = db.need("products", po["productId"], "商品")["share"] as Map<*, *>
        mapOf("qrcodeImg" to "${baseUrl}files/qr-${po["id"]}.png", "shareImgList" to share["images"], "shareVideoList" to share["videos"])
    }
    route("/api/mall/productSales/getProductModelList") { _ ->
        mapOf("productModeItems" to db["models"].map { m -> listOf("productId", "productSalesId", "modeName", "showImage").associateWith { m[it] } })
    }
    route("/api/mall/productSales/getProductModeDetail") { r -> model(r.q("productSalesId"))["images"] }
    route("/api/mall/productSales/getQAndA") { r -> model(r.q("productSalesId"))["qa"] }
    route("/api/mall/productSales/getProductCompareDetail") { r ->
        val m = model(r.q("productSalesId"))
        @Suppress("UNCHECKED_CAST")
        (m["pk"] as Map<String, Any?>) + mapOf("productId" to m["productId"], "productName" to m["modeName"], "productSalesId" to m["productSalesId"])
    }
    route("/api/mall/order/orderStatus") { _ -> db["orderStatuses"] }
    route("/api/mall/order/listOfShop") { r ->
        val status = r.model.str("orderStatus").orEmpty()
        val orgIds = storeIds(r.user)
        val orders = db["orders"].filter { it["orgId"] in orgIds && (status.isEmpty() || it["orderStatus"] == status) }.map { o ->
            mapOf("id" to o["id"], "orderNo" to o["orderNo"], "orderStatus" to orderStatus(o),
                "orgName" to db.find("orgs", o["orgId"])?.get("label"), "piece" to o.list("orderDetailItem").sumOf { it.num("piece")!! },
                "recName" to o["recName"], "recPhone" to o["recPhone"], "recordTime" to o["recordTime"])
        }
        r.page(r.sorted(orders, mapOf("record_time" to { o -> o["recordTime"] as String }, "label" to { o -> o["orgName"] as String? }),
            "record_time", "descending"))
    }
    route("/api/mall/order/getDetailById") { r ->
        val o = db.need("orders", r.b("orderId"), "订单")
        if (o["orgId"] !in storeIds(r.user)) fail("订单不存在")
        o + ("orderStatus" to orderStatus(o))
    }
    route("/api/mall/order/beforeWrittenOffOrderToApp") { r ->
        val o = orderOfStore(r, r.q("pickCode"))
        mapOf("id" to o["id"], "activeType" to o["activeType"], "orderDetailItem" to o["orderDetailItem"],
            "orderAmount" to o.list("orderDetailItem").sumOf { it.num("amount")!! } + (o.num("freightAmount") ?: 0L),
            "deposit" to (o["deposit"] ?: 0), "swellDeposit" to (o["swellDeposit"] ?: 0), "disAmount" to (o["disAmount"] ?: 0),
            "payAmount" to o["payAmount"], "payIntegral" to o["payIntegral"])
    }
    route("/api/mall/order/writtenOffOrder") { r ->
        val o = orderOfStore(r, r.q("pickCode"), r.q("orderId"))
        o["orderStatus"] = "COMPLETE"
        checkRecord("3", o["pickCode"], o["orgId"])
    }
    route("/api/mall/couponCode/cancel") { r ->
        val c = db["couponCodes"].find { it["code"] == r.b("couponCode") && it["orgId"] in storeIds(r.user) } ?: fail("核销码无效")
        if (c["used"] == true) fail("该核销码已核销")
        c["used"] = true
        checkRecord("2", c["code"], c["orgId"])
    }
    route("/api/mall/couponCode/cancel/list") { r ->
        val type = r.model.str("couponType").orEmpty().let { couponTypes[it] ?: it }
        val day = r.model.num("queryTime")?.let { SimpleDateFormat("yyyy-MM-dd").format(Date(it)) }
        val orgIds = storeIds(r.user)
        r.page(db["couponRecords"].filter {
            it["orgId"] in orgIds && (type == "" || type == "0" || it["couponType"] == type) &&
                (day == null || (it["updateTime"] as String).startsWith(day))
        }.sortedByDescending { it["updateTime"] as String })
    }
}
