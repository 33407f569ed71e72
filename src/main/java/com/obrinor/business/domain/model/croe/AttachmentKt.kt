@file:JvmName("AttachmentKt")

package com.obrinor.business.domain.model.croe

fun String?.isPictureUrl(): Boolean =this?.toRealUrl?.endsWithAny(*Attachment.imageSuffix)==true

fun String?.isVideoUrl(): Boolean =this?.toRealUrl?.endsWithAny(*Attachment.videoSuffix)==true

fun String?.isPdfUrl(): Boolean = this?.toRealUrl?.endsWith(".pdf",true)==true

fun String?.isSupportable():Boolean = this?.toRealUrl?.endsWithAny(".zip", ".rar", ".arj", ".z", ".jar", ".aar", ".apk", ".exe",".dmg")==false

internal val String.toRealUrl:String get() = split("?").getOrElse(0) { this }



fun String.endsWithAny(vararg texts:String):Boolean =texts.any { this.endsWith(it,true) }

fun String?.getSuffix():String=if(isNullOrEmpty()) "" else {
    val index = lastIndexOf(".")
    if(index>0)  substring(index)
    else ""
}
