/*
 * Shows the list of purchasable plans and turns the cells delivered by the shared view model into
 * the final adapter list. When the base class hands over cells through onPackResponse, filterPacks
 * drops or trims plan cells using the launching intent, the payment gateway and the fragment
 * arguments. filterPacksAndSetAdapter then inserts the drop-in, divider, consultant and
 * intro-message cells at fixed positions. It either jumps to a single plan's detail, fills the
 * adapter or shows an empty state. Taps on cells and plan options come back through the adapter
 * listener and are routed to view model calls, the detail fragment or the chat screen.
 */
package com.seltafen.fitness.ui.planpurchase.fragment

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.chat.ChatActivity
import com.seltafen.fitness.databinding.FragmentPackListBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.analytics.FacebookAnalytics
import com.seltafen.fitness.modules.analytics.FacebookEvent
import com.seltafen.fitness.modules.purchase.cell.BookConsultantCallCell
import com.seltafen.fitness.modules.purchase.cell.DropInCell
import com.seltafen.fitness.modules.purchase.cell.DropInDividerCell
import com.seltafen.fitness.modules.purchase.cell.GCPlanListMessageCell
import com.seltafen.fitness.modules.purchase.cell.PlanOptionsCell
import com.seltafen.fitness.modules.purchase.cell.PlanPurchaseCell
import com.seltafen.fitness.modules.purchase.cell.PurchaseRestoreCell
import com.seltafen.fitness.modules.purchase.view.AbstractPlanListFragment
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.ui.planpurchase.adapter.PlanPurchaseAdapter
import com.seltafen.fitness.views.FBError
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.ChallengeDropIn
import com.seltafen.repository.data.GCDropIn
import com.seltafen.repository.data.PackPaymentMode
import com.seltafen.repository.data.PurchaseNavContext
import com.seltafen.repository.data.ServiceDropIn
import com.seltafen.repository.util.AnalyticsUtils

class PlanListFragment : AbstractPlanListFragment<FragmentPackListBinding>(),
    View.OnClickListener, FragmentNavigation, PlanPurchaseAdapter.PackPurchaseInteractionListener {

    /**
     * Created in setupView, so it stays null until viewInitialization has run; setData calls
     * before that are skipped by the safe call.
     */
    var mAdapter: PlanPurchaseAdapter? = null

    override fun statusBarParsedColor(): Int? {
        return Colors.bg.default
    }

    override fun navigationBarParsedColor(): Int? {
        return Colors.bg.default
    }

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Runs after the base setup so that _binding and viewModel are ready before the header and
        // adapter use them.
        setupView()
    }

    private fun setupView() {
        _binding?.apply {
            root.setBackgroundColor(Colors.bg.secondary)
            setupHeader(activity?.keyToString("explorePlans", com.seltafen.fitness.R.string.explorePlansTitle) ?: "", true)

            // The lambda is the adapter's restore action: it shows the loader and asks the view
            // model to query existing purchases again.
            mAdapter = PlanPurchaseAdapter(this@PlanListFragment, {
                showLoading(true)
                viewModel.queryPurchases()
            })

            rvPack.layoutManager = LinearLayoutManager(rvPack.context)
            rvPack.adapter = mAdapter

        }
    }

    private fun setupHeader(title: String, isBackVisible: Boolean) {
        _binding?.apply {
            // Links the header to the recycler view so the header can react to the list's
            // scrolling.
            fdHeader.setTopLevelViewRef(rvPack, requireActivity())
            fdHeader.setHeaderModel(
                HeaderMediaModel.getHeaderModel(title),
                Colors.bg.secondary,
                Colors.bg.default
            )
            if (isBackVisible) {
                // The back button is only added when isBackVisible is true; setupView always
                // passes true.
                fdHeader.setLeftButton(com.seltafen.fitness.R.drawable.ic_fd_back) {
                    activity?.onBackPressed()
                }
            }
        }
    }

    override fun onPackResponse(data: List<Cell>) {
        // Entry point for each pack result; each call rebuilds the whole list from the new data
        // instead of appending to it.
        filterPacksAndSetAdapter(data)
    }

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): FragmentPackListBinding {
        return FragmentPackListBinding.inflate(inflater, container, false)
    }

    private fun filterPacksAndSetAdapter(data: List<Cell>) {
        val filteredPacks = filterPacks(data)
        // Copied into a mutable list because drop-in, divider, consultant and message cells are
        // inserted by index below.
        val list: ArrayList<Cell> = ArrayList(filteredPacks)

        var introMessage = ""
        // An intro message is only prepared when the screen was opened from a titled source; the
        // drop-in check below can enable it even when there is no source title.
        introMessage = if (viewModel.sourceTitle.isNullOrEmpty()) {
            ""
        } else {
            getContext()?.keyToString(
                "planListHeaderExplainer",
                R.string.planListHeaderExplainer
            ).orEmpty()
        }

        if (!viewModel.dropInValue?.dropInSourceName.isNullOrEmpty()) {
            introMessage = getContext()?.keyToString(
                "planListHeaderExplainer",
                R.string.planListHeaderExplainer
            ).orEmpty()
        }

        // Add DropInCell as 1st item of data to display it on top
        var isBookConsultantCellSubsectionRequired = false
        // The drop-in cell goes first, and the divider goes at index 1 only when plan cells
        // survived filtering, so it always separates the drop-in from the plans.
        viewModel.getDropInCell()?.let {
            list.add(0, it)
            if (filteredPacks.isNotEmpty()) {
                // Add DropInDividerCell as 2nd item of data to display it on top
                val text =
                    getContext()?.keyToString(
                        "gcPlanListDividerMessage",
                        R.string.gcPlanListDividerMessage
                    ).orEmpty()
                list.add(1, DropInDividerCell(text))
            }
            isBookConsultantCellSubsectionRequired = list.isEmpty()
        }

        // The app config flag turns on the consultant card for any non-empty list.
        if (list.isNotEmpty() && TrainerRepository.trainer?.trainer?.appConfig?.connectOnPlans == true)
            isBookConsultantCellSubsectionRequired = true

        // Option to show BookConsultantCall when there is data
        if (isBookConsultantCellSubsectionRequired) {
            // True when any plan offers at least one option that is not an in-app purchase; this
            // picks the "all plans" description instead of the in-app one.
            val isNonInAppPackAvailableForPurchase =
                list.any { it is PlanPurchaseCell && it.planOptions?.any { option -> !option.planOption.isInAppPurchaseEnabled() } == true }
            val title =
                getContext()?.keyToString(
                    "connectCardTitle",
                    R.string.connectCardTitle
                )
                    .orEmpty()
            val desc = if (isNonInAppPackAvailableForPurchase) {
                getContext()?.keyToString(
                    "connectCardDescriptionAllPlans",
                    R.string.connectCardDescriptionAllPlans
                )
                    .orEmpty()
            } else {
                getContext()?.keyToString(
                    "connectCardDescriptionIAP",
                    R.string.connectCardDescriptionIAP
                )
                    .orEmpty()
            }
            val ctaTitle =
                getContext()?.keyToString("sendMessage", R.string.sendMessage)
                    .orEmpty()
            val cell = BookConsultantCallCell(title, desc, ctaTitle)
            // Keeps the restore cell last: with [A, B, Restore] the consultant card lands at index
            // 2, giving [A, B, Consult, Restore].
            if (list.lastOrNull() is PurchaseRestoreCell)
                list.add(list.size - 1, cell)
            else
                list.add(cell)
        }

        if (list.isNotEmpty() && introMessage.isNotEmpty()) {
            // Uses the source title if it is non-empty, otherwise the drop-in source name,
            // otherwise an empty string.
            val message =
                viewModel.sourceTitle?.takeIf { it.isNotEmpty() } ?: viewModel.dropInValue?.dropInSourceName
                ?: ""
            // Inserted last at index 0 so it sits above the drop-in cell. Example: plans [A, B,
            // Restore], a drop-in D, the config flag set and a source title give [Message, D,
            // Divider, A, B, Consult, Restore].
            list.add(0, GCPlanListMessageCell(introMessage, message))
        }


        // In the explore context, when exactly one cell arrived and filtering kept something, the
        // list is skipped and that cell's detail replaces the back stack; openDetailWithClearStack
        // does nothing if the cell is not a plan.
        if (filteredPacks.isNotEmpty() && viewModel.purchaseNavContext == PurchaseNavContext.EXPLORE.key && data.size == 1) {
            openDetailWithClearStack(data[0])
        } else if (list.isNotEmpty()) {
            mAdapter?.setData(list)
        } else {
            // Reached only when filtering and all insertions left nothing to show.
            showNoPackErrorState()
        }
    }

    // Applies the intent and argument based filters to the plan cells
    private fun filterPacks(data: List<Cell>): List<Cell> {
        var filteredPacks = data
        // This intent flag removes every plan cell and returns at once, so the gateway, id filters
        // and tag rule below are not applied.
        if (activity?.intent?.getBooleanExtra("planEmptyList", false) == true) {
            // Filter out all plan cells
            val filteredList = filteredPacks.filter {
                it !is PlanPurchaseCell
            }
            return filteredList
        }
        // When subscriptions are disabled, each plan cell's options are cut down to one-time
        // payments in place, which changes the cell objects themselves. Plans left with no options
        // are dropped, while non-plan cells pass through unchanged.
        if (viewModel.paymentGateway?.disableSubscription == true) {
            val newList = ArrayList<Cell>()
            data.forEach {
                if (it is PlanPurchaseCell) {
                    val list = it.planOptions?.filter { option ->
                        option.planOption.mode() == PackPaymentMode.ONE_TIME.value
                    }
                    it.planOptions = list
                    if (!it.planOptions.isNullOrEmpty())
                        newList.add(it)
                } else newList.add(it)
            }
            filteredPacks = newList
        }
        // A list containing "all" disables the id filter. Otherwise only plans whose id is listed
        // are kept, and non-plan cells are always kept.
        arguments?.getStringArrayList(PLAN_ID_LIST)?.let { planIdList ->
            if (!planIdList.contains("all")) {
                filteredPacks = filteredPacks.filter {
                    (it as? PlanPurchaseCell)?.let { cell -> planIdList.contains(cell.packWrap.id) } ?: true
                }
            }
        }
        // Removes listed plan ids after the include filter, so an id in both lists is excluded.
        arguments?.getStringArrayList(EXCEPT_PLAN_ID_LIST)?.let { exceptPlanIdList ->
            filteredPacks = filteredPacks.filter {
                (it as? PlanPurchaseCell)?.let { cell -> !exceptPlanIdList.contains(cell.packWrap.id) } ?: true
            }
        }
        // Hide tag when there is only one pack
        if (filteredPacks.size == 1) {
            filteredPacks.forEach {
                if (it is PlanPurchaseCell) {
                    it.showTag = false
                }
            }
        }
        return filteredPacks
    }

    private fun showNoPackErrorState() {
        _binding?.apply {
            layoutError.apply {
                (layoutError.ivError.layoutParams as? ConstraintLayout.LayoutParams)?.matchConstraintPercentWidth =
                    0.4F
                ivError.setImageResource(FBError.image(FBError.PlaceHolderImage.NO_PURCHASABLE_PLANS))
                ivError.imageTintList =
                    FBError.tintColor(FBError.PlaceHolderImage.NO_PURCHASABLE_PLANS)?.let { ColorStateList.valueOf(it) }
                tvTitle.setContent(
                    TextContent(
                        root.context.keyToString(
                            "connectCardTitle",
                            R.string.connectCardTitle
                        ),
                        Font.title.h17, Colors.fg.primary
                    )
                )
                tvSubtitle.setContent(
                    TextContent(
                        root.context.keyToString(
                            "connectCardDescription",
                            R.string.connectCardDescription
                        ),
                        Font.body.regular,
                        Colors.fg.gray
                    )
                )
                // Makes the error layout and its button visible; the button opens chat rather than
                // retrying the load.
                Visibility(true, root, btnRetry)
                btnRetry.setTitle(
                    root.context.keyToString(
                        "sendMessage",
                        R.string.sendMessage
                    )
                )
                btnRetry.setSafeOnClickListener {
                    startActivity(Intent(requireActivity(), ChatActivity::class.java))
                    // Slides the chat screen in from the right; the same transition is used when
                    // the consultant cell is tapped.
                    requireActivity().overridePendingTransition(
                        com.seltafen.fitness.R.anim.slide_in_from_right,
                        com.seltafen.fitness.R.anim.slide_out_to_left
                    )
                }
            }
        }
    }

    /**
     * Handles failures reported by the base class by filling and showing the no-internet layout
     * instead of a dialog.
     */
    override fun showErrorDialog(errorMessage: String) {
        _binding?.layoutNoInternet?.apply {
            ivNoInternet.setImageResource(FBError.image(FBError.PlaceHolderImage.DEFAULT_ERROR))
            ivNoInternet.imageTintList =
                FBError.tintColor(FBError.PlaceHolderImage.DEFAULT_ERROR)?.let { ColorStateList.valueOf(it) }

            tvNoInternetTitle.setContent(
                TextContent(root.context.keyToString(
                    "planNotAvailableTitle",
                    com.seltafen.fitness.R.string.planNotAvailableTitle
                ), Font.title.h17, Colors.fg.primary)
            )

            tvNoInternetInfo.setContent(
                TextContent(root.context.keyToString(
                    "planNotAvailableSubtitle",
                    R.string.planNotAvailableSubtitle
                ), Font.body.regular, Colors.fg.gray)
            )

            btnReload.setTitle(
                (root.context.keyToString("retry", R.string.retry))
            )
            Visibility(true, root)

            btnReload.setSafeOnClickListener {
                // Retry asks the view model for the packs again; the result arrives through
                // onPackResponse.
                viewModel.getPackLiveData()
            }
        }
    }

    override fun onCellClicked(cell: Cell) {
        // Reset before every tap, so a service drop-in flag left over from an earlier purchase
        // does not carry into this one.
        viewModel.isServiceDropInPurchase = false
        if (cell is PlanPurchaseCell) {
            AnalyticsUtils.logEvent(
                "plan_selected",
                hashMapOf(
                    "source" to "app",
                    "plan_id" to cell.packWrap.id
                )
            )
            // Adds the detail fragment on top of this list, so back returns here;
            // openDetailWithClearStack instead clears the stack.
            startFragment(
                this.requireActivity() as BaseActivity<*, *>,
                R.id.container,
                PlanDetailFragment.newInstance(cell.packWrap.id)
            )
        } else if (cell is DropInCell) {
            val dropInPackWrap = viewModel.dropInValue
            // Each drop-in type starts its own flow: GC drop-ins fetch an instance token,
            // challenge drop-ins request a user token for the pack's first price option, and
            // service drop-ins run the prepay check.
            if (dropInPackWrap is GCDropIn) {
                viewModel.getGcInstanceUserIdToken()
            }
            (viewModel.dropInValue as? ChallengeDropIn)?.dropInPack?.let {
                val option = PlanOptionsCell(it, it.pack.price_opts.first())
                viewModel.getUserIdToken(option)
            }
            if (viewModel.dropInValue is ServiceDropIn) viewModel.resolveServicePrePayCheck()
        } else if (cell is BookConsultantCallCell) {
            startActivity(Intent(requireActivity(), ChatActivity::class.java))
            requireActivity().overridePendingTransition(
                com.seltafen.fitness.R.anim.slide_in_from_right,
                com.seltafen.fitness.R.anim.slide_out_to_left
            )
        }
    }

    private fun openDetailWithClearStack(cell: Cell) {
        if (cell is PlanPurchaseCell) {
            AnalyticsUtils.logEvent(
                "plan_selected",
                hashMapOf(
                    "source" to "app",
                    "plan_id" to cell.packWrap.id
                )
            )
            startWithClearBackStack(
                this.requireActivity() as BaseActivity<*, *>,
                R.id.container,
                PlanDetailFragment.newInstance(cell.packWrap.id)
            )
        }
    }

    /**
     * Logs the purchase start with the option id, payment mode and gateway, then requests the user
     * token that the view model's purchase flow continues from. Non-plan cells are ignored.
     */
    override fun onPackOptionSelected(cell: Cell, option: PlanOptionsCell) {
        if (cell is PlanPurchaseCell) {
            AnalyticsUtils.logEvent(
                "plan_purchase_started",
                hashMapOf(
                    "source" to "app",
                    "plan_id" to cell.packWrap.id,
                    "pricing_option_id" to option.planOption.id(),
                    "pricing_option_type" to option.planOption.mode(),
                    "gateway" to viewModel.paymentGateway?.displayValue.orEmpty()
                )
            )
            FacebookAnalytics.log(FacebookEvent.InitiateCheckout)
            viewModel.getUserIdToken(option)
        }
    }

    /**
     * Required by View.OnClickListener; clicks are handled through the adapter listener and
     * per-view listeners instead.
     */
    override fun onClick(v: View) {}

    companion object {
        const val PLAN_ID_LIST = "plan_list"
        const val EXCEPT_PLAN_ID_LIST = "except_plan_list"
        /**
         * Both lists are stored even when null; filterPacks then reads null and skips the matching
         * filter.
         */
        fun newInstance(
            planIdList: ArrayList<String>? = null,
            exceptPlanIdList: ArrayList<String>? = null
        ) =
            PlanListFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList(PLAN_ID_LIST, planIdList)
                    putStringArrayList(EXCEPT_PLAN_ID_LIST, exceptPlanIdList)
                }
            }
    }

}
