/*
 * Holds two stateless checks: a root heuristic that is true once any of three probes succeeds, and
 * a phone-number format test using a lazily compiled pattern.
 */
package com.obrinor.business.util

import android.os.Build
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.regex.Pattern

/**
 * 业务上的一些判断
 */
object Checkers {

	fun isDeviceRooted(): Boolean {
		// Short-circuit order means the process is spawned only when both the tag check and the
		// file check fail.
		return checkRootMethod1() || checkRootMethod2() || checkRootMethod3()
	}

	private fun checkRootMethod1(): Boolean {
		val buildTags = android.os.Build.TAGS
		return buildTags != null && buildTags.contains("test-keys")
	}

	private fun checkRootMethod2(): Boolean {
		val paths = arrayOf(
			"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
			"/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
			"/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
		)
		for (path in paths) {
			if (File(path).exists()) return true
		}
		return false
	}

	private fun checkRootMethod3(): Boolean {
		var process: Process? = null
		return try {
			process = Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
			val `in` = BufferedReader(InputStreamReader(process!!.inputStream))
			// Any output line means `which` found su; an exec failure yields false.
			`in`.readLine() != null
		} catch (t: Throwable) {
			false
		} finally {
			process?.destroy()
		}
	}

	private val mobilePattern by lazy {
		Pattern.compile("^(1)\\d{10}$")
	}

	fun isMobile(account: String?): Boolean {
		// Null is matched as empty and fails; it accepts 11 digits starting with 1, such as
		// 13800138000.
		return mobilePattern.matcher(account ?: "").matches()
	}
}
