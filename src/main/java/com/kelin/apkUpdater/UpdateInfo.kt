/*
 * Describes an available app update through an interface with one constructor-backed
 * implementation, plus enums for whether the update can be dismissed and which digest algorithm
 * checks the package.
 */
package com.kelin.apkUpdater

/**
 * 更新信息：新版本的下载地址、版本号、更新类型、更新文案以及安装包的签名（摘要）。
 */
interface UpdateInfo {
    val url: String?
    val versionCode: Int
    val versionName: String?
    val updateType: UpdateType
    val updateTitle: CharSequence?
    val updateContent: CharSequence?

    /**
     * 安装包摘要的算法，为空时不校验。
     */
    val defType: SignatureType?

    /**
     * 安装包摘要的期望值（十六进制）。
     */
    val sign: String?
}

/**
 * Plain holder of every UpdateInfo value. defType and sign default to null, which per defType's
 * doc means no digest check.
 */
class UpdateInfoImpl(
    override val url: String?,
    override val versionCode: Int,
    override val versionName: String?,
    override val updateType: UpdateType,
    override val updateTitle: CharSequence?,
    override val updateContent: CharSequence?,
    override val defType: SignatureType? = null,
    override val sign: String? = null
) : UpdateInfo

enum class UpdateType {
    /**
     * 普通更新，用户可以取消。
     */
    UPDATE_NORMAL,

    /**
     * 强制更新，不可取消。
     */
    UPDATE_FORCE
}

/**
 * 安装包的摘要算法，名称即 MessageDigest 的算法名。
 */
enum class SignatureType {
    MD5
}
