/*
 * Base activity for plan purchase screens, using a Koin-provided PlanPurchaseViewModel. On
 * creation it starts in-app billing and binds the view model's LiveData to this screen: pre-pay
 * check events go through EventObserver to the subclass's onPrePayCheckResponse, loading flags
 * drive showLoading and toast text is shown with showShortToast.
 */
package com.seltafen.fitness.modules.purchase.view

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.modules.purchase.viewmodel.PlanPurchaseViewModel
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.extension.showShortToast
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeActivity
import com.seltafen.repository.model.payment.PaymentPrePayCheckResponse
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class AbstractPlanPurchaseActivity<T : ViewBinding> :
    BaseScopeActivity<PlanPurchaseViewModel, T>() {

    override val viewModel: PlanPurchaseViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Billing is started before the observers are attached, and the activity itself is passed
        // in as the context.
        viewModel.initInAppBilling(this)
        viewModel.prePayCheckResponse.observe(this, EventObserver {
            onPrePayCheckResponse(it)
        })
        viewModel.showLoadingLiveData.observe(this) {
            // A null loading value counts as false, so the loader is hidden.
            showLoading(it == true)
        }
        viewModel.showToastLiveData.observe(this) {
            showShortToast(it)
        }
    }

    abstract fun showErrorDialog(errorMessage: String)

    abstract fun onPrePayCheckResponse(dataState: Pair<DataState<PaymentPrePayCheckResponse>, Cell?>)

}
