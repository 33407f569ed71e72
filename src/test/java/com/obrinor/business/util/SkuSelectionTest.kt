/*
 * Builds the SKU dialog's spec tag rows by hand, one FlowLayout per spec group from
 * SkuSelectorHelper, each with the click listener the dialog uses, and checks how tag clicks
 * choose and release a SKU. One helper is shared by every row and holds the selection. A SKU is
 * chosen only once each group has a selected spec. A spec that appears only in imported SKUs is
 * shown disabled.
 */
package com.obrinor.business.util

import androidx.fragment.app.FragmentActivity
import android.widget.LinearLayout
import com.obrinor.business.domain.model.ImportableCommodityItem
import com.obrinor.business.domain.model.SkuInfo
import com.obrinor.business.domain.model.Specification
import com.obrinor.business.model.mv.SkuSelectorHelper
import com.obrinor.business.widget.FlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The SKU dialog's spec tags: a SKU is chosen only when every group has a spec, imported SKUs' specs are off. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SkuSelectionTest {

    /**
     * Passes the group id twice, so the last argument gets the same value as the group.
     */
    private fun spec(id: Long, label: String, group: Long, groupName: String) = Specification(id, label, group, groupName, group)

    @Test
    fun tagsSelectAndReleaseASku() {
        val red = spec(1, "红", 1, "颜色")
        val blue = spec(2, "蓝", 1, "颜色")
        val s = spec(3, "S", 2, "尺寸")
        val m = spec(4, "M", 2, "尺寸")
        // The id is passed in three positions, and imported marks the SKU as imported.
        fun sku(id: String, imported: Boolean, vararg specs: Specification) =
            SkuInfo(id, null, id, "", 100, null, null, id, specs.toList(), imported)
        // Two ordinary SKUs, red-S and red-M, and one imported blue-S, so blue belongs to no
        // selectable SKU.
        val skus = listOf(sku("redS", false, red, s), sku("redM", false, red, m), sku("blueS", true, blue, s))
        val commodity = ImportableCommodityItem("c1", null, "车", null, null, null, null, null, skus, true, true)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        val helper = SkuSelectorHelper(skus)
        val container = LinearLayout(activity)
        val groups = helper.allSpecGroup
        val tagViews = ArrayList<FlowLayout>()
        for (group in groups) {
            val tagView = FlowLayout(activity)
            tagViews.add(tagView)
            // Each row's listener receives every row, the groups and the shared helper, and its
            // trailing lambda does nothing here.
            tagView.setOnTagClickListener(true, StyleHelperShowCommoditySkuSelectDialogInlinedApplyLambda3(group, container, groups, tagViews, helper, commodity, activity, activity) {})
            tagView.setTags(group.specs)
        }
        // The destructuring assumes the groups come back colour first, then size.
        val (colors, sizes) = tagViews
        // Blue exists only in an imported SKU: it can't be chosen.
        assertFalse(colors.getChildAt(1).isEnabled)

        colors.getChildAt(0).performClick()
        assertTrue(colors.getChildAt(0).isSelected)
        assertNull("one group chosen is no SKU yet", helper.selectedSku)

        // Index 1 of the sizes row is M, so red plus M selects redM.
        sizes.getChildAt(1).performClick()
        assertEquals("redM", helper.selectedSku?.id)

        // Clicking the selected tag again deselects it and drops the chosen SKU.
        sizes.getChildAt(1).performClick()
        assertFalse(sizes.getChildAt(1).isSelected)
        assertNull(helper.selectedSku)
    }
}
