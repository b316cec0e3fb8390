/*
 * Hosts the grocery screen: a header with back and filter buttons above a container into which
 * GroceryFragment is placed with a cleared back stack. onCreate sets up the view and then the
 * observers. The header is rebuilt whenever the view model's mHeaderView emits a GroceryHeader.
 * The filter button toggles showFilteredList in the view model, swaps its icon and re-filters the
 * list.
 */
package com.seltafen.fitness.grocery

import android.os.Bundle
import android.view.LayoutInflater
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityGroceryBinding
import com.seltafen.fitness.grocery.framents.GroceryFragment
import com.seltafen.fitness.modules.grocery.GroceryHeader
import com.seltafen.fitness.modules.grocery.model.GroceryViewModes
import com.seltafen.fitness.modules.grocery.viewmodel.GroceryViewModel
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseScopeActivity
import com.seltafen.fitness.views.HeaderMediaModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class GroceryActivity :
    BaseScopeActivity<GroceryViewModel, ActivityGroceryBinding>(),
    FragmentNavigation {

    companion object {}

    override val viewModel by viewModel<GroceryViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupView()
        setupListener()
        setupViewModelObserver()
    }

    override fun getBindingView(inflater: LayoutInflater): ActivityGroceryBinding {
        return ActivityGroceryBinding.inflate(inflater)
    }

    private fun setupView() {
        _binding?.root?.setBackgroundColor(Colors.bg.primary)

        setupHeader("", true)

        startWithClearBackStack(this, R.id.container, GroceryFragment.newInstance())

        // The "selectedDate" extra is optional; if it is missing or empty, the view model's date
        // index is left as it is.
        val dateIndex = intent.getStringExtra("selectedDate") ?: ""
        if (dateIndex != "") viewModel.setDateIndex(dateIndex)

        viewModel.setGroceryViewMode(GroceryViewModes.CURRENT_WEEK)

        viewModel.disableFilterLiveData.observe(this) {
            // peekContent reads the event without consuming it, so every emission, including a
            // redelivery, sets the button state.
            _binding?.fdHeader?.disableRightButton(it.peekContent())
        }
    }

    private fun setupListener() {

    }

    private fun setupHeader(title: String, canGoBack: Boolean) {
        // Without an inflated binding there is no header to configure.
        _binding ?: return
        _binding!!.fdHeader?.apply {
            setHeaderModel(
                HeaderMediaModel.getHeaderModel(title),
                Colors.bg.default, Colors.bg.default,
                hideHeader = false,
                setStatusBarColor = true
            )

            if (canGoBack) {
                setLeftButton(R.drawable.ic_fd_back) {
                    // Default back handling runs first, and then the view model is asked to post
                    // the header again.
                    super.onBackPressed()
                    viewModel.postScreenHeader()
                }
            }

            setRightButton(R.drawable.ic_circular_filter) {
                // For example, false becomes true, the icon switches to ic_circular_filter_on and
                // filterGroceryList runs with the new flag.
                viewModel.showFilteredList =
                    !viewModel.showFilteredList
                this.updateRightButtonIcon(if (viewModel.showFilteredList) R.drawable.ic_circular_filter_on else R.drawable.ic_circular_filter)
                viewModel.filterGroceryList()
            }
            // showFilterCta is read only when the header is built, so a change shows up only on
            // the next setupHeader call.
            rightButtonVisibility(viewModel.showFilterCta)
        }
    }

    private fun setupViewModelObserver() {
        // With a null binding no header observer is registered at all.
        if (_binding == null) return

        viewModel.mHeaderView.observe(this) {
            // Header values of other types are ignored.
            if (it is GroceryHeader)
                setupHeader(it.title, it.canGoBack)
        }
    }
}
