/*
 * Shows one importable commodity as a list cell and handles its taps. onBindData fills the image,
 * name, intro and a price and sale-count line from the item. Tapping the cell opens the commodity
 * detail page. Tapping the promotion button checks login and whether the default store has
 * payments open. It then fetches share info through a lazily built id proxy, and either shares a
 * mini-program card to a WeChat friend or lets the user choose between a friend and the share
 * page.
 */
package com.obrinor.business.ui.commodity.cell

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.kelin.proxyfactory.IdDataProxy
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.uikit.listcell.SimpleCell
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.formatPriceToReal
import com.obrinor.business.domain.toNoNull
import com.obrinor.business.domain.model.CommodityShareableInfo
import com.obrinor.business.domain.model.ImportableCommodityItem
import com.obrinor.business.model.ShareTarget
import com.obrinor.business.util.ShareHelper
import com.obrinor.business.util.StyleHelper
import com.obrinor.business.util.UserManager
import com.obrinor.business.util.netWork

class CommodityItemCell(val item: ImportableCommodityItem) : SimpleCell() {

    override fun onBindData(iv: View) {
        iv.findViewById<AppCompatImageView>(R.id.ivCommodityImage).netWork(item.imageUrl)
        iv.findViewById<TextView>(R.id.tvCommodityName).text = item.name
        iv.findViewById<TextView>(R.id.tvCommodityIntro).text = item.intro
        // The minimum store price and sale count go through toNoNull before they fill the two
        // arguments of price_and_sale_count, price first, then count.
        iv.findViewById<TextView>(R.id.tvPriceAndSaleCount).text = getString(
            R.string.price_and_sale_count,
            item.storeMinPrice.toNoNull().formatPriceToReal(),
            item.saleCount.toNoNull()
        )
    }

    /**
     * 获得可点击的[View]的id。
     */
    override fun getClickableIds(): IntArray = intArrayOf(R.id.btnPromotionByWX)

    /**
     * 获得当前cell是否可以被支持点击事件。
     */
    override val itemClickable: Boolean
        get() = true

    /**
     * 获得当前cell的item的`layout`的id。
     */
    override val itemLayoutRes: Int
        get() = R.layout.cell_commodity_item

    /**
     * 当cell（的Item）被点击到时的回调，当[haveItemClickBg]为`false`的时候也会回调。
     *
     * @param iv [View] 当前cell被点击的时候的[View]。
     * @param position `Int` 当前对的局部索引位置。
     */
    override fun onItemClick(iv: View, context: Context, position: Int) {
        // The whole cell is clickable (itemClickable is always true), so any tap outside
        // btnPromotionByWX lands here with the item's id.
        Navigator.jumpToCommodityDetailPage(context, item.id, true)
    }

    /**
     * 当cell中的{@link #clickableIds()}中的[id]对应的[View]被点击的时候的回调。
     */
    override fun onItemChildClick(iv: View, context: Context, position: Int, v: View) {
        when (v.id) {
            R.id.btnPromotionByWX -> {
                // 未登录时跳转到登录页。
                val user = UserManager.instance.userOrNull
                if (user != null) {
                    // Sharing goes ahead only when the user's default store has payments open;
                    // otherwise a warning dialog naming that store is shown and nothing is
                    // requested.
                    if (user.defStoreOpenedPayment) {
                        // A tap while the proxy is still working does nothing, so repeated taps
                        // during a request start no second request.
                        if (shareInfoProxy.isNotWorking) {
                            // The share info is requested with item.idByOrg, not item.id. If the
                            // result reports empty, the share goes straight to a WeChat friend;
                            // otherwise the user picks a target.
                            shareInfoProxy.onSuccess { _, data ->
                                if (data.isEmpty()) {
                                    // The context must be an Activity here and in the dialog
                                    // calls; any other Context fails the cast.
                                    shareAppletToFriend(context as Activity)
                                } else {
                                    StyleHelper.showShareDialog(context as Activity) { target ->
                                        when (target) {
                                            ShareTarget.WEI_CHAT -> {
                                                shareAppletToFriend(context)
                                            }
                                            // For the moments target, the fetched share info is
                                            // passed to the share page. Any other target is
                                            // ignored.
                                            ShareTarget.CIRCLE_FRIENDS -> Navigator.jumpToShareCommodityPage(
                                                context,
                                                data
                                            )
                                            else -> {
                                            }
                                        }
                                    }
                                }
                            }.request(item.idByOrg)
                        }

                    } else {
                        StyleHelper.showConfirmDialog(
                            context as Activity,
                            getString(R.string.warn),
                            "当前门店：${user.defStoreName}\n还没有开通支付功能，请联系客服开通。",
                            null,
                            getString(R.string.i_know)
                        )
                    }
                } else {
                    Navigator.jumpToAuthSMS(context, null)
                }
            }

        }
    }

    /**
     * The proxy is built on the first button tap and then reused for the life of this cell. Its
     * progress display is tied to the cell's context.
     */
    private val shareInfoProxy: IdDataProxy<String, CommodityShareableInfo> by lazy {
        ProxyFactory.createIdProxy { it: String ->
            API.LOGIC.getCommodityShareableInfo(it)
        }
            .progress(context)
    }


    /* 分享商品小程序到微信好友。 */
    fun shareAppletToFriend(context: Activity) {
        item.run {
            // A null or blank main image stops the share with a toast. So toNoNull below is only
            // reached with a non-blank URL.
            if (imageUrl.isNullOrBlank()) {
                ToastUtil.showShortToast("请上传商品主图后再试~")
            } else {
                // The card opens the detail page, with the item's productOrgId passed as the scene
                // query value. The item name is the title and the main image is the cover.
                ShareHelper.shareApplet(
                    context,
                    ShareTarget.WEI_CHAT,
                    "https://www.shop.example",
                    name,
                    "",
                    imageUrl.toNoNull(),
                    "pages/detail/index?scene=${productOrgId}",
                    "YOUR_MINI_PROGRAM_ID"
                )
            }
        }
    }

}
