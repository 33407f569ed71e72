/*
 * Lists the custom statistics events, each with the id sent to analytics and a readable name.
 */
package com.obrinor.business.util.statistics

/** 统计事件 */
enum class StatisticsEvent(override val eventId: String, override val eventName: String) : StatisticsEvents {
	BUY_COMMODITY("buy_commodity", "购买商品");
	
	override fun toString() = "($eventId,$eventName)"
}
