/*
 * viewInitialization observes the trainer and the pack state, then asks for the payment gateway
 * and the packs. Each pack state hides the loader and sends success or failure to the abstract
 * handlers.
 */
package com.seltafen.fitness.modules.purchase.view

import android.view.View
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.modules.purchase.viewmodel.PlanPurchaseViewModel
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The plan list of a purchase screen: the packs of the purchase view model that the activity
 * shares, loaded once and handed on as cells.
 */
abstract class AbstractPlanListFragment<T : ViewBinding> :
    BaseFragment<PlanPurchaseViewModel, T>() {

    override val viewModel: PlanPurchaseViewModel by sharedViewModel()

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // The empty observer only keeps the trainer LiveData active while the view lives.
        viewModel.trainerLiveData().observe(viewLifecycleOwner) {}
        viewModel.packLiveData.observe(viewLifecycleOwner) {
            // The loader is hidden on every state, including those the when ignores.
            showLoading(false)
            when (it) {
                is DataState.Success -> onPackResponse(it.data)
                is DataState.Failure -> showErrorDialog(it.errorMessage)
                else -> {}
            }
        }
        viewModel.getActivePaymentGateway()
        viewModel.getPackLiveData()
    }

    abstract fun onPackResponse(data: List<Cell>)

    abstract fun showErrorDialog(errorMessage: String)
}
