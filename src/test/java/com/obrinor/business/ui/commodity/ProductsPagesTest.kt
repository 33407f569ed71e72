/*
 * Robolectric UI tests for the products tab and for the sales tools reached from model ms1's
 * detail page: the instructions link, the PK comparison and the Q&A list. Each test logs in
 * through the AppTest base and opens a page with Navigator. It takes the started activity with
 * next and uses an until condition on list or pager counts before it asserts texts and visibility.
 * modelDetail is the shared entry point, and the tests that start there click the page's buttons
 * only after its image list reports two items.
 */
package com.obrinor.business.ui.commodity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.kelin.uikit.BaseFragmentActivity
import com.obrinor.business.AppTest
import com.obrinor.business.EnvConfig
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.croe.AppModule
import com.obrinor.business.ui.main.MainActivity
import com.obrinor.business.widget.tabhost.ExtFragmentTabHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The products tab and a model's sales tools. */
class ProductsPagesTest : AppTest() {

    /** Model ms1's detail page, with its detail images loaded. */
    private fun modelDetail(): BaseFragmentActivity {
        login()
        Navigator.jumpToCommodityDetailPage(app, "ms1")
        // An image count of 2 is the ready signal that callers of modelDetail rely on before they
        // click the page's footer and tool buttons.
        return next<BaseFragmentActivity>().also { page -> until { page.images() == 2 } }
    }

    /**
     * Counts items through the adapter rather than laid-out children, so no layout pass is needed.
     * It yields 0 while no adapter is set, so an until check gets false instead of a null
     * exception.
     */
    private fun BaseFragmentActivity.images() = findViewById<RecyclerView>(R.id.list_view).adapter?.itemCount ?: 0

    @Test
    fun productsTabShowsAPagePerModel() {
        login()
        AppModule.isAgreedAgreementAndPrivacy = true
        Navigator.jumpToMain(app)
        val main = next<MainActivity>()
        // Index 2 is the products tab. Its pager is expected to hold one page per model, S1 and
        // T2.
        main.findViewById<ExtFragmentTabHost>(R.id.tabHost).currentTab = 2
        until { main.findViewById<ViewPager?>(R.id.vpViewPager)?.adapter?.count == 2 }
        assertTrue(main.texts().containsAll(listOf("欧步诺 S1", "欧步诺 T2")))
        // The click opens the detail of the page shown first, so the detail fragment's request id
        // must be ms1.
        main.findViewById<View>(R.id.tvCheckDetail).performClick()
        assertEquals("ms1", next<BaseFragmentActivity>().fragment<CommodityDetailFragment>().initialRequestId)
    }

    @Test
    fun modelDetailHasFooterAndInstructions() {
        val page = modelDetail()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.llFooterBar).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.btnImportCommodity).visibility)
        page.findViewById<View>(R.id.tvInstruction).performClick()
        val web = shadowOf(app).nextStartedActivity
        // The instruction page address is the current environment's H5 host plus the pdfPage route
        // with the model id. It travels as the key_h5_url extra of the next started activity.
        assertEquals("${EnvConfig.getEnv().H5_HOST}/#/pdfPage?id=ms1", web.getStringExtra("key_h5_url"))
    }

    @Test
    fun pkTableComparesTheModel() {
        modelDetail().findViewById<View>(R.id.tvPK).performClick()
        val pk = next<BaseFragmentActivity>()
        // The product name is the PK page's ready signal. The selling points follow as one line
        // each, prefixed by ・.
        until { pk.findViewById<TextView>(R.id.tvProductName).text == "欧步诺 S1" }
        assertEquals("・续航 80 公里\n・轻量化车身 45kg\n・三年电池质保", pk.findViewById<TextView>(R.id.tvSellingPoints).text)
        val table = pk.findViewById<View>(R.id.tbCompetitive).texts()
        // Passing the table texts as the message shows the actual cells if containsAll fails. The
        // cells mix the header row (车型 and the model names), the group titles (基本参数, 售后服务) and the
        // values.
        assertTrue(table.toString(), table.containsAll(listOf("车型", "欧步诺 S1", "竞品 A", "基本参数", "续航", "80km", "60km", "售后服务", "3 年")))
    }

    @Test
    fun verbalTrickListsQuestionsByType() {
        modelDetail().findViewById<View>(R.id.tvVerbalTrick).performClick()
        val qa = next<BaseFragmentActivity>()
        // On the Q&A page the same list_view holds five entries once loaded, among them the type
        // header 产品卖点 and a question with its answer.
        until { qa.images() == 5 }
        assertTrue(qa.texts().containsAll(listOf("产品卖点", "S1 能跑多远？", "满电续航约 80 公里，通勤一周一充。")))
    }
}
