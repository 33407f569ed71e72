/*
 * Shows nearby or keyword-matched AMap points of interest as a single, unpaged list. The two
 * onSearchPoi overloads reconfigure the shared PoiSearchV2 instance and call refreshData, which
 * leads to getApiObservable running the search and turning each POI into a PoiListItem with a
 * distance and a selection flag. transformUIData then wraps each item in a PoiListCell, passing
 * the current query string so the cell can highlight it. The inner callback passes scroll and
 * finish events to the host activity only when the host is a MapAddressSelectorActivity.
 */
package com.obrinor.business.ui.map

import android.os.Bundle
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.poisearch.PoiSearchV2
import com.kelin.uikit.presenter.ItemListFragmentPresenter
import com.obrinor.business.domain.model.MapPoint
import com.obrinor.business.domain.model.PoiListItem
import com.obrinor.business.ui.map.cell.PoiListCell
import com.obrinor.business.util.Locator
import io.reactivex.Observable

class PoiListFragment:
    ItemListFragmentPresenter<PoiListDelegate, PoiListDelegate.Callback, Any, PoiListCell, List<PoiListItem>>() {

    private val mRequestId: Any = defaultAny

    private val mViewCallback by lazy { PoiListDelegateCallback(aroundMode) }

    private val aroundMode by lazy { arguments?.getBoolean(KEY_IS_AROUND_MODE, false) ?: false }

    /**
     * Built on first use with an empty keyword and the category filter, so it needs an attached
     * activity.
     */
    private val poiSearch: PoiSearchV2 by lazy {
        PoiSearchV2(
            requireActivity(),
            PoiSearchV2.Query("", POI_CATEGORY)
        )
    }

    override fun isEnablePage(): Boolean = false

    override val initialRequestId: Any get() {
        return mRequestId
    }

    override fun getSetupMode(): Int {
        return 19
    }

    override val viewCallback: PoiListDelegate.Callback get() {
        return mViewCallback
    }

    companion object {
        private const val KEY_IS_AROUND_MODE = "key_is_around_mode"

        fun createAround() = PoiListFragment().apply {
            arguments = Bundle().apply { putBoolean(KEY_IS_AROUND_MODE, true) }
        }

        private const val POI_CATEGORY = "010000|020000|030000|040000|050000|060000|070000|090000|100000|120000|190000"
    }

    /**
     * Falls back to (0, 0) when the host is another activity type or has nothing selected, so
     * normally no POI matches it.
     */
    private fun getSelected(): MapPoint = (activity as? MapAddressSelectorActivity)?.selected ?: MapPoint(0.0, 0.0)

    fun onSearchPoi(point: LatLonPoint) {
        // Searches within 2000 m of the point and keeps the current query, so an earlier keyword
        // still applies.
        poiSearch.bound = PoiSearchV2.SearchBound(point, 2000)
        refreshData()
    }

    fun onSearchPoi(keywords: String) {
        poiSearch.query = PoiSearchV2.Query(keywords, POI_CATEGORY)
        // Clearing the bound removes the previous search circle, and distances are then measured
        // from Locator.lastLocation.
        poiSearch.bound = null
        refreshData()
    }

    override fun getApiObservable(id: Any, page: Int, size: Int): Observable<List<PoiListItem>> {
        return Observable.just(getSelected())
            .map { cur ->
                try {
                    val bound = poiSearch.bound
                    // Distances are measured from the search centre if there is one, otherwise
                    // from the last known location; if neither exists, every distance is 0.
                    val oldLocation = bound?.let {
                        it.center?.let { loc -> LatLng(loc.latitude, loc.longitude) }
                    } ?: Locator.lastLocation?.let { LatLng(it.latitude, it.longitude) }
                    // A blocking call, made each time the observable emits.
                    val result = poiSearch.searchPOI()
                    // Only the first POI whose coordinates exactly equal the selected point is
                    // marked selected; a second POI at the same spot stays unselected.
                    var hadSelected = false
                    result.pois.map {
                        PoiListItem(it.latLonPoint.longitude, it.latLonPoint.latitude, it.title,
                            it.cityName + it.adName + it.snippet,
                            oldLocation?.let { loc -> AMapUtils.calculateLineDistance(loc, LatLng(it.latLonPoint.latitude, it.latLonPoint.longitude)) } ?: 0f,
                            hadSelected.not().and(cur.latitude == it.latLonPoint.latitude).and(cur.longitude == it.latLonPoint.longitude)
                        ).also { item -> hadSelected = hadSelected || item.isSelected }
                    }
                } catch (e: Exception) {
                    // Any failure in the search or the mapping produces an empty list instead of
                    // an error.
                    e.printStackTrace()
                    mutableListOf()
                }
            }
    }

    override fun transformUIData(page: Int, itemList: MutableList<PoiListCell>, data: List<PoiListItem>) {
        itemList.addAll(data.map {
            PoiListCell(it, poiSearch.query?.queryString)
        })
    }

    override fun addMoreData(initialData: List<PoiListItem>, data: List<PoiListItem>): List<PoiListItem> {
        // Appends to initialData in place and returns that same list.
        return (initialData as MutableList).apply { addAll(data) }
    }

    private inner class PoiListDelegateCallback(private val isAroundMode: Boolean): ItemListDelegateCallbackImpl(), PoiListDelegate.Callback {

        override fun isAroundMode(): Boolean {
            return isAroundMode
        }

        override fun onListScrolling() {
            (requireActivity() as? MapAddressSelectorActivity)?.onListScrolling()
        }

        override fun onFinish() {
            (requireActivity() as? MapAddressSelectorActivity)?.onPoiChanged(null)
        }
    }
}
