/*
 * Every field defaults to null, so JSON keys that are absent stay null; forceupdate maps to
 * forceUpdate.
 */
package com.obrinor.business.domain.model

import com.squareup.moshi.Json

data class VersionResp(
        val fileUrl: String? = null,
        @Json(name = "forceupdate")
        val forceUpdate: Boolean? = null,
        val sign: String? = null,
        val updateContent: String? = null,
        val versionCode: Int? = null,
        val versionName: String? = null
)
