/*
 * Shows one product as a list with a single cell. createInstance stores the ProductsItem in the
 * arguments, and the lazy product property reads it back. onViewDelegateBound then gives the
 * delegate a list holding one CarOptionalCoverCell.
 */
package com.obrinor.business.ui.commodity

import android.os.Bundle
import com.kelin.uikit.listcell.Cell
import com.kelin.uikit.presenter.NormalItemListFragment
import com.obrinor.business.domain.model.ProductsItem
import com.obrinor.business.ui.commodity.cell.CarOptionalCoverCell

class ProductsFragment : NormalItemListFragment<ProductsDelegate, ProductsDelegate.Callback, Cell>() {

    companion object {
        private const val KEY_PRODUCTS_ITEM = "key_products_item"

        fun createInstance(product: ProductsItem): ProductsFragment {
            return ProductsFragment().apply {
                arguments = Bundle().apply {
                    // putSerializable requires ProductsItem to be Serializable; product casts it
                    // back from this same key.
                    putSerializable(KEY_PRODUCTS_ITEM, product)
                }
            }
        }
    }

    private val product by lazy {
        // Resolved once, on first access. If the fragment was not built by createInstance,
        // requireArguments or the non-null cast throws.
        requireArguments().getSerializable(KEY_PRODUCTS_ITEM) as ProductsItem
    }

    override val viewCallback: ProductsDelegate.Callback by lazy { ProductsDelegateCallback() }

    override fun onViewDelegateBound(vd: ProductsDelegate) {
        super.onViewDelegateBound(vd)
        // The data is set right after binding, with no request, because the item already arrived
        // in the arguments.
        vd.setInitData(listOf(CarOptionalCoverCell(product)))
    }

    private inner class ProductsDelegateCallback : NormalItemListDelegateCallbackImpl(), ProductsDelegate.Callback
}
