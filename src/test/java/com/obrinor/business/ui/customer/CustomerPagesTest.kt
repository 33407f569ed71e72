/*
 * Robolectric tests for the customer list, its search mode, a customer's detail page and the
 * create form. The h2000dp qualifier gives a tall screen so the test customers are laid out as
 * RecyclerView children, which names and row depend on because they only see children. Creation is
 * checked end to end: the confirm button's enabled state, a taken mobile refused with a toast,
 * then success and the new name in a reopened list.
 */
package com.obrinor.business.ui.customer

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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** Customers and their search, a customer's detail and creating a customer. */
@Config(qualifiers = "h2000dp")
class CustomerPagesTest : AppTest() {

    /**
     * Children without a tvCustomerName are skipped.
     */
    private fun Activity.names() = findViewById<RecyclerView>(R.id.list_view).let { rv ->
        (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(R.id.tvCustomerName)?.text?.toString() }
    }

    /**
     * first throws when no laid-out row holds the name.
     */
    private fun Activity.row(name: String) = findViewById<RecyclerView>(R.id.list_view).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { name in it.texts() }
    }

    @Test
    fun customersSearchAndDetail() {
        login()
        Navigator.jumpToCustomerListPage(app, false, "客户管理")
        val list = next<BaseFragmentActivity>()
        until { list.names().size == 3 }
        list.row("陈先生").performClick()
        val detail = next<BaseFragmentActivity>()
        until { detail.texts().contains("OBNS1202401000001") }
        // The operation button is not shown on this customer's detail.
        assertTrue(detail.findViewById<View>(R.id.btnOperation).visibility != View.VISIBLE)

        // true opens the list in search mode, whose input is the first EditText among the
        // toolbar's children.
        Navigator.jumpToCustomerListPage(app, true)
        val search = next<BaseFragmentActivity>()
        (search.findViewById<View>(R.id.my_awesome_toolbar) as android.view.ViewGroup).let { bar ->
            (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<EditText>().first()
        }.setText("林")
        // After typing 林, only the one matching customer remains.
        until { search.names() == listOf("林女士") }
    }

    @Test
    fun createCustomerRefusesEmptyNameAndUsedMobile() {
        login()
        Navigator.jumpToCustomerListPage(app, false, "客户管理")
        next<BaseFragmentActivity>().findViewById<Button>(R.id.btnCreate).performClick()
        val editor = next<BaseFragmentActivity>()
        val confirm = editor.findViewById<Button>(R.id.btnConfirm)
        editor.findViewById<FormView>(R.id.fvCustomerMobile).value = "13900000002"
        // A mobile alone leaves confirm disabled, because the name is needed too.
        assertFalse(confirm.isEnabled)
        editor.findViewById<FormView>(R.id.fvCustomerName).value = "吴先生"
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        // 13900000002 is already used, so the form stays open and this toast appears.
        until { toast() == "该手机号已存在" }
        editor.findViewById<FormView>(R.id.fvCustomerMobile).value = "13900000009"
        // Called before the second click on the same confirm button.
        passClickGuard()
        confirm.performClick()
        until { editor.isFinishing }
        assertEquals(app.getString(R.string.create_success), toast())
        Navigator.jumpToCustomerListPage(app, false, "客户管理")
        val list = next<BaseFragmentActivity>()
        // Reopening the list shows the new customer among its names.
        until { list.names().contains("吴先生") }
    }
}
