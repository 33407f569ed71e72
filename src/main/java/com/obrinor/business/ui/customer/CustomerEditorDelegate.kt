/*
 * Drives the customer editor form. Typing in the name or mobile field copies the text into a
 * working EditableCustomer and rechecks whether the confirm button is enabled, and tapping confirm
 * hands that working copy to the Callback. setInitialData fills both the working copy and the
 * fields from an existing customer and keeps that original as the baseline for canSave. Views are
 * looked up through containerView, so both bindView and setInitialData need the layout already
 * inflated.
 */
package com.obrinor.business.ui.customer

import android.text.Editable
import android.view.View
import android.widget.Button
import com.kelin.uikit.delegate.BaseViewDelegate
import com.kelin.uikit.presenter.ViewPresenter
import com.kelin.uikit.widget.formview.FormView
import com.obrinor.business.R
import com.obrinor.business.domain.argument.EditableCustomer

class CustomerEditorDelegate : BaseViewDelegate<CustomerEditorDelegate.Callback>() {

	override val rootLayoutId: Int get() {
		return R.layout.fragment_customer_editor
	}

	override fun bindView(viewPresenter: ViewPresenter<Callback>) {
		super.bindView(viewPresenter)
		// One listener serves both fields and tells them apart by view id, so any other field
		// given this listener would only trigger the enable check and would not update the
		// customer.
		val textWatcher: (FormView, Editable) -> Unit = { view, text ->
			when(view.id) {
				R.id.fvCustomerName -> customer.name = text.toString()
				R.id.fvCustomerMobile -> customer.mobile = text.toString()
			}
			checkCondition()
		}
		containerView.findViewById<FormView>(R.id.fvCustomerName).setAfterTextChangedListener(textWatcher)
		containerView.findViewById<FormView>(R.id.fvCustomerMobile).setAfterTextChangedListener(textWatcher)
		bindClickEvent(containerView.findViewById<Button>(R.id.btnConfirm))
	}

	override fun onViewClick(v: View) {
		super.onViewClick(v)
		if (v.id == R.id.btnConfirm) {
			// This passes the same mutable instance the watchers keep editing, not a snapshot.
			viewCallback.onSaveConsumer(customer)
		}
	}

	internal fun setInitialData(data: EditableCustomer) {
		// The original is kept as the baseline that canSave compares against; if this method is
		// never called, the baseline stays null.
		oldCustomer = data
		customer.id = data.id
		customer.name = data.name
		customer.mobile = data.mobile
		containerView.findViewById<FormView>(R.id.fvCustomerName).value = data.name
		containerView.findViewById<FormView>(R.id.fvCustomerMobile).value = data.mobile
	}

	private var oldCustomer: EditableCustomer? = null
	private val customer = EditableCustomer()

	private fun checkCondition() {
		val confirmButton = containerView.findViewById<Button>(R.id.btnConfirm)
		confirmButton.isEnabled = customer.canSave(oldCustomer)
	}

	interface Callback : BaseViewDelegateCallback {

		fun onSaveConsumer(customer: EditableCustomer)
	}
}
