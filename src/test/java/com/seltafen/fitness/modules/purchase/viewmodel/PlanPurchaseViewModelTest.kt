/*
 * Runs the purchase view model against a billing client that sells nothing. It seeds a quarterly
 * pack with one store option, loads the pack list, prepay-checks a monthly option and launches a
 * store purchase. inAppBillingObserver and productDetailsLiveData are nullable and are read only
 * after initInAppBilling has been given an activity. A pack without store products is expected to
 * show its web price option, and the refused purchase leaves the profile without activePurchases.
 */
package com.seltafen.fitness.modules.purchase.viewmodel

import com.seltafen.fitness.AppTestBase
import android.app.Activity
import com.google.firebase.auth.FirebaseAuth
import com.seltafen.fitness.modules.purchase.cell.PlanOptionsCell
import com.seltafen.fitness.modules.purchase.cell.PlanPurchaseCell
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.R
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.model.payment.PrePayStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class PlanPurchaseViewModelTest : AppTestBase() {

    @Test
    fun withAStoreThatSellsNothingThePlansFallBackToWebPricesAndAStoreBuyIsRefused() {
        store.document("companies/northside-fit/packs/pack-quarterly").set(mapOf(
            "title" to "Quarterly coaching", "index" to 0, "active" to true, "type" to "regular",
            "price_opts" to listOf(mapOf("id" to "quarterly-12w", "mode" to "one_time", "price" to 120.0,
                "duration" to 12, "duration_type" to "weeks", "enabled" to true, "active" to true))))
        // The trainer is loaded and idled before the pack list is requested.
        TrainerRepository.current!!.observeForever {}
        idle()

        val viewModel = koin.get<PlanPurchaseViewModel>()
        viewModel.initInAppBilling(open(Activity::class.java).get())
        // Each billing dialog arrives as a success flag with its message, and the list keeps the
        // dialogs in arrival order.
        val dialogs = mutableListOf<Pair<Boolean, String>>()
        viewModel.inAppBillingObserver()!!.observeForever { dialogs.add(it) }
        viewModel.productDetailsLiveData()!!.observeForever {}
        viewModel.packLiveData.observeForever {}
        viewModel.getPackLiveData()
        waitFor { viewModel.packLiveData.value is DataState.Success }

        val plans = (viewModel.packLiveData.value as DataState.Success).data.filterIsInstance<PlanPurchaseCell>()
        // Quarterly, seeded with index 0, comes first and keeps its store option id. Monthly falls
        // back to its -web option.
        assertEquals(listOf("Quarterly coaching", "Monthly coaching"), plans.map { it.packWrap.pack.title })
        assertEquals(listOf("quarterly-12w"), plans[0].planOptions!!.map { it.planOption.id() })
        assertEquals(listOf("monthly-4w-web"), plans[1].planOptions!!.map { it.planOption.id() })

        val monthly = viewModel.originalPackList.first { it.id == "pack-monthly" }
        viewModel.prePayCheckResponse.observeForever {}
        // Prepay-checks the monthly pack's first price option, which is the one whose purchase is
        // launched next.
        viewModel.getUserIdToken(PlanOptionsCell(monthly, monthly.pack.price_opts[0]))
        waitFor { viewModel.prePayCheckResponse.value != null }
        val check = viewModel.prePayCheckResponse.value!!.peekContent().first as DataState.Success
        assertEquals(PrePayStatus.OK.value, check.data.code)
        assertEquals(true, viewModel.isIAPOption())
        viewModel.launchPurchaseFlow()
        waitFor { dialogs.isNotEmpty() }
        // The refusal is a false flag with the no_skus message, and nothing is written to the
        // signed-in user's profile.
        assertEquals(false to viewModel.app.getString(R.string.no_skus), dialogs.last())
        assertFalse(store.document("user_profiles/${FirebaseAuth.getInstance().currentUser!!.uid}").get().result.data!!.containsKey("activePurchases"))
    }
}
