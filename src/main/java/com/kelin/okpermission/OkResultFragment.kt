/*
 * Provides a fragment with no UI that is added to a fragment manager and issues one permission
 * request or activity start. It removes itself before calling back on the result. attach commits
 * immediately so the fragment is attached before the request methods run. Each instance keeps only
 * the last callback of each kind.
 */
package com.kelin.okpermission

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * 没有界面的Fragment，替调用方申请权限或启动页面，收到结果后移除自己并回调。
 */
internal class OkResultFragment : Fragment() {

    private var onPermissionsResult: ((permissions: Array<out String>, grantResults: IntArray) -> Unit)? = null
    private var onActivityResult: ((resultCode: Int, data: Intent?) -> Unit)? = null

    fun requestPermissions(permissions: Array<out String>, onResult: (permissions: Array<out String>, grantResults: IntArray) -> Unit) {
        onPermissionsResult = onResult
        // The spread copies the incoming array into a plain Array<String> for the fragment API.
        @Suppress("DEPRECATION")
        requestPermissions(arrayOf(*permissions), REQUEST_CODE)
    }

    fun startActivityForResult(intent: Intent, options: Bundle?, onResult: (resultCode: Int, data: Intent?) -> Unit) {
        onActivityResult = onResult
        @Suppress("DEPRECATION")
        startActivityForResult(intent, REQUEST_CODE, options)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Removal comes first and allows state loss, so the fragment is detached even if the
        // callback throws or starts another request.
        remove()
        onPermissionsResult?.invoke(permissions, grantResults)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        remove()
        onActivityResult?.invoke(resultCode, data)
    }

    private fun remove() {
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    companion object {
        private const val REQUEST_CODE = 0x0b1
        private const val TAG = "com.kelin.okpermission.OkResultFragment"

        fun attach(fm: FragmentManager): OkResultFragment = OkResultFragment().also {
            fm.beginTransaction().add(it, TAG).commitNowAllowingStateLoss()
        }
    }
}
