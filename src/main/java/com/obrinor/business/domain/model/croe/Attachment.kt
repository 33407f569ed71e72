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
    val isFile:Boolean get() = !isImage
    val isVideo:Boolean get() =availableUri.toRealUrl.endsWithAny(*videoSuffix)
    val fileSuffix:String get() =availableUri.toRealUrl.getSuffix()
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
