/*
 * Builds a permission request from required and optional lists, checks which of them are not
 * granted and requests those through a headless OkResultFragment. After the system answers, the
 * denied permissions are reported directly unless a required one was denied and an interceptor is
 * set. In that case the interceptor gets a Renewable, and answering true reruns the request. The
 * rerun first sends the user to the app settings page when a permission can no longer be asked
 * for. The companion also opens notification settings.
 */
package com.kelin.okpermission

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * 权限的检查和申请。必要权限（[addDefaultPermissions]）被拒绝时可以通过 [interceptMissingPermissionDialog]
 * 让用户选择重新申请；可选权限（[addWeakPermissions]）被拒绝时直接回调结果。
 */
class OkPermission private constructor(private val context: Context, private val fragment: Fragment?) {

    /**
     * Only a denial of one of these permissions is routed to onMissingPermission.
     */
    private val defaultPermissions = mutableListOf<String>()
    private val weakPermissions = mutableListOf<String>()
    /**
     * When this is null, denied required permissions are reported like any other.
     */
    private var onMissingPermission: ((renewable: Renewable) -> Unit)? = null

    fun addDefaultPermissions(vararg permissions: String): OkPermission {
        defaultPermissions.addAll(permissions)
        return this
    }

    fun addWeakPermissions(vararg permissions: String): OkPermission {
        weakPermissions.addAll(permissions)
        return this
    }

    /**
     * 必要权限被拒绝时回调[l]，由它决定是否继续申请。
     */
    fun interceptMissingPermissionDialog(l: (renewable: Renewable) -> Unit): OkPermission {
        onMissingPermission = l
        return this
    }

    /**
     * 返回还没有被授予的权限。
     */
    fun check(): Array<out String> = (defaultPermissions + weakPermissions)
        .filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
        .toTypedArray()

    /**
     * 申请还没有被授予的权限，[onResult]回调是否全部授予以及被拒绝的权限。
     */
    fun checkAndApply(onResult: (allGranted: Boolean, permissions: Array<out String>) -> Unit) {
        val missing = check()
        // A fragment's child manager is preferred, then the activity's supportFragmentManager.
        val fm = fragment?.childFragmentManager ?: (context as? FragmentActivity)?.supportFragmentManager
        // With nothing missing the result is reported at once as (true, empty); with no fragment
        // manager it is reported as (false, missing) without asking.
        if (missing.isEmpty() || fm == null) {
            onResult(missing.isEmpty(), missing)
            return
        }
        OkResultFragment.attach(fm).requestPermissions(missing) { permissions, grantResults ->
            val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }.toTypedArray()
            val l = onMissingPermission
            // E.g. required CAMERA and optional LOCATION with only LOCATION denied reports (false,
            // [LOCATION]) even when an interceptor is set.
            if (l == null || denied.none { it in defaultPermissions }) {
                onResult(denied.isEmpty(), denied)
            } else {
                // Continuing calls renew; declining reports the same denied list with false.
                l(Renewable { if (it) renew(onResult) else onResult(false, denied) })
            }
        }
    }

    /**
     * 再次申请；被永久拒绝的权限先去应用的设置页开启。
     */
    private fun renew(onResult: (allGranted: Boolean, permissions: Array<out String>) -> Unit) {
        val activity = fragment?.requireActivity() ?: context as Activity
        // A missing permission for which no rationale should be shown is treated as permanently
        // denied, so one such permission sends the user to settings first. Whatever result code
        // that page returns, the permissions are checked and requested again.
        if (check().any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            OkActivityResult.startActivityForCode(activity, intent) { checkAndApply(onResult) }
        } else {
            checkAndApply(onResult)
        }
    }

    object permission_group {
        val EXTERNAL_STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    companion object {
        fun with(context: Context) = OkPermission(context, null)

        fun with(fragment: Fragment) = OkPermission(fragment.requireContext(), fragment)

        /**
         * 打开通知设置页：[channelId]所代表的通知渠道存在时打开渠道的设置页，否则打开应用的通知设置页。
         */
        fun gotoNotificationPermissionPage(context: Context, channelId: String) {
            // Before Android O there are no channels, so the app details page is used. From O on,
            // an existing channel opens its own page and any other channelId opens the app's
            // notification page.
            val intent = when {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O ->
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                context.getSystemService(NotificationManager::class.java)?.getNotificationChannel(channelId) != null ->
                    Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
                else -> Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            }.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            // Starting an activity from a non-Activity context needs the new-task flag.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
