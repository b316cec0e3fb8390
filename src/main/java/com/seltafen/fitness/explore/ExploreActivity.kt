/*
 * Hosts an explore screen. It styles a header and a purchase bar, looks up the current user's
 * explore config for the type given in the launch intent, and shows that config in
 * HomeExploreFragment. onCreate runs view setup, listeners, observers and fragment opening in that
 * order. The current-user LiveData is forwarded to ExploreViewModel, and the model's purchase
 * status drives whether the purchase bar is visible. If there is no user or no config for the
 * type, the activity shows a toast and finishes.
 */
package com.seltafen.fitness.explore

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityExploreBinding
import com.seltafen.fitness.explore.viewmodel.ExploreViewModel
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.support.extension.showShortToast
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseScopeActivity
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.ui.planpurchase.PlanPurchaseActivity
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.PurchaseNavContext
import com.seltafen.repository.data.shouldBookmarkExploreType
import com.seltafen.repository.data.shouldSearchExploreType
import com.seltafen.repository.util.AnalyticsUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class ExploreActivity : BaseScopeActivity<ExploreViewModel, ActivityExploreBinding>(),
    FragmentNavigation {

    override val viewModel: ExploreViewModel by viewModel()

    /**
     * Uses the same toolbarElevated colour that setupView gives the purchase bar's root.
     */
    override fun navigationBarParsedColor() = Colors.bg.toolbarElevated

    /** Lifecycle **/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupView()
        setupListener()
        setupViewModelObserver()
        // Runs after setupView because it rewrites the header title that setupHeader first sets
        // through setHeaderModel. It may call finish(), so it comes after the rest of the setup.
        openListFragment()
    }

    override fun getBindingView(inflater: LayoutInflater): ActivityExploreBinding {
        return ActivityExploreBinding.inflate(inflater)
    }

    /** Setup View and Listener **/
    private fun setupView() {
        // Every step is skipped when the binding is null.
        _binding?.apply {
            root.setBackgroundColor(Colors.bg.primary)
            layoutPurchase.root.setBackgroundColor(Colors.bg.toolbarElevated)
            layoutPurchase.topSeparator.setBackgroundColor(Colors.strokes.regular)
            setupHeader()

            layoutPurchase.layoutPurchase.setBackgroundColor(
                ContextCompat.getColor(
                    this@ExploreActivity,
                    R.color.white
                )
            )
            layoutPurchase.btnPurchase.setTitle(
                keyToString(
                    this@ExploreActivity,
                    "purchaseButton",
                    R.string.purchaseButton
                )
            )
        }
    }

    private fun setupHeader() {
        _binding?.fdHeader?.apply {
            setHeaderModel(
                HeaderMediaModel.getHeaderModel(getString(R.string.resources)),
                Colors.bg.default,
                Colors.bg.default,
                isGradientEnable = false,
                showTitleText = true
            )
            // The back arrow takes the normal back path.
            setLeftButton(R.drawable.ic_fd_back) {
                onBackPressed()
            }
        }
    }

    private fun setupListener() {
        _binding?.apply {
            layoutPurchase.btnPurchase.setSafeOnClickListener {
                // The event is logged before the purchase screen starts, with source fixed to
                // "app".
                AnalyticsUtils.logEvent(
                    "screen_launched_explore_plans",
                    hashMapOf("source" to "app")
                )
                // The purchase screen gets the EXPLORE context key as a string extra under
                // "purchaseNavContext".
                startActivity(Intent(this@ExploreActivity, PlanPurchaseActivity::class.java).apply {
                    putExtra(
                        "purchaseNavContext",
                        PurchaseNavContext.EXPLORE.key
                    )
                })
            }
        }
    }

    /**
     * Setup Observer for View Model important observers
     */
    private fun setupViewModelObserver() {
        // Each emission of the current user triggers a view model refresh. Both observers are
        // bound to this activity's lifecycle.
        UserRepository.current.observe(this) {
            viewModel.onUserUpdated()
        }

        viewModel.mPurchaseStatusLive.observe(this) {
            // The purchase status decides the bar's visibility. A null binding passes a null view.
            Visibility(it, _binding?.layoutPurchase?.root)
        }
    }

    /** Open Explore List Fragment **/

    private fun openListFragment() {
        // When the extra is absent, the lookup uses an empty key instead.
        val explicitExploreType = intent.getStringExtra(EXPLICIT_EXPLORE_TYPE)

        // A null user or a null config for the key falls through to the elvis branch, which shows
        // a toast and closes the screen.
        UserRepository.getCurrentUser()?.getExploreConfigForKey(
            explicitExploreType ?: ""
        )?.apply {

            // Both flags are set on the config object before it is handed to the fragment, so the
            // fragment sees them.
            localBookmarkEnabled = shouldBookmarkExploreType(this)
            localSearchEnabled = shouldSearchExploreType(this)

            // Uses the config's localized title, or the localized "resources" string when it has
            // none.
            _binding?.fdHeader?.updateHeaderTitle(
                onlyTitleLocalized ?: keyToString(
                    this@ExploreActivity,
                    "resources",
                    R.string.resources
                )
            )

            this@ExploreActivity.startWithClearBackStack(
                R.id.container,
                HomeExploreFragment.newInstance(this)
            )
        } ?: (this.showShortToast(getString(R.string.something_went_wrong)).also { finish() })
    }

    companion object {
        /**
         * Intent extra key that callers use to pick which explore config openListFragment loads.
         */
        const val EXPLICIT_EXPLORE_TYPE = "explore_type"
    }
}
