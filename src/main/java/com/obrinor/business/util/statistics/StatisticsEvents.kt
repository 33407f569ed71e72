package com.obrinor.business.util.statistics

/** 事件 */
interface StatisticsEvents {
	/** 事件ID */
	val eventId: String
	/** 事件名称 */
	val eventName: String
}
