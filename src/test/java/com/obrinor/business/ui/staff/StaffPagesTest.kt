/*
 * Covers the staff pages opened from the home menu: the list with its role filter, a staff
 * member's detail, and the editor used both to change and to create staff. Dialog options are
 * found by their shown text in the latest dialog, after waiting until that text appears. The
 * editor's confirm button starts disabled on a prefilled form and stays disabled while the name is
 * empty. A wrong or already-used mobile comes back as a toast. Rows are the RecyclerView's
 * laid-out children, and the h2000dp screen leaves room for the seeded staff.
 */
package com.obrinor.business.ui.staff

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kelin.uikit.BaseFragmentActivity
import com.kelin.uikit.widget.formview.FormView
import com.obrinor.business.AppTest
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.domain.model.AppletPath
import com.obrinor.business.domain.model.HomeMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Staff list with its role filter, staff detail, the staff editor. */
@Config(qualifiers = "h2000dp")
class StaffPagesTest : AppTest() {

    private fun Activity.rows(): List<View> = findViewById<RecyclerView>(R.id.list_view).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    /**
     * Reads each row's name view in screen order, so the list can be compared with an expected
     * list of names.
     */
    private fun Activity.names() = rows().map { it.findViewById<TextView>(R.id.tvStaffName).text.toString() }

    private fun Activity.form(id: Int) = findViewById<FormView>(id)

    /**
     * Yields an empty list while no dialog or window is up, so until can keep polling before the
     * dialog appears.
     */
    private fun dialogViews(text: String) = ArrayList<View>().also {
        ShadowDialog.getLatestDialog()?.window?.decorView?.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT)
    }

    /**
     * Looks the views up twice: once to wait for them and once to click the first match.
     */
    private fun clickDialogText(text: String) {
        until { dialogViews(text).isNotEmpty() }
        dialogViews(text).first().performClick()
    }

    private fun staffList(): BaseFragmentActivity {
        Navigator.jumpToFunctionPageByMenu(app, HomeMenu("员工管理", "", AppletPath.STAFF_MANAGE))
        return next()
    }

    @Test
    fun staffFilterSortDetailAndEdit() {
        login()
        val list = staffList()
        until { list.names().contains("王芳") }
        list.findViewById<TextView>(R.id.tvStaffRole).performClick()
        clickDialogText("员工")
        // The 员工 filter leaves only one seeded staff member.
        until { list.names() == listOf("王芳") }
        assertEquals("员工", list.findViewById<TextView>(R.id.tvStaffRole).text)
        list.rows()[0].performClick()
        val detail = next<BaseFragmentActivity>()
        assertEquals("王芳", detail.form(R.id.fvStaffName).value)
        assertEquals("13800000002", detail.form(R.id.fvStaffMobile).value)
        detail.findViewById<Button>(R.id.btnModifyStaff).performClick()

        val editor = next<BaseFragmentActivity>()
        val confirm = editor.findViewById<Button>(R.id.btnConfirm)
        // Confirm starts disabled on the prefilled form, and emptying the name keeps it disabled.
        assertFalse(confirm.isEnabled)
        editor.form(R.id.fvStaffName).value = ""
        assertFalse(confirm.isEnabled)
        editor.form(R.id.fvStaffName).value = "王芳芳"
        assertTrue(confirm.isEnabled)
        // A seven-digit mobile still lets confirm be clicked, but it is refused with a toast.
        editor.form(R.id.fvStaffMobile).value = "1380000"
        confirm.performClick()
        until { toast() == "请输入正确的手机号" }
    }

    @Test
    fun createStaffWithRoleAndUsedMobileRefused() {
        login()
        staffList().findViewById<Button>(R.id.btnCreateStaff).performClick()
        val editor = next<BaseFragmentActivity>()
        editor.form(R.id.fvStaffName).value = "赵六"
        editor.form(R.id.fvStaffMobile).value = "13800000002"
        editor.form(R.id.fvStaffRole).performClick()
        clickDialogText("员工")
        // After an option is picked, the role dialog needs its own confirm before the form shows
        // the role.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirmSelect).performClick()
        assertEquals("员工", editor.form(R.id.fvStaffRole).value)
        val confirm = editor.findViewById<Button>(R.id.btnConfirm)
        passClickGuard()
        confirm.performClick()
        // The mobile of an existing staff member is refused with the server's message. A new
        // number then saves and closes the editor.
        until { toast() == "该手机号已被使用" }
        editor.form(R.id.fvStaffMobile).value = "13800000008"
        passClickGuard()
        confirm.performClick()
        until { editor.isFinishing }
        // A freshly opened list shows the new staff member.
        val list = staffList()
        until { list.names().contains("赵六") }
    }
}
