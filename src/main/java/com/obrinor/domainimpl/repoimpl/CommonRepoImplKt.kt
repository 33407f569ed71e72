package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.emptyToPlaceholder
import com.obrinor.business.domain.model.croe.Attachment

import java.io.File
import java.util.UUID

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

internal fun Attachment.mapToPart(): MultipartBody.Part {
    val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), File(localPath))
    return MultipartBody.Part.createFormData(
        "file",
        fileName.emptyToPlaceholder(UUID.randomUUID().toString() + ".jpg"),
        requestFile
    )
}
