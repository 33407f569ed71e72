/*
 * Store list request that is only a map point made of a longitude and a latitude.
 */
package com.obrinor.business.domain.argument

import com.obrinor.business.domain.model.MapPoint

class StoreListReq(longitude: Double, latitude: Double) : MapPoint(longitude, latitude)
