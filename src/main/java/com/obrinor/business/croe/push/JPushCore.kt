/*
 * Implements PushCore, but each of its overrides has an empty body, so every call through this
 * class returns without doing anything.
 */
package com.obrinor.business.croe.push

import android.app.Application

class JPushCore : PushCore {

    private lateinit var appContext: Application

    override fun perInit(context: Application) {
    }

    override fun init(context: Application) {
    }

    override fun bindAccount(account: String) {
    }

    override fun unbindAccount() {
    }

    override fun reportNotificationOpened(msgId: String, whichPushSDK: Byte) {
    }

}
