/*
 * Shows one plan's details and pricing choices and starts checkout when the user picks a price.
 * The arguments carry a pack path and an optional JSON list of plan cells, which
 * `viewInitialization` parses into `planPurchaseViewModel.packList` before it builds the two
 * lists. When `onPackResponse` receives cells, it splits them three ways: the header cells go to
 * the header view, the first plan cell goes to the pricing list, and the rest go to the scrolling
 * detail list. Both selection callbacks log the same analytics events and then hand the option to
 * `planPurchaseViewModel.getUserIdToken`.
 */
package com.seltafen.fitness.ui.planpurchase.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentPackDetailsBinding
import com.seltafen.fitness.explore.cell.HeaderOffsetCell
import com.seltafen.fitness.modules.analytics.FacebookAnalytics
import com.seltafen.fitness.modules.analytics.FacebookEvent
import com.seltafen.fitness.modules.purchase.cell.PlanHeaderImageCell
import com.seltafen.fitness.modules.purchase.cell.PlanHeaderInfoCell
import com.seltafen.fitness.modules.purchase.cell.PlanOptionsCell
import com.seltafen.fitness.modules.purchase.cell.PlanPurchaseCell
import com.seltafen.fitness.modules.purchase.view.AbstractPlanDetailFragment
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.chat.VideoPlayerActivity
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.planpurchase.adapter.PlanDetailAdapter
import com.seltafen.fitness.ui.planpurchase.adapter.PlanPricingAdapter
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.fitness.views.HeaderMediaType
import com.seltafen.repository.data.PackPaymentMode
import com.seltafen.repository.util.AnalyticsUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Serves as the listener for both adapters, so taps in the detail list and in the pricing list
 * come back here.
 */
class PlanDetailFragment : AbstractPlanDetailFragment<FragmentPackDetailsBinding>(),FragmentNavigation,
    PlanDetailAdapter.PackDetailInteractionListener, PlanPricingAdapter.PricingInteractionListener {
    override fun statusBarParsedColor(): Int? {
        return Colors.bg.default
    }

    override fun navigationBarParsedColor(): Int? {
        return Colors.bg.default
    }

    /**
     * Both adapters stay null until `setupView` runs with a live binding, so later calls use `?.`
     * and do nothing before then.
     */
    var mAdapter: PlanDetailAdapter? = null
    var mPricingAdapter: PlanPricingAdapter? = null

    companion object {
        /**
         * `packListStr` defaults to an empty string, which `viewInitialization` reads back under
         * the "pack_list" key.
         */
        fun newInstance(packPath: String , packListStr: String = "") = PlanDetailFragment().apply {
            val bundle = Bundle()
            bundle.putString("pack_remote_url", packPath)
            bundle.putString("pack_list", packListStr)
            arguments = bundle
        }
    }

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        val packListStr = arguments?.getString("pack_list") ?: ""
        // Gson returns null for an empty string, so the default argument produces null here rather
        // than an empty list, hence the null-safe check below.
        val packListData = Gson().fromJson<MutableList<PlanPurchaseCell>?>(packListStr, object : TypeToken<MutableList<PlanPurchaseCell>?>() {}.type)
        if(!packListData.isNullOrEmpty())
            // Appends to `packList` instead of replacing it, so any entries already there are
            // kept.
            planPurchaseViewModel.packList.addAll(packListData)
        
        setupView()
    }


    private fun setupView() {
        // Returns early if the view binding is gone, so none of the styling or adapter setup runs.
        _binding?: return
        _binding?.root?.setBackgroundColor(Colors.bg.primary)
        _binding?.layoutOption?.setBackgroundColor(Colors.bg.translucent)
        _binding?.divider?.setBackgroundColor(Colors.bg.separator)
        setupDetailRecyclerView()
        setupPricingRecyclerView()
    }



    private fun setupHeader(title: String , headerCell: PlanHeaderImageCell?) {
        val binding = _binding ?: return
        val fdHeader = binding.fdHeader
        fdHeader.setTopLevelViewRef(binding.rvPack, requireActivity() as Activity)
        // A missing or empty `imageUrl` gives a title-only header. Otherwise an image header is
        // built, with its play option taken from the cell and defaulting to false. For example, a
        // null `headerCell` gives a title-only header with no back button.
        val headerModel = if(headerCell?.imageUrl.isNullOrEmpty())
            HeaderMediaModel.getHeaderModel(title) else {
                HeaderMediaModel.getImageHeaderMediaModel(title,
                    imageUrl = headerCell?.imageUrl ?: "",
                    showPlayOption = headerCell?.showPlayOption ?: false, onPlayClicked = {
                    onVideoPlayClicked()
                })
            }

        fdHeader.setHeaderModel(headerModel, Colors.bg.primary, Colors.bg.default)
        // A back button is added only when `canGoBack` is exactly true, so a null cell gets none.
        if (headerCell?.canGoBack == true) {
            fdHeader.setLeftButton(R.drawable.ic_fd_back) { activity?.onBackPressed() }
        }
    }

    private fun onVideoPlayClicked() {
        // Only the first media item is used. Without one, the tap does nothing.
        val media = viewModel.packDetails?.pack?.media?.getOrNull(0)
        if(media != null) {
            val intent = Intent(activity, VideoPlayerActivity::class.java)
            intent.putExtra("video_media", media as Parcelable)
            startActivity(intent)
        }

    }

    private fun setupPricingRecyclerView() {
        _binding?: return
        mPricingAdapter = PlanPricingAdapter(this)
        _binding?.rvPlanPricing?.layoutManager = LinearLayoutManager(_binding?.rvPack?.context)
        _binding?.rvPlanPricing?.adapter = mPricingAdapter
    }

    private fun setupDetailRecyclerView() {
        _binding?: return
        mAdapter = PlanDetailAdapter(this)
        _binding?.rvPack?.layoutManager = LinearLayoutManager(_binding?.rvPack?.context)
        _binding?.rvPack?.adapter = mAdapter
    }

    private fun setupPlanOptions(plan : PlanPurchaseCell) {
        planPurchaseViewModel.setSKUs(plan)
        // `setSKUs` receives the whole plan, but the pricing list shows only options whose
        // `isValid()` is true. A null `planOptions` shows an empty list.
        mPricingAdapter?.setData(plan.planOptions?.filter { it.isValid() } ?: emptyList())
    }


    override fun onPackResponse(data: List<Cell>) {
        // When subscriptions are disabled, each plan cell is changed in place to keep only
        // one-time options. For example, [subscription, one-time] becomes [one-time]. This runs
        // before `setupPlanOptions`, so the pricing list is already filtered.
        val disableSubscription = planPurchaseViewModel.paymentGateway?.disableSubscription ?: false
        if(disableSubscription) {
            data.forEach {
                if(it is PlanPurchaseCell) {
                    it.planOptions = it.planOptions?.filter { option ->
                        option.planOption.mode() == PackPaymentMode.ONE_TIME.value
                    }
                }
            }
        }

        // Only the first plan cell drives the pricing list. A missing header info cell leaves the
        // title empty.
        val planDataList = data.filterIsInstance<PlanPurchaseCell>()
        val headerCell = data.filterIsInstance<PlanHeaderInfoCell>().firstOrNull()
        val headerImageCell = data.filterIsInstance<PlanHeaderImageCell>().firstOrNull()
        setupHeader(headerCell?.title ?: "", headerImageCell)
        if(planDataList.isNotEmpty()) {
            setupPlanOptions(planDataList[0])
        }
        // Plan cells and header image cells are left out because the pricing list and the header
        // show them. Header info cells remain in the scrolling list.
        val scrollList: MutableList<Cell> = data.filter { it !is PlanPurchaseCell && it !is PlanHeaderImageCell}
            .toMutableList()
        // add offset cell if not added already
        if(scrollList.firstOrNull { it is HeaderOffsetCell } == null) {
            // The offset cell goes at index 0 and copies the header's media type. This relies on
            // `setupHeader` having run above, so the type matches the current header and falls
            // back to NONE without a binding.
            scrollList.add(0,HeaderOffsetCell(_binding?.fdHeader?.getHeaderModel()?.mediaType ?: HeaderMediaType.NONE))
        }
        mAdapter?.setData(scrollList)
    }

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPackDetailsBinding {
        // The view is not attached to the container here.
        return FragmentPackDetailsBinding.inflate(inflater, container, false)
    }

    override fun showErrorDialog(errorMessage: String) {
        // Because the dialog cannot be cancelled, it offers only the OK button, whose action is
        // empty.
        DialogPopup.setTitle(getString(com.seltafen.fitness.ui.R.string.alert)).setMessage(errorMessage)
            .isCancellable(false).setPositiveButtonText(getString(com.seltafen.fitness.ui.R.string.okay)) {}
            .show(parentFragmentManager)
    }

    override fun onBackClicked() {
        activity?.onBackPressed()
    }

    /**
     * Handles a choice made from a plan cell together with its chosen option, and ignores any
     * other cell type. The gateway is logged as an empty string when no payment gateway is set.
     */
    override fun onPackOptionSelected(cell: Cell, option: PlanOptionsCell) {
        if(cell is PlanPurchaseCell) {
            AnalyticsUtils.logEvent(
                "plan_purchase_started", hashMapOf(
                    "source" to "app",
                    "plan_id" to cell.packWrap.id,
                    "pricing_option_id" to option.planOption.id(),
                    "pricing_option_type" to option.planOption.mode(),
                    "gateway" to (planPurchaseViewModel.paymentGateway?.displayValue ?: "")
                )
            )
            FacebookAnalytics.log(FacebookEvent.InitiateCheckout)
            planPurchaseViewModel.getUserIdToken(option)
        }
    }

    /**
     * This single-argument overload does the same work when the option cell itself is passed. It
     * takes the plan id from the option's `packWrap` and ignores cells that are not
     * `PlanOptionsCell`.
     */
    override fun onPackOptionSelected(cell: Cell) {
        if(cell is PlanOptionsCell) {
            AnalyticsUtils.logEvent(
                "plan_purchase_started", hashMapOf(
                    "source" to "app",
                    "plan_id" to cell.packWrap.id,
                    "pricing_option_id" to cell.planOption.id(),
                    "pricing_option_type" to cell.planOption.mode(),
                    "gateway" to (planPurchaseViewModel.paymentGateway?.displayValue ?: "")
                )
            )
            FacebookAnalytics.log(FacebookEvent.InitiateCheckout)
            planPurchaseViewModel.getUserIdToken(cell)
        }
    }


}
