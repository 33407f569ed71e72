/*
 * Wraps one shared AMap location client, turning fixes into MapAddress values and caching the last
 * error-free one. startLocation answers from that cache when allowed, or else installs a new
 * listener, optionally bound to a lifecycle owner, and starts the client. The privacy calls must
 * run before the first startLocation, since the client is built lazily on that call.
 */
package com.obrinor.business.util

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.obrinor.business.croe.AppModule
import com.obrinor.business.domain.model.MapAddress

@SuppressLint("StaticFieldLeak")
object Locator {
    var lastLocation: MapAddress? = null
    /**
     * Built on first use from the application context, so one client serves every caller.
     */
    private val locationClient: AMapLocationClient by lazy { AMapLocationClient(AppModule.context) }

    private class LocationListener(var callback: ((MapAddress) -> Unit)?) :
        AMapLocationListener,
        LifecycleEventObserver {
        override fun onLocationChanged(location: AMapLocation?) {
            location?.run {
                MapAddress(longitude, latitude, address).apply {
                    callback?.invoke(this)
                    // The callback also receives failed fixes; only a zero error code updates the
                    // cache.
                    if (errorCode == 0) Locator.lastLocation = this
                }
            }
        }

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Drops the callback once the owner is destroyed, so later fixes no longer reach
                // it.
                callback = null
            }
        }
    }

    fun startLocation(
        owner: LifecycleOwner? = null,
        cacheEnable: Boolean = true,
        isOnce: Boolean = true,
        callback: ((MapAddress) -> Unit)? = null
    ) {
        // With caching on, a cached fix short-circuits the request and the client is not started.
        if (cacheEnable && lastLocation != null) {
            callback?.invoke(lastLocation!!)
            return
        }
        locationClient.apply {
            setLocationListener(
                LocationListener(callback).also {
                    owner?.lifecycle?.addObserver(it)
                }
            )
            setLocationOption(
                AMapLocationClientOption().apply {
                    locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
                    isOnceLocation = isOnce
                    isOnceLocationLatest = true
                    isMockEnable = false
                    httpTimeOut = 10000
                    isLocationCacheEnable = true
                }
            )
            startLocation()
        }

    }

    fun updatePrivacyShow(context: Context, isContains: Boolean, isShow: Boolean) {
        AMapLocationClient.updatePrivacyShow(context, isContains, isShow)
    }

    fun updatePrivacyAgree(context: Context, isAgree: Boolean) {
        AMapLocationClient.updatePrivacyAgree(context, isAgree)
    }
}
