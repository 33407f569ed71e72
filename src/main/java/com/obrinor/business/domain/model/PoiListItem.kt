package com.obrinor.business.domain.model

import java.io.Serializable

/**
 *
 * @property longitude Double 经度
 * @property latitude Double 纬度
 * @property title String
 * @property address String
 * @property distance Float 单位m
 * @property isSelected Boolean
 */
data class PoiListItem(
    val longitude: Double,
    val latitude: Double,
    val title: String,
    val address: String,
    val distance: Float,
    override var isSelected: Boolean = false
) : Serializable, Selectable
