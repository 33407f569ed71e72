/*
 * Describes a serializable attachment that prefers its local path over its url, then classifies it
 * by suffix after dropping any query string. The top-level String extensions use the same
 * companion suffix tables and compare case-insensitively.
 */
package com.obrinor.business.domain.model.croe

import java.io.File
import java.io.Serializable

/**
 * 附件(文件、图片等)
 */
interface Attachment : Serializable {

    var url:String

    val localPath:String

    val availableUri:String get() =if (localPath.isEmpty()) url else localPath

    val isImage:Boolean get() =availableUri.toRealUrl.isPictureUrl()
    /**
     * imageSuffix includes every video suffix, so videos count as images and isFile is false for
     * them.
     */
    val isFile:Boolean get() = !isImage
    val isVideo:Boolean get() =availableUri.toRealUrl.endsWithAny(*videoSuffix)
    val fileSuffix:String get() =availableUri.toRealUrl.getSuffix()
    /**
     * "12_a.pdf" gives "a.pdf"; an underscore at index 0, or no underscore, falls back to the last
     * path segment.
     */
    val fileName:String get() {
        val index =availableUri.indexOf("_")
        return if(index>0) {
            availableUri.substring(index+1)
        }else File(availableUri).name
    }

    companion object{
        val videoSuffix = arrayOf(".mp4",".mts",".3gp",".avi")
        val imageSuffix = arrayOf(*videoSuffix,".png",".jpeg",".jpg","mov",".jfif",".gif",".bmp",".wmf",".emf",".lic",".eps",".tga",".pcx")
    }
}

fun String?.isPictureUrl(): Boolean =this?.toRealUrl?.endsWithAny(*Attachment.imageSuffix)==true

fun String?.isVideoUrl(): Boolean =this?.toRealUrl?.endsWithAny(*Attachment.videoSuffix)==true

fun String?.isPdfUrl(): Boolean = this?.toRealUrl?.endsWith(".pdf",true)==true

/**
 * Null yields false.
 */
fun String?.isSupportable():Boolean = this?.toRealUrl?.endsWithAny(".zip", ".rar", ".arj", ".z", ".jar", ".aar", ".apk", ".exe",".dmg")==false

/**
 * Keeps text before the first "?", so "a.jpg?w=1" becomes "a.jpg".
 */
internal val String.toRealUrl:String get() = split("?").getOrElse(0) { this }



fun String.endsWithAny(vararg texts:String):Boolean =texts.any { this.endsWith(it,true) }

/**
 * "x/b.PNG" gives ".PNG"; a dot only at index 0 gives "".
 */
fun String?.getSuffix():String=if(isNullOrEmpty()) "" else {
    val index = lastIndexOf(".")
    if(index>0)  substring(index)
    else ""
}
