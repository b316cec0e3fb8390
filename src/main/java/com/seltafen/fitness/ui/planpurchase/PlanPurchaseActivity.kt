/*
 * Entry screen for plan purchase: reads the launch extras, stores purchase context on the shared
 * view model and places the first fragment into R.id.container with the back stack cleared. A
 * non-empty plan id opens PlanDetailFragment, and otherwise PlanListFragment opens with an exclude
 * list, an id list or no filter. When a drop-in extra is present, the drop-in model is stored on
 * the view model before the first fragment is placed.
 */
package com.seltafen.fitness.ui.planpurchase

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater

import com.seltafen.fitness.databinding.ActivityPackPurchaseBinding
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.planpurchase.fragment.PlanDetailFragment
import com.seltafen.fitness.ui.planpurchase.fragment.PlanListFragment
import com.seltafen.repository.data.BaseDropIn
import com.seltafen.repository.data.ChallengeDropIn
import com.seltafen.repository.data.DropInRate
import com.seltafen.repository.data.GCDropIn
import com.seltafen.repository.data.ServiceDropIn

class PlanPurchaseActivity : BasePurchaseActivity<ActivityPackPurchaseBinding>(), FragmentNavigation {

    override fun statusBarParsedColor(): Int? = Colors.bg.default
    override fun navigationBarParsedColor(): Int? = Colors.bg.default

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkPlanIdAndNavigate()
    }

    override fun getBindingView(inflater: LayoutInflater): ActivityPackPurchaseBinding =
        ActivityPackPurchaseBinding.inflate(inflater)

    private fun checkPlanIdAndNavigate() {
        val planId = intent.getStringExtra("planId")
        val planIdList = intent.getStringArrayListExtra("planIdList")
        val planExcludeList = intent.getStringArrayListExtra("planExceptList")
        // These view model fields are set before any fragment is started.
        viewModel.purchaseNavContext = intent.getStringExtra("purchaseNavContext")
        viewModel.isFromDeepLink = intent.getBooleanExtra("viaDeeplink", false)
        // A non-empty purchaseSourceTitle wins. If it is "" or missing, bundleGcName is used,
        // which may itself be null.
        viewModel.sourceTitle =
            intent.getStringExtra("purchaseSourceTitle")
                ?.takeIf { it.isNotEmpty() } ?: intent.getStringExtra("bundleGcName")
        // When none of the three keys is present, dropInValue is left as it was.
        if (intent.hasExtra("purchaseGCDropIn") || intent.hasExtra("purchaseDropIn")
            || intent.hasExtra("purchaseServiceDropIn")
        ) validateDropInExtras()

        // An empty planId counts as absent and leads to the list.
        if (!planId.isNullOrEmpty()) {
            startWithClearBackStack(
                this,
                R.id.container, PlanDetailFragment.newInstance(planId)
            )
        } else {
            startWithClearBackStack(
                this, R.id.container,
                when {
                    // If both lists are present, the exclude list wins, passed with null as the
                    // first argument.
                    planExcludeList != null -> PlanListFragment.newInstance(null, planExcludeList)
                    planIdList == null -> PlanListFragment.newInstance()
                    else -> PlanListFragment.newInstance(planIdList)
                }
            )
        }
    }

    private fun validateDropInExtras() {
        // On API 33 and later the typed getter is used. Older versions use the deprecated getter
        // with a safe cast, so an extra of another type yields null.
        val gcDropIn: DropInRate? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra("purchaseGCDropIn", DropInRate::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra<Parcelable>("purchaseGCDropIn") as? DropInRate
        }
        val challenge: ChallengeDropIn? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra("purchaseDropIn", ChallengeDropIn::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra<Parcelable>("purchaseDropIn") as? ChallengeDropIn
        }

        val serviceDropIn: ServiceDropIn? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra("purchaseServiceDropIn", ServiceDropIn::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra<Parcelable>("purchaseServiceDropIn") as? ServiceDropIn
        }
        var model: BaseDropIn? = null
        // Priority is group-class rate first, then service, then challenge; only the first
        // non-null one is used.
        if (gcDropIn != null) {
            // Wraps the rate together with the bundle instance id and mode strings, either of
            // which may be null.
            model = GCDropIn(
                intent?.getStringExtra("bundleInstanceId"),
                intent?.getStringExtra("bundleGcMode"),
                gcDropIn
            ).apply {
                // A missing name becomes "".
                dropInSourceName = intent?.getStringExtra("bundleGcName").orEmpty()
            }
        } else if (serviceDropIn != null) {
            model = serviceDropIn
        } else if (challenge != null) {
            model = challenge
        }
        // Null is stored when no extra could be read as its expected type.
        viewModel.dropInValue = model
    }
}
