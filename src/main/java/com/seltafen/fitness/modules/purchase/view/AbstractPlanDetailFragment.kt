/*
 * viewInitialization subscribes to the pack details and starts the gateway lookup. It then builds
 * the pack's document path from the trainer and the pack_remote_url argument, and requests the
 * details. Success goes to onPackResponse and failure to showErrorDialog; other states are
 * ignored.
 */
package com.seltafen.fitness.modules.purchase.view

import android.view.View
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.modules.purchase.viewmodel.PlanDetailViewModel
import com.seltafen.fitness.modules.purchase.viewmodel.PlanPurchaseViewModel
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.repository.components.TrainerWrap
import com.seltafen.repository.core.TrainerRepository
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One plan of a purchase screen, named by its id among the trainer's packs: its details from the
 * detail view model, bought through the purchase view model that the activity shares.
 */
abstract class AbstractPlanDetailFragment<T : ViewBinding> :
    BaseFragment<PlanDetailViewModel, T>() {

    override val viewModel: PlanDetailViewModel by viewModel()
    /**
     * Koin's sharedViewModel returns the activity's instance, so isFromDeepLink reflects the
     * activity's purchase flow.
     */
    val planPurchaseViewModel: PlanPurchaseViewModel by sharedViewModel()

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        viewModel.packDetailsCell.observe(viewLifecycleOwner) {
            when (it) {
                is DataState.Success -> onPackResponse(it.data)
                is DataState.Failure -> showErrorDialog(it.errorMessage)
                else -> {}
            }
        }
        // The empty observer only keeps the trainer LiveData active while the view lives.
        planPurchaseViewModel.trainerLiveData().observe(viewLifecycleOwner) {}
        planPurchaseViewModel.getActivePaymentGateway()
        // A missing argument or a missing trainer gives an empty path, which is still passed to
        // getPackDetails.
        val packId = arguments?.getString("pack_remote_url").orEmpty()
        val packPath = TrainerRepository.getTrainer()?.documentOfCollection(TrainerWrap.SubCollections.PACKS, packId)
        viewModel.getPackDetails(packPath.orEmpty(), planPurchaseViewModel.isFromDeepLink)
    }

    abstract fun onPackResponse(data: List<Cell>)

    abstract fun showErrorDialog(errorMessage: String)
}
