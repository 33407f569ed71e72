/*
 * Part of the backend stand-in (see StubServer.kt): activity categories with banners, topics (groups) and their
 * posts, enrolments, likes and video play counts (LogicApi).
 */
package com.obrinor.stubserver

private fun StubServer.post(p: Row, user: Row?): Map<String, Any?> =
    p + ("isSupport" to db["likes"].any { it["userId"] == user?.get("userId") && it["postId"] == p["id"] })

private fun StubServer.topicPosts(topicId: Any?) =
    db["posts"].filter { it["topicId"] == topicId }.sortedByDescending { it["publicTime"] as String? }

internal fun StubServer.ugcRoutes() {
    route("/api/ugc/ugcCategory/wx/selectList") { _ -> db["categories"] }
    route("/api/ugc/home/getUgcActivityHome") { r ->
        val id = db.need("categories", r.q("categoryId"), "分类")["id"]
        mapOf("ugcBannerPageQueryList" to db["banners"].filter { it["categoryId"] == id },
            "topicResList" to db["topics"].filter { it["categoryId"] == id }.map { t ->
                val posts = topicPosts(t["id"])
                mapOf("id" to t["id"], "topicName" to t["topicName"], "activitiesNum" to posts.size,
                    "invitationList" to posts.take(4).map { post(it, r.userOrNull) })
            })
    }
    route("/api/ugc/home/getActivityListByTopicId") { r ->
        r.page(topicPosts(r.model.str("topicId") ?: fail("缺少参数 topicId", -99)).map { post(it, r.userOrNull) })
    }
    route("/api/ugc/invitation/findWXInvitation") { r -> post(db.need("posts", r.q("id"), "内容"), r.userOrNull) }
    route("/api/ugc/ugcEnroll/sign") { r ->
        val p = db.need("posts", r.b("invitationId"), "活动")
        val userId = r.user["userId"]
        if (p["invitationType"] != 5L || p["openEnroll"] != true) fail("该活动已结束报名")
        if (db["enrolls"].any { it["userId"] == userId && it["postId"] == p["id"] }) fail("您已报名该活动")
        db["enrolls"].add(mutableMapOf("userId" to userId, "postId" to p["id"], "time" to now()))
    }
    route("/api/ugc/ugcWxConsumerSupport/cancelOrMake") { r ->
        val p = db.need("posts", r.b("invitationId"), "内容")
        val userId = r.user["userId"]
        val liked = db["likes"].find { it["userId"] == userId && it["postId"] == p["id"] }
        if (r.body["state"] == true && liked == null) {
            db["likes"].add(mutableMapOf("userId" to userId, "postId" to p["id"]))
            p["supportCount"] = p.num("supportCount")!! + 1
        } else if (r.body["state"] != true && liked != null) {
            db["likes"].remove(liked)
            p["supportCount"] = p.num("supportCount")!! - 1
        }
        true
    }
    route("/api/ugc/invitation/videoPlay") { r ->
        val p = db.need("posts", r.q("invitationId"), "视频")
        p["playNumber"] = p.num("playNumber")!! + 1
        true
    }
}
