/*
 * Holds an uploaded file's address and file name, both non-null.
 */
package com.obrinor.data.apidata

data class FileUploadResultBean(
    /**
     * 地址
     */
    val url: String,
    /**
     * 文件名
     */
    val filename: String
)
