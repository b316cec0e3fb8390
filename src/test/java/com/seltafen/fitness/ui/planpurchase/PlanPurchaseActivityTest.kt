package com.seltafen.fitness.ui.planpurchase

import com.seltafen.fitness.AppTestBase
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.seltafen.fitness.R
import com.seltafen.fitness.ui.planpurchase.fragment.PlanDetailFragment
import com.seltafen.fitness.ui.planpurchase.fragment.PlanListFragment
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.repository.manager.InAppBillingManager
import com.seltafen.repository.core.TrainerRepository
import org.junit.Assert.assertEquals
import org.junit.Test

class PlanPurchaseActivityTest : AppTestBase() {

    @Test
    fun aPlanPickedFromTheListOpensItsDetailWithItsPrice() {
        store.document("companies/northside-fit").set(mapOf("enable_plan_type_android" to "iap_with_fallback"), SetOptions.merge())
        store.document("companies/northside-fit/packs/pack-quarterly").set(mapOf(
            "title" to "Quarterly coaching", "description" to "Twelve weeks of coaching.", "index" to 0, "active" to true,
            "type" to "regular", "price_opts" to listOf(mapOf("id" to "quarterly-12w", "title" to "12 weeks", "mode" to "one_time",
                "currency" to "USD", "price" to 120.0, "duration" to 12, "duration_type" to "weeks", "enabled" to true, "active" to true))))
        TrainerRepository.current!!.observeForever {}
        idle()

        val controller = open(PlanPurchaseActivity::class.java)
        val activity = controller.get()
        activity.viewModel.inAppBillingManager!!.onBillingSetupFinished(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build())
        val list = activity.supportFragmentManager.findFragmentById(com.seltafen.fitness.ui.R.id.container) as PlanListFragment
        waitFor { (list.mAdapter?.itemCount ?: 0) > 0 }
        val card = list._binding!!.rvPack.laidOut().getChildAt(0)
        assertEquals("Quarterly coaching", card.findViewById<TextView>(R.id.tvTitle)!!.text.toString())

        card.performClick()
        var detail: PlanDetailFragment? = null
        waitFor {
            detail = activity.supportFragmentManager.findFragmentById(com.seltafen.fitness.ui.R.id.container) as? PlanDetailFragment
            (detail?.mPricingAdapter?.itemCount ?: 0) > 0
        }
        val rows = detail!!._binding!!.rvPack.laidOut()
        val texts = (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<TextView>(R.id.tvTitle)?.text?.toString() }
        assertEquals(true, "Quarterly coaching" in texts)
        assertEquals(1, detail!!.mPricingAdapter!!.itemCount)
    }

    @Test
    fun anUnpaidStoreAnswerSaysSoAndAPurchaseSetByTheTestIsRecordedAndStartsThePlan() {
        // the purchase is recorded for the signed-in user, loaded as the launcher does
        loadUser()
        val controller = open(PlanPurchaseActivity::class.java)
        val activity = controller.get()
        val manager = activity.viewModel.inAppBillingManager!!
        manager.onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build())
        val store = InAppBillingManager::class.java.getDeclaredField("purchasesUpdatedListener")
            .apply { isAccessible = true }.get(manager) as PurchasesUpdatedListener
        fun popup() = (activity.supportFragmentManager.findFragmentByTag(DialogPopup.TAG) as? DialogPopup)?.dialog as? AlertDialog
        fun message() = popup()?.findViewById<TextView>(android.R.id.message)?.text?.toString()
        val tokens = FirebaseFirestore.getInstance().collection("user_profiles/northside-fit:ava/pctokens")

        store.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(), null)
        waitFor { message() != null }
        assertEquals("The purchase was cancelled.", message())
        assertEquals(0, tokens.get().result.size())
        popup()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        val paid = listOf("tok-1", "tok-2").map {
            Purchase("""{"orderId":"GPA.$it","packageName":"com.seltafen.fitness","productId":"monthly-4w","purchaseTime":1,"purchaseState":0,"purchaseToken":"$it"}""", "sig")
        }
        store.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), paid)
        waitFor { message() != null && tokens.get().result.size() == 2 }
        assertEquals("Your payment is complete. Your plan starts now.", message())
        assertEquals(setOf("tok-1" to "GPA.tok-1", "tok-2" to "GPA.tok-2"),
            tokens.get().result.documents.map { it.getString("token") to it.getString("orderId") }.toSet())
        popup()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(true, activity.isFinishing)
    }
}
