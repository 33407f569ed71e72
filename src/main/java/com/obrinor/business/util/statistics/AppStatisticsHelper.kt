/*
 * Connects a UI toolkit's statistics callbacks to the Umeng analytics SDK. preInit and init
 * configure the SDK from the current environment, and sign-in and sign-out become profile calls.
 * Activity and fragment lifecycle hooks become page start/end and resume/pause reports. The
 * onEvent overloads log each custom event, then send it by event id with no extra data, a label, a
 * duration value or string attributes.
 */
package com.obrinor.business.util.statistics

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.kelin.logger.Logger
import com.kelin.uikit.tools.statistics.SignInType
import com.kelin.uikit.tools.statistics.StatisticsHandler
import com.obrinor.business.EnvConfig
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig

class AppStatisticsHelper(private val context: Context) : StatisticsHandler {
	override fun preInit(handler: StatisticsHandler) {
		UMConfigure.preInit(context, EnvConfig.getEnv().UM_APP_KEY, "pd-official")
	}
	
	override fun init() {
		
		val env = EnvConfig.getEnv()
		Logger.system("Statistics")?.i("初始化百度SDK  ")
		Logger.system("Statistics")?.i("初始化友盟SDK")
		UMConfigure.init(context, env.UM_APP_KEY, "pd-official", UMConfigure.DEVICE_TYPE_PHONE, "")
		UMConfigure.setLogEnabled(EnvConfig.IS_DEBUG)
		PlatformConfig.setWeixin(env.WX_APP_ID, env.WX_APP_SECRET)
		PlatformConfig.setWXFileProvider(context.packageName + ".fileProvider")
	}
	
	override fun onProfileSignIn(context: Context, userId: Long, type: SignInType) {
		// The sign-in type's own string is used as the provider, and the numeric user id is sent
		// as text.
		MobclickAgent.onProfileSignIn(type.type ,userId.toString())
	}
	
	override fun onProfileSignOut(context: Context) {
		MobclickAgent.onProfileSignOff()
	}
	
	override fun onActivityStart(activity: Activity) {
		MobclickAgent.onPageStart(activity::class.java.simpleName)
		// Start also reports resume, so one call covers both page timing and session tracking.
		onActivityResume(activity)
	}
	
	override fun onActivityEnd(activity: Activity) {
		MobclickAgent.onPageEnd(activity::class.java.simpleName)
		// End likewise reports pause after closing the page.
		onActivityPause(activity)
	}
	
	override fun onActivityResume(activity: Activity) {
		MobclickAgent.onResume(activity)
	}
	
	override fun onActivityPause(activity: Activity) {
		MobclickAgent.onPause(activity)
	}
	
	override fun onPageResume(fragment: Fragment, pageName: String) {
		MobclickAgent.onPageStart(pageName)
	}
	
	override fun onPagePause(fragment: Fragment, pageName: String) {
		MobclickAgent.onPageEnd(pageName)
	}
	
	/** 友盟数据统计 */
	fun onEvent(action: StatisticsEvents, label: String? = null) {
		Logger.system("Statistics")?.i("onEvent:action=$action|label=$label")
		// A null or empty label sends the event with no label at all.
		if (label.isNullOrEmpty()) MobclickAgent.onEvent(context, action.eventId)
		else MobclickAgent.onEvent(context, action.eventId, label)
	}
	
	/** 友盟数据统计 */
	fun onEvent(action: StatisticsEvents, duration: Long) {
		Logger.system("Statistics")?.i("onEvent:action=$action|duration=$duration")
		// The duration is divided by 1000 and truncated to an int, so 2500 reports 2.
		MobclickAgent.onEventValue(context, action.eventId, null, (duration / 1000).toInt())
	}
	
	/** 友盟数据统计 */
	fun onEvent(action: StatisticsEvents, vararg args: Pair<String, String>) = onEvent(action, mapOf(*args.filterNotNull().toTypedArray()))
	
	/** 友盟数据统计 */
	fun onEvent(action: StatisticsEvents, args: Map<String, String>) {
		Logger.system("Statistics")?.i("onEvent:action=$action|args=$args")
		MobclickAgent.onEvent(context, action.eventId, args)
	}
}
