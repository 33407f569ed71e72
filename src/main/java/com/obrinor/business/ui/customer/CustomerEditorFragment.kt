/*
 * Hosts the customer editor. An optional EditableCustomer in the arguments pre-fills the delegate
 * once it is bound and selects edit mode rather than create mode. A save from the delegate goes to
 * saveCustomerProxy, whose success handler is registered in onViewCreated against the view
 * lifecycle; it shows a create or modify toast and then finishes the activity. setInitCustomer
 * puts that customer on the launching Intent.
 */
package com.obrinor.business.ui.customer

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.kelin.proxyfactory.IdDataProxy
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.uikit.presenter.BaseFragmentPresenter
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.R
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.EditableCustomer

class CustomerEditorFragment : BaseFragmentPresenter<CustomerEditorDelegate, CustomerEditorDelegate.Callback>() {

	/**
	 * This is resolved once. A missing argument, or a value of another type, yields null, which
	 * the toast choice treats as create mode.
	 */
	private val customer: EditableCustomer? by lazy {
		arguments?.getSerializable(KEY_CUSTOMER_INFO) as? EditableCustomer
	}

	private val saveCustomerProxy: IdDataProxy<EditableCustomer, Boolean> by lazy {
		ProxyFactory.createIdProxy { it: EditableCustomer -> API.LOGIC.saveCustomer(it) }
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		saveCustomerProxy.bind(viewLifecycleOwner).progress(requireActivity())
				.onSuccess { _, _ ->
					ToastUtil.showSuccessToast(if (customer == null) R.string.create_success else R.string.modify_success)
					finishActivity()
				}
	}

	override fun onViewDelegateBound(vd: CustomerEditorDelegate) {
		super.onViewDelegateBound(vd)
		customer?.let { vd.setInitialData(it) }
	}

	override val viewCallback: CustomerEditorDelegate.Callback by lazy { CustomerEditorDelegateCallback() }

	private inner class CustomerEditorDelegateCallback : CustomerEditorDelegate.Callback {

		override fun onSaveConsumer(customer: EditableCustomer) {
			saveCustomerProxy.request(customer)
		}
	}

	companion object {

		private const val KEY_CUSTOMER_INFO = "key_customer_info"

		fun setInitCustomer(intent: Intent, customer: EditableCustomer?) {
			intent.putExtra(KEY_CUSTOMER_INFO, customer)
		}
	}
}
