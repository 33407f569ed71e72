/*
 * Defines the push-service contract for pre-initialisation, initialisation, account binding and
 * reporting opened notifications, and holds the notification channel id.
 */
package com.obrinor.business.croe.push

import android.app.Application

interface PushCore {

    fun perInit(context: Application)

    fun init(context: Application)

    fun bindAccount(account: String)

    fun unbindAccount()

    fun reportNotificationOpened(msgId: String, whichPushSDK: Byte)

    companion object {

        const val NOTIFICATION_CHANNEL_ID = "pdPaiAppNotification"
    }

}
