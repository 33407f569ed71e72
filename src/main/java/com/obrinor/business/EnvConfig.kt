/*
 * Holds the runtime environment chosen in the app and persists it in SharedPreferences. URLs are
 * derived from system properties. init restores the saved type and setEnvType changes and saves
 * it. Env recomputes every URL on each read, so a switch applies to the next URL read without a
 * restart.
 */
package com.obrinor.business

import android.content.Context

/**
 * 运行环境配置。
 *
 * 接口根地址取自系统属性 [KEY_API_BASE_URL]（如 `-Dobrinor.api.baseUrl=<本机替代服务器的地址>`），
 * 某个环境可用 `obrinor.api.baseUrl.<环境名>`（如 `obrinor.api.baseUrl.test`）单独指定；H5 页面地址都由它派生。
 * 调试包由系统属性 `obrinor.debug=true` 标记。
 */
object EnvConfig {
    /** 接口根地址的设置项（系统属性） */
    const val KEY_API_BASE_URL = "obrinor.api.baseUrl"
    private const val KEY_ENV_TYPE = "key_env_type"
    private const val SP_NAME = "env_config"

    /**
     * A missing property reads as false; only "true", ignoring case, marks a debug build.
     */
    val IS_DEBUG: Boolean = System.getProperty("obrinor.debug").toBoolean()

    val IS_RELEASE: Boolean = !IS_DEBUG

    private var context: Context? = null

    /** 当前环境 */
    var envType: Type = Type.RELEASE
        private set

    /** 恢复上次切换到的环境 */
    fun init(context: Context) {
        this.context = context.applicationContext
        val saved = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_ENV_TYPE, null)
        // A missing or unknown saved name keeps RELEASE.
        envType = Type.values().find { it.name == saved } ?: envType
    }

    /** 切换并保存环境，调用方随后清除已创建的接口仓库 */
    fun setEnvType(type: Type) {
        envType = type
        // Before init the context is null, so the change applies but is not saved.
        context?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)?.edit()?.putString(KEY_ENV_TYPE, type.name)?.apply()
    }

    /** 当前环境的配置 */
    fun getEnv() = Env

    enum class Type(val alias: String) {
        DEV("开发"),
        TEST("测试"),
        RELEASE("正式"),
        PREPARE("预发布")
    }

    object Env {
        /**
         * The environment-specific key is tried first, for example "obrinor.api.baseUrl.test" for
         * TEST, then the general key. If neither is set, IllegalStateException is thrown.
         */
        val API_BASE_URL: String
            get() = System.getProperty("$KEY_API_BASE_URL.${envType.name.lowercase()}")
                ?: checkNotNull(System.getProperty(KEY_API_BASE_URL)) { "the system property $KEY_API_BASE_URL is not set" }

        /**
         * Trailing slashes are trimmed so a base ending in "/" still yields a single slash before
         * h5.
         */
        val H5_HOST: String get() = "${API_BASE_URL.trimEnd('/')}/h5"
        val USER_AGREEMENT_URL: String get() = "$H5_HOST/#/userAgreement"
        val PRIVACY_POLICY_URL: String get() = "$H5_HOST/#/privacyPolicy"

        // 小程序、友盟与微信开放平台的参数属于开发者的账号，项目中没有；它们的 SDK 在这里是替身，用不到。
        val APPLET_ID = ""
        val UM_APP_KEY = ""
        val WX_APP_ID = ""
        val WX_APP_SECRET = ""
    }
}
