package com.seltafen.fitness.ui.planpurchase

import android.os.Looper
import android.view.View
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
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlanPurchaseActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            idle()
        }
    }

    private fun <V : View> V.laidOut() = apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 4000) }

    @Test
    fun aPlanPickedFromTheListOpensItsDetailWithItsPrice() {
        val store = FirebaseFirestore.getInstance()
        store.document("companies/northside-fit").set(mapOf("enable_plan_type_android" to "iap_with_fallback"), SetOptions.merge())
        store.document("companies/northside-fit/packs/pack-quarterly").set(mapOf(
            "title" to "Quarterly coaching", "description" to "Twelve weeks of coaching.", "index" to 0, "active" to true,
            "type" to "regular", "price_opts" to listOf(mapOf("id" to "quarterly-12w", "title" to "12 weeks", "mode" to "one_time",
                "currency" to "USD", "price" to 120.0, "duration" to 12, "duration_type" to "weeks", "enabled" to true, "active" to true))))
        TrainerRepository.removeAllObservers()
        TrainerRepository.current!!.observeForever {}
        idle()

        val controller = Robolectric.buildActivity(PlanPurchaseActivity::class.java).setup()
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
        controller.pause().stop().destroy()
    }

    @Test
    fun anUnpaidStoreAnswerSaysSoAndAPurchaseSetByTheTestIsRecordedAndStartsThePlan() {
        val controller = Robolectric.buildActivity(PlanPurchaseActivity::class.java).setup()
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
        controller.pause().stop().destroy()
    }
}
