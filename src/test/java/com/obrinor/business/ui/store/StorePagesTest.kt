/*
 * Follows a store from the my-stores list to its detail and into the store editor. In the editor,
 * the organisation and the address are picked on pages started for a result. Location is made
 * available by granting both location permissions, agreeing to the Locator's privacy terms and
 * fixing a position through a system property that is cleared at the end of the test. pickFrom
 * takes the started request, lets the picker act, waits for the picker to finish and delivers its
 * result back to the editor, which is how the picked values reach the form.
 */
package com.obrinor.business.ui.store

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kelin.uikit.BaseFragmentActivity
import com.kelin.uikit.widget.formview.FormView
import com.obrinor.business.AppTest
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.ui.map.MapAddressSelectorActivity
import com.obrinor.business.util.Locator
import com.amap.api.location.AMapLocationClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * My stores, store detail, editing a store with the organisation picker and the store address picked
 * on the map.
 */
@Config(qualifiers = "h2000dp")
class StorePagesTest : AppTest() {

    /**
     * Works under any view, so the same helper serves the list page and the two list containers on
     * the map page.
     */
    private fun View.rows(): List<View> = findViewById<RecyclerView>(R.id.list_view).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    private fun Activity.rows() = window.decorView.rows()

    /**
     * Returns the first row whose texts include the given text, and throws if there is none, so
     * callers wait for the row first.
     */
    private fun Activity.row(text: String) = rows().first { text in it.texts() }

    private fun Activity.form(id: Int) = findViewById<FormView>(id)

    /** Delivers the result of the page that [caller] started last for result, as the system would. */
    private fun pickFrom(caller: Activity, pick: (Activity) -> Unit) {
        // The request is taken before next, so the result goes back under the intent the editor
        // started.
        val request = shadowOf(caller).nextStartedActivityForResult
        val page = next<Activity>()
        pick(page)
        until { page.isFinishing }
        shadowOf(caller).receiveResult(request.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
    }

    @Test
    fun storeListDetailAndEditWithOrgAndMapAddress() {
        login()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        Locator.updatePrivacyAgree(app, true)
        // Fixes the position the location client reports, in the property's comma-separated form.
        System.setProperty(AMapLocationClient.LOCATION_PROPERTY, "22.540,113.943")
        Navigator.jumpToMyStoreListPage(app)
        val list = next<BaseFragmentActivity>()
        until { list.rows().any { "欧步诺南山店" in it.texts() } }
        list.row("欧步诺南山店").performClick()
        val detail = next<BaseFragmentActivity>()
        until { detail.texts().contains("深圳市南山区南海大道 1001 号仓库") }
        detail.findViewById<Button>(R.id.btnOperation).performClick()

        val editor = next<BaseFragmentActivity>()
        val confirm = editor.findViewById<Button>(R.id.btnConfirm)
        assertEquals("欧步诺南山店", editor.form(R.id.fvStoreName).value)
        // Confirm starts disabled, is disabled again by an empty name, and is enabled by a changed
        // non-empty name.
        assertFalse(confirm.isEnabled)
        editor.form(R.id.fvStoreName).value = ""
        assertFalse(confirm.isEnabled)
        editor.form(R.id.fvStoreName).value = "欧步诺南山旗舰店"
        assertTrue(confirm.isEnabled)

        editor.form(R.id.fvOrgName).performClick()
        pickFrom(editor) { selector ->
            until { selector.rows().any { "欧步诺南山分销商" in it.texts() } }
            selector.row("欧步诺南山分销商").performClick()
        }
        assertEquals("欧步诺南山分销商", editor.form(R.id.fvOrgName).value)

        // The guard is passed so the address click is not swallowed as a repeat of the earlier
        // click.
        passClickGuard()
        editor.form(R.id.fvStoreAddress).performClick()
        pickFrom(editor) { map ->
            map as MapAddressSelectorActivity
            // Nearby places, found from the fixed position, must load before the search is typed.
            val around = map.findViewById<View>(R.id.fvAroundContainer)
            until { around.rows().any { "深圳大学" in it.texts() } }
            val search = map.findViewById<EditText>(R.id.etSearch)
            // Focus goes to the search box before typing. Search results appear in a container
            // separate from the nearby list.
            search.requestFocus()
            search.setText("书城")
            val found = map.findViewById<View>(R.id.fvPoiListContainer)
            // The search must narrow to exactly one result whose texts name 南山书城.
            until { found.rows().size == 1 && "南山书城" in found.rows()[0].texts().joinToString() }
            found.rows()[0].performClick()
        }
        // The form takes the picked place's full address, not its name.
        assertEquals("深圳市南山区南海大道2748号", editor.form(R.id.fvStoreAddress).value)
        passClickGuard()
        confirm.performClick()
        until { editor.isFinishing }
        // Opening the detail of store s1 again checks that the server kept both the new name and
        // the new address.
        Navigator.jumpToStoreDetailPage(app, "s1")
        val saved = next<BaseFragmentActivity>()
        until { saved.texts().containsAll(listOf("欧步诺南山旗舰店", "深圳市南山区南海大道2748号")) }
        System.clearProperty(AMapLocationClient.LOCATION_PROPERTY)
    }
}
