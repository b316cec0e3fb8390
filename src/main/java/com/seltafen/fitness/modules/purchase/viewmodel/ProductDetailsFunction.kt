/*
 * Applies store product details to the view model's purchase pack list and publishes the result.
 * When nothing loaded and fallback is allowed, it re-parses the original packs instead. Otherwise
 * it merges the details into viewModel.productDetails and copies store price, currency and
 * subscription terms onto matching plan options. It then may re-sort each cell's options, appends
 * a restore cell once, and posts a filtered list to _packLiveData. All of this state lives on the
 * view model and is changed in place.
 */
package com.seltafen.fitness.modules.purchase.viewmodel

import androidx.lifecycle.LiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.modules.purchase.cell.PlanPurchaseCell
import com.seltafen.fitness.modules.purchase.cell.PurchaseRestoreCell
import com.seltafen.fitness.modules.purchase.cell.durationType
import com.seltafen.fitness.modules.purchase.cell.iso8601Period
import com.seltafen.fitness.modules.purchase.cell.pricing
import com.seltafen.fitness.modules.purchase.cell.subDurationType
import com.seltafen.fitness.modules.purchase.cell.trialPricing
import com.seltafen.fitness.support.extension.toSafeInt
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.R
import com.seltafen.repository.core.TrainerRepository

internal class ProductDetailsFunction(
    private val isIapWithFallback: Boolean,
    private val viewModel: PlanPurchaseViewModel
) : (Set<ProductDetails>) -> LiveData<List<ProductDetails>?> {

    override fun invoke(productDetailList: Set<ProductDetails>): LiveData<List<ProductDetails>?> {

        when {
            // An empty result with fallback allowed skips all pricing work and posting here,
            // handing the original packs to parsePackData in fallback mode.
            productDetailList.isEmpty() && isIapWithFallback -> {
                viewModel.parsePackData(viewModel.originalPackList, true)
                return viewModel.productDetailsLiveData
            }

            else -> {
                // Details accumulate across calls; the loop below keeps the first detail per
                // productId.
                viewModel.productDetails.addAll(productDetailList)
            }
        }
        // Only true when every link of the trainer chain is non-null and pnr is true.
        val isPnr = TrainerRepository.trainer?.trainer?.features?.pnr == true

        for (product in viewModel.productDetails.distinctBy { it.productId }) {
            viewModel.packList.filterIsInstance<PlanPurchaseCell>()
                .forEach { packCell ->
                    val planOption =
                        packCell.planOptions?.firstOrNull { it.planOption.playProductId() == product.productId }
                    planOption?.let { plan ->
                        plan.productDetail = product
                        if (product.productType == BillingClient.ProductType.SUBS) {
                            // Only the first subscription offer is read; its trial phase, if any,
                            // switches the trial fields on.
                            val offerDetails = product.subscriptionOfferDetails?.getOrNull(0)
                            val pricingPhase = offerDetails?.pricing()
                            val trialPricingPhase = offerDetails?.trialPricing()
                            pricingPhase?.also { phase ->
                                plan.planOption.let {
                                    // Prices arrive in micros, so 4990000 becomes 4.99.
                                    it.price = phase.priceAmountMicros.div(1000000.0)
                                    it.currency = phase.priceCurrencyCode
                                    it.duration = phase.billingPeriod.iso8601Period().toSafeInt(1)
                                    it.duration_type = phase.durationType()
                                    it.subs_duration_type = phase.subDurationType()
                                    it.enableTrialPack = trialPricingPhase != null
                                    it.trialDuration = trialPricingPhase?.billingPeriod?.iso8601Period()?.toSafeInt(1)
                                    it.trialDurationType = trialPricingPhase?.durationType()
                                    // The trial cost is set to zero even when no trial phase
                                    // exists.
                                    it.trialCost = 0.0
                                }
                            }
                        } else {
                            val purchaseOfferDetail = product.oneTimePurchaseOfferDetails
                            // A product without one-time offer details leaves price and currency
                            // null.
                            plan.planOption.price = purchaseOfferDetail?.priceAmountMicros?.div(1000000.0)
                            plan.planOption.currency = purchaseOfferDetail?.priceCurrencyCode
                        }
                    }

                    // Sorting runs for every cell on each product pass, including cells with no
                    // match. Add-on packs go cheapest per class first; the rest go cheapest per
                    // day first.
                    if (packCell.packWrap.shouldInferBestValue() && !isPnr) {
                        packCell.planOptions = when {
                            packCell.packWrap.pack.isSupportedAddonType() -> packCell.planOptions?.sortedWith(
                                PlanOptionsByClassPrice()
                            )

                            else -> packCell.planOptions?.sortedWith(PlanOptionsByDayPrice())
                        }
                    }
                }
        }
        // The check stops repeated calls from adding a second restore cell, and an empty list
        // stays empty.
        if (viewModel.packList.isNotEmpty() && viewModel.packList.filterIsInstance<PurchaseRestoreCell>().isEmpty()) {
            viewModel.packList.add(
                PurchaseRestoreCell(
                    viewModel.app.keyToString(
                        "iapRestoreMessage",
                        R.string.iapRestoreMessage
                    ),
                    viewModel.app.keyToString(
                        "restoreIAP",
                        R.string.restoreIAP
                    )
                )

            )
        }
        // Without fallback, drop packs whose store-backed options all lack loaded product details
        viewModel._packLiveData.postValue(viewModel.packList.filter {
            if (!isIapWithFallback && it is PlanPurchaseCell) {
                // A cell is dropped when each of its options has a non-empty store id but no
                // detail. An empty option list also matches, because all() is true on empty. One
                // option with an empty id keeps the cell, and so do null options.
                !(it.planOptions?.all { planOption -> planOption.planOption.playProductId().isNotEmpty() && planOption.productDetail == null } == true)
            } else true
        }.let {
            // postValue lets this run off the main thread; observers get the filtered list wrapped
            // in Success.
            DataState.Success(it)
        })

        // The returned LiveData is not updated by this function.
        return viewModel.productDetailsLiveData
    }

}
