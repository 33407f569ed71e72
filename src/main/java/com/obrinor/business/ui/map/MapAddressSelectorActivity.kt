/*
 * Lets the user pick an address by panning an AMap map under a fixed pin, listing places around
 * the map centre and offering a text search. A lazily read extra seeds the first camera target;
 * otherwise the first location fix from the map's my-location layer does. Each settled camera move
 * drops the pin and asks the around-list fragment to search at the new centre, while touches lift
 * the pin. The search field shows or hides a second list fragment on focus and passes each
 * non-blank text to it, and the MapView's lifecycle calls are forwarded from the activity's.
 */
package com.obrinor.business.ui.map

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.kelin.okpermission.OkActivityResult
import com.kelin.okpermission.OkPermission
import com.kelin.uikit.BasicActivity
import com.kelin.uikit.dp2pxF
import com.kelin.uikit.tools.KeyBordUtil
import com.kelin.uikit.tools.statusbar.StatusBarHelper
import com.obrinor.business.R
import com.obrinor.business.domain.model.MapPoint
import com.obrinor.business.domain.model.PoiListItem
import kotlinx.android.synthetic.main.activity_map_address_selector.*

import kotlin.math.abs

class MapAddressSelectorActivity : BasicActivity() {
    /**
     * Null when the extra is absent or not a MapPoint; read once, on first access.
     */
    val selected by lazy { intent.getSerializableExtra(KEY_SELECTED_ADDRESS) as? MapPoint }

    /**
     * Lists places near the camera centre and is fed from onCameraChangeFinish.
     */
    private val poiListFragment by lazy { PoiListFragment.createAround() }
    /**
     * Free-text search list, added hidden in onCreate and shown only while the search field has
     * focus.
     */
    private val poiSearchFragment by lazy { PoiListFragment() }

    /**
     * Built in onCreate before the map listeners are set, because animPin reads both from touch
     * and camera callbacks.
     */
    private lateinit var pinDownAnim: AnimatorSet
    private lateinit var pinUpAnim: AnimatorSet
    /**
     * Touch-down position, used on release to tell a tap from a drag.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Null until the first location fix; the camera is centred only on that first fix, so later
     * fixes never pull the map away from where the user panned.
     */
    internal var lastLocation: Location? = null

    companion object {
        private const val KEY_SELECTED_ADDRESS = "key_selected_address"

        /**
         * The result callback receives a PoiListItem through OkActivityResult; currentAddress may
         * be null, and then the device position is used.
         */
        fun start(activity: Activity, currentAddress: MapPoint?, onResult: (PoiListItem)->Unit) {
            val intent = Intent(activity, MapAddressSelectorActivity::class.java)
            intent.putExtra(KEY_SELECTED_ADDRESS, currentAddress)
            OkActivityResult.startActivity(activity, intent, null, onResult)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_address_selector)
        StatusBarHelper.setStatusBarLightMode(this)
        initTitleBar(my_awesome_toolbar, toolbar_center_title, null)
        title = getString(R.string.select_address_from_map)
        // Commits immediately, allowing state loss, so both fragments are in place when onCreate
        // returns and the focus listener can toggle the search list.
        with(supportFragmentManager.beginTransaction()) {
            replace(R.id.fvAroundContainer, poiListFragment)
            add(R.id.fvPoiListContainer, poiSearchFragment)
            hide(poiSearchFragment)
            commitNowAllowingStateLoss()
        }
        // Lifting raises the pin by 10dp and halves its shadow over 300 ms; pinDownAnim is the
        // exact reverse.
        pinUpAnim = (AnimatorSet().apply {
            duration = 300
            play(ObjectAnimator.ofFloat(ivPin, "translationY", 0f, (-10).dp2pxF))
                .with(ObjectAnimator.ofFloat(ivPinShadow, "scaleX", 1f, 0.5f))
                .with(ObjectAnimator.ofFloat(ivPinShadow, "scaleY", 1f, 0.5f))
        })
        pinDownAnim = (AnimatorSet().apply {
            duration = 300
            play(ObjectAnimator.ofFloat(ivPin, "translationY", (-10).dp2pxF, 0f))
                .with(ObjectAnimator.ofFloat(ivPinShadow, "scaleX", 0.5f, 1f))
                .with(ObjectAnimator.ofFloat(ivPinShadow, "scaleY", 0.5f, 1f))
        })
        // The MapView must get onCreate with the saved state before its map is used.
        mvMap.onCreate(savedInstanceState)
        val map = mvMap.map
        map.setOnMyLocationChangeListener { location ->
            if (lastLocation == null) {
                // A passed-in address wins over the device position, e.g. a saved point puts the
                // camera there at zoom 16 even when the fix is elsewhere.
                val target = if (selected != null) {
                    LatLng(selected!!.latitude, selected!!.longitude)
                } else {
                    LatLng(location.latitude, location.longitude)
                }

                map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(target,16f,0f,0f)))
            }
            lastLocation = location
        }
        map.setOnMapTouchListener(object : AMap.OnMapTouchListener {
            override fun onTouch(event: MotionEvent) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.x
                        downY = event.y
                        animPin(true)
                    }
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        // Release within 4 px of touch-down on both axes counts as a tap and drops
                        // the pin; after a drag the pin stays up until onCameraChangeFinish drops
                        // it.
                        if (abs(downX - event.x) <= 4 && abs(downY - event.y) <= 4) {
                            animPin(false)
                        }
                    }
                }
            }
        })
        map.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(position: CameraPosition) {

            }

            // Each time the camera settles, the pin drops and the around list searches at the new
            // centre.
            override fun onCameraChangeFinish(position: CameraPosition) {
                animPin(false)
                poiListFragment.onSearchPoi(LatLonPoint(position.target.latitude, position.target.longitude))
            }
        })
        with(map.uiSettings) {
            isZoomControlsEnabled = false
        }
        val myLocationStyle = MyLocationStyle().apply {
            radiusFillColor(Color.TRANSPARENT)
            strokeWidth(0f)
            val options = BitmapFactory.Options()
            // Decodes the my-location icon at half its width and height.
            options.inSampleSize = 2
            myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_location_my_self, options)))
        }
        map.myLocationStyle = myLocationStyle
        // The permission result decides whether the my-location layer runs, and so whether the
        // first-fix centring ever happens.
        tryStartLocation()
        // Only focus decides whether the search list is visible; clearing the text does not hide
        // it.
        etSearch.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            with(supportFragmentManager.beginTransaction()) {
                if (hasFocus) {
                    show(poiSearchFragment)
                } else {
                    hide(poiSearchFragment)
                }
                commitNowAllowingStateLoss()
            }
        }
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Blank or emptied text starts no search, so the list keeps its last results.
                if (!s.isNullOrBlank()) {
                    poiSearchFragment.onSearchPoi(s.toString())
                }
            }
        })
        // Consume the enter key on the search field.
        etSearch.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (v.id == R.id.etSearch && keyCode == KeyEvent.KEYCODE_ENTER) {

                return@OnKeyListener true
            }
            false
        })
    }

    /**
     * Clears and unfocuses the search field, which hides the search list through the focus
     * listener, and closes the keyboard; the emptied text starts no search. A non-null poi
     * recentres the camera at zoom 16.
     */
    fun onPoiChanged(poi: PoiListItem?) {
        etSearch.setText(null)
        etSearch.clearFocus()
        KeyBordUtil.hideSoftKeyboard(etSearch)
        if (poi != null) {
            mvMap.map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(poi.latitude, poi.longitude),16f,0f,0f)))
        }
    }

    /**
     * Hides the keyboard only when it is showing.
     */
    fun onListScrolling() {
        if (KeyBordUtil.isSoftInputShown(this)) {
            KeyBordUtil.hideSoftKeyboard(etSearch)
        }
    }

    /**
     * Cancels the opposite animation first so the two never run on the pin at once; the started
     * one still begins from its fixed start value, e.g. interrupting a lift halfway snaps the pin
     * to -10dp before it drops.
     */
    private fun animPin(up: Boolean) {
        if (up) {
            pinDownAnim.cancel()
            pinUpAnim.start()
        } else {
            pinUpAnim.cancel()
            pinDownAnim.start()
        }
    }

    /**
     * Only when both location permissions are granted is the my-location layer turned on;
     * otherwise the map just zooms to 16, and no fix ever moves the camera.
     */
    private fun tryStartLocation() {
        OkPermission.with(this)
            .addWeakPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .checkAndApply { isAllGranted, _ ->
                if (isAllGranted) {
                    with(mvMap.map) {
                        setMyLocationType(AMap.LOCATION_TYPE_SHOW);
                        isMyLocationEnabled = true;
                    }
                } else {
                    mvMap.map.moveCamera(CameraUpdateFactory.zoomTo(16f))
                }
            }
    }

    override fun onResume() {
        super.onResume()
        mvMap.onResume()
    }

    override fun onPause() {
        super.onPause()
        mvMap.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mvMap.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mvMap.onSaveInstanceState(outState)
    }

}
