/*
 * Runs a once-per-second countdown on an IO scheduler and passes each remaining-seconds value to
 * the callback on the Android main thread; disposing the returned Disposable stops it early.
 */
package com.obrinor.business.util

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object Timers {
	/**
	 * 计时器
	 * @param duration 时长
	 * @param delay 是否延时（为true时多计一秒）
	 * @param onTimer 输出函数回调
	 */
	fun startTimer(duration: Long = 60, delay: Boolean = true, onTimer: (Long) -> Unit) = realStartTimer(if (delay) duration + 1 else duration, onTimer)
	
	/**
	 * The first tick fires at once. With duration 61, the ticks report 60 down to 0, and
	 * completion then calls onTimer(0) a second time.
	 */
	private fun realStartTimer(duration: Long, onTimer: (Long) -> Unit): Disposable = Flowable.intervalRange(0, duration, 0L, 1, TimeUnit.SECONDS)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.doOnNext { onTimer(duration - it - 1) }
		.doOnComplete { onTimer(0) }
		.subscribe()
}
