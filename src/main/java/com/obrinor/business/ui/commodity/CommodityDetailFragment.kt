/*
 * Shows a commodity's detail images as a single list and lets the user import that commodity into
 * the current user's default store. The list presenter loads the images through getApiObservable
 * using initialRequestId, and wraps each image in a cell that also receives the full list and its
 * index. An import tap fetches the commodity once and caches it, then opens a SKU selection
 * dialog; the chosen request goes to the import call, whose success sets the host activity's
 * result. The view callback also opens comparison, verbal-trick and instruction pages for the same
 * id.
 */
package com.obrinor.business.ui.commodity

import android.content.Intent
import com.kelin.okpermission.OkActivityResult
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.uikit.presenter.ItemListFragmentPresenter
import com.obrinor.business.EnvConfig
import com.obrinor.business.Navigator
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.MyCommoditySkuImportReq
import com.obrinor.business.domain.model.ImportableCommodityItem
import com.obrinor.business.domain.model.SizedImage
import com.obrinor.business.ui.commodity.cell.CommonDetailImageCell
import com.obrinor.business.util.StyleHelper
import com.obrinor.business.util.UserManager
import io.reactivex.Observable

class CommodityDetailFragment : ItemListFragmentPresenter<CommodityDetailDelegate, CommodityDetailDelegate.Callback, String, CommonDetailImageCell, List<SizedImage>>() {
    companion object {
        private const val KEY_CAR_PRODUCT_ID = "key_car_product_id"
        private const val KEY_IS_FOR_IMPORT_TO_MY_STORE = "key_is_for_import_to_my_store"

        /**
         * Stores the id and the import flag under the keys that requestId and forImportMode later
         * read back.
         */
        fun setProductAndType(intent: Intent, id: String, forImport: Boolean) {
            intent.putExtra(KEY_CAR_PRODUCT_ID, id)
            intent.putExtra(KEY_IS_FOR_IMPORT_TO_MY_STORE, forImport)
        }
    }

    /**
     * Looks the commodity up within the logged-in user's default store; the value passed to
     * request is the product id.
     */
    private val importCommodityByIdProxy by lazy {
        ProxyFactory.createIdProxy<String, ImportableCommodityItem> {
            API.LOGIC.getCommodityById(UserManager.instance.user.defStoreId, it)
        }
    }
    private val importCommodityProxy by lazy {
        ProxyFactory.createIdProxy<MyCommoditySkuImportReq, Boolean> {
            API.LOGIC.importCommodityToMyStore(it)
        }
    }
    /**
     * Missing arguments or a missing key both give false, so view-only mode is the default.
     */
    private val forImportMode by lazy {
        arguments?.getBoolean(KEY_IS_FOR_IMPORT_TO_MY_STORE) ?: false
    }
    /**
     * requireArguments throws if the fragment was created without arguments.
     */
    private val requestId by lazy {
        requireArguments().getString(KEY_CAR_PRODUCT_ID) ?: ""
    }
    private val viewCallbackInstance by lazy { CommodityDetailDelegateCallback(forImportMode) }
    private var commodity: ImportableCommodityItem? = null

    /**
     * Paging is off, so getApiObservable ignores page and size and a single request loads all
     * images.
     */
    override fun isEnablePage(): Boolean = enablePage
    private var enablePage = false

    override fun onBindInitProxy() {
        super.onBindInitProxy()
        importCommodityByIdProxy.bind(viewLifecycleOwner).progress(context)
            .onSuccess { _, data ->
                commodity = data
                // Each successful fetch opens the SKU dialog straight away, so the first import
                // tap needs no second click.
                onSelectSkuForImport(data)
            }
        importCommodityProxy.bind(viewLifecycleOwner).progress(context)
            .onSuccess { _, data ->
                OkActivityResult.setResultData(requireActivity())
            }
    }

    override fun getApiObservable(id: String, page: Int, size: Int): Observable<List<SizedImage>> {
        return API.LOGIC.getCommodityDetailImages(id, forImportMode)
    }

    override fun transformUIData(page: Int, itemList: MutableList<CommonDetailImageCell>, data: List<SizedImage>) {
        // Every cell gets the whole list plus its own index; for example, three images give cells
        // (data, 0), (data, 1) and (data, 2).
        itemList += data.mapIndexed { index, item ->
            CommonDetailImageCell(
                data,
                index,
                item
            )
        }
    }

    private fun onSelectSkuForImport(commodity: ImportableCommodityItem) {
        StyleHelper.showCommoditySkuSelectDialog(requireActivity(), viewLifecycleOwner, commodity) {
            // The request built from the dialog's selection is passed unchanged to the import
            // proxy.
            importCommodityProxy.request(it)
        }
    }

    override val initialRequestId: String get() = requestId

    override val viewCallback: CommodityDetailDelegate.Callback get() = viewCallbackInstance

    private inner class CommodityDetailDelegateCallback(private val forImport: Boolean) :
        ItemListDelegateCallbackImpl(), CommodityDetailDelegate.Callback {
        override fun isForImport(): Boolean = forImport

        override fun onPKOtherCommodity() {
            Navigator.jumpToPKCompetitivePage(requireActivity(), initialRequestId)
        }

        override fun onCheckTheVerbalTrick() {
            Navigator.jumpToCommodityVerbalTrickPage(requireActivity(), initialRequestId)
        }

        override fun onCheckTheInstruction() {
            Navigator.jumpToCommonWeb(requireActivity(), "${EnvConfig.getEnv().H5_HOST}/#/pdfPage?id=${initialRequestId}")
        }

        override fun onImportCommodity() {
            // Once a fetch has cached the commodity, later taps reopen the dialog without a new
            // request.
            commodity?.let { onSelectSkuForImport(it) }
                ?: run {
                    importCommodityByIdProxy.request(initialRequestId)
                }
        }
    }
}
