/*
 * Robolectric tests of plan buying, each entered as a non-member from the home screen.
 * explorePlans opens HomeActivity, taps the intro list's "Explore plans" row, and starts
 * PlanPurchaseActivity with the intent that home produced. It returns once the plan list has
 * items. The tests then take one of two paths. One feeds Play Billing answers straight into the
 * billing manager's listener. The other taps a price row from prices and follows the checkout or
 * purchase that row starts. Outcomes are read from the DialogPopup texts and from the Firestore
 * documents of the signed-in profile, which assertNothingGranted expects to stay empty after an
 * unpaid answer.
 */
package com.seltafen.fitness.ui.planpurchase

import com.seltafen.fitness.AppTestBase
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.firebase.firestore.FirebaseFirestore
import com.seltafen.fitness.R
import com.seltafen.fitness.intro.fragments.IntroFragment
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.planpurchase.fragment.PlanDetailFragment
import com.seltafen.fitness.ui.planpurchase.fragment.PlanListFragment
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.repository.manager.InAppBillingManager
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

class PlanPurchaseActivityTest : AppTestBase() {

    @Test
    fun anUnpaidStoreAnswerSaysSoAndAPurchaseSetByTheTestIsRecordedAndStartsThePlan() {
        // the purchase is recorded for the signed-in user
        val activity = explorePlans()
        // The billing manager must already exist once the plans are listed, so the non-null
        // assertion fails the test early if plan loading never created it.
        val manager = activity.viewModel.inAppBillingManager!!
        // The private purchasesUpdatedListener field is read by reflection so the test can deliver
        // store answers itself, as Play Billing would call back after a purchase flow.
        val store = InAppBillingManager::class.java.getDeclaredField("purchasesUpdatedListener")
            .apply { isAccessible = true }.get(manager) as PurchasesUpdatedListener
        // The popup is looked up by DialogPopup.TAG on every call, so each check sees whichever
        // dialog is showing now, or null when none is.
        fun popup() = (activity.supportFragmentManager.findFragmentByTag(DialogPopup.TAG) as? DialogPopup)?.dialog as? AlertDialog
        fun message() = popup()?.findViewById<TextView>(android.R.id.message)?.text?.toString()
        // Each recorded purchase is expected to become one document in this collection under the
        // user's profile.
        val tokens = FirebaseFirestore.getInstance().collection("user_profiles/northside-fit:ava/pctokens")

        // A USER_CANCELED answer with a null purchase list must show the cancel message and write
        // no token.
        store.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(), null)
        waitFor { message() != null }
        assertEquals("The purchase was cancelled.", message())
        assertEquals(0, tokens.get().result.size())
        // The cancel popup is dismissed first, so the message seen after the OK answer can only
        // come from the second popup.
        popup()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        // Two purchases are built from Play's purchase JSON. Each has purchaseState 0 and its own
        // token, and its orderId is derived from that token.
        val paid = listOf("tok-1", "tok-2").map {
            Purchase("""{"orderId":"GPA.$it","packageName":"com.seltafen.fitness","productId":"monthly-4w","purchaseTime":1,"purchaseState":0,"purchaseToken":"$it"}""", "sig")
        }
        store.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), paid)
        // Writing the tokens is asynchronous, so the wait also needs both documents present, not
        // just the popup.
        waitFor { message() != null && tokens.get().result.size() == 2 }
        assertEquals("Your payment is complete. Your plan starts now.", message())
        assertEquals(setOf("tok-1" to "GPA.tok-1", "tok-2" to "GPA.tok-2"),
            tokens.get().result.documents.map { it.getString("token") to it.getString("orderId") }.toSet())
        popup()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming the success popup closes the plan screen.
        assertEquals(true, activity.isFinishing)
    }

    /** The non-member home's "Explore plans" row tapped: the plan screen it opens, with the plans listed. */
    private fun explorePlans(): PlanPurchaseActivity {
        val home = open(HomeActivity::class.java).get()
        val intro = await { home.supportFragmentManager.findFragmentById(R.id.fl_content) as? IntroFragment }
        // The tapped row is the one whose only text is "Explore plans".
        await { intro.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.rows().firstOrNull { texts(it) == listOf("Explore plans") } }.performClick()
        val started = mutableListOf<Intent>()
        val opened = await {
            // generateSequence drains every intent that home started until nextStartedActivity
            // returns null, keeps them in started, and picks the one aimed at
            // PlanPurchaseActivity.
            generateSequence { shadowOf(home).nextStartedActivity }.toCollection(started)
                .firstOrNull { it.component?.className == PlanPurchaseActivity::class.java.name }
        }
        val plans = open(PlanPurchaseActivity::class.java, opened).get()
        // takeIf turns an item count of zero into null, so await keeps waiting until at least one
        // plan is listed.
        await { (plans.supportFragmentManager.findFragmentById(com.seltafen.fitness.ui.R.id.container) as PlanListFragment).mAdapter?.itemCount?.takeIf { it > 0 } }
        return plans
    }

    /**
     * The list fragment's binding must still be set, so this only works while the plan list is the
     * fragment on screen.
     */
    private fun listed(plans: PlanPurchaseActivity) =
        (plans.supportFragmentManager.findFragmentById(com.seltafen.fitness.ui.R.id.container) as PlanListFragment)._binding!!.rvPack.rows()

    /** The listed plan [title] tapped: the price rows of its detail. */
    private fun prices(plans: PlanPurchaseActivity, title: String): List<View> {
        // The first listed row whose texts include title is tapped. That opens PlanDetailFragment
        // in the same container, and the await then waits for its pricing rows to fill.
        listed(plans).first { title in texts(it) }.performClick()
        return await {
            (plans.supportFragmentManager.findFragmentById(com.seltafen.fitness.ui.R.id.container) as? PlanDetailFragment)
                ?._binding?.rvPlanPricing?.rows()?.takeIf { it.isNotEmpty() }
        }
    }

    /**
     * Waits for the popup dialog and returns its title and message. A missing TextView shows up as
     * the text "null" rather than a failure.
     */
    private fun popupTexts(activity: PlanPurchaseActivity) =
        await { (activity.supportFragmentManager.findFragmentByTag(DialogPopup.TAG) as? DialogPopup)?.dialog as? AlertDialog }
            .let { listOf(it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString(), it.findViewById<TextView>(android.R.id.message)?.text.toString()) }

    /**
     * The profile must have no endDate and no activePurchases, and the token collection must have
     * no documents.
     */
    private fun assertNothingGranted() {
        val profile = stored("user_profiles/northside-fit:ava")
        assertEquals(null, profile["endDate"])
        assertEquals(null, profile["activePurchases"])
        assertEquals(0, store.collection("user_profiles/northside-fit:ava/pctokens").get().result.size())
    }

    @Test
    fun aWebPriceOpensItsCheckoutWhichDeclines() {
        // no Play price is known here, so the plan falls back to its web price
        val plans = explorePlans()
        val price = prices(plans, "Monthly coaching").single()
        // The weekly figure is the one-time price spread over the plan's length: 45 / 4 weeks =
        // 11.25.
        assertEquals(listOf("4 Weeks", "$ 45", "one time", "$ 11.25 / wk"), texts(price))
        price.performClick()
        val started = mutableListOf<ShadowActivity.IntentForResult>()
        val checkout = await {
            // Activities started for a result are drained the same way as in explorePlans, keeping
            // the one for the checkout web view.
            generateSequence { shadowOf(plans).nextStartedActivityForResult }.toCollection(started)
                .firstOrNull { it.intent.component?.className == CompletePurchaseWebViewActivity::class.java.name }
        }
        val link = checkout.intent.getStringExtra("web_url")!!
        // The checkout address is the backend.url system property followed by checkout, the
        // company id, the pack id and the price id.
        assertEquals("${System.getProperty("backend.url")}checkout/northside-fit/pack-monthly/monthly-4w-web", link)
        val web = open(CompletePurchaseWebViewActivity::class.java, checkout.intent).get()
        val page = web.findViewById<WebView>(R.id.webview)!!
        assertEquals(link, shadowOf(page).lastLoadedUrl)

        // the page is loaded and paid as the web view would, and the address it is sent to reported to its client
        val html = URL(link).readText()
        assertTrue(html.contains("Monthly coaching") && html.contains("USD 45.0"))
        // The form's action is read from the page and resolved against the checkout address, as a
        // browser would resolve a relative action.
        val pay = URL(URL(link), Regex("action=\"([^\"]+)\"").find(html)!!.groupValues[1]).openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header carrying the address the payment is
        // sent to stays readable.
        pay.instanceFollowRedirects = false
        pay.requestMethod = "POST"
        // The web view's client is handed that address as a visited page. The finishing assertion
        // below shows the client closes the checkout on seeing it.
        page.webViewClient.doUpdateVisitedHistory(page, pay.getHeaderField("Location"), false)
        assertTrue(web.isFinishing)
        // The checkout's result code and intent are delivered back to the plan screen as its
        // activity result. That result drives the declined popup.
        shadowOf(plans).receiveResult(checkout.intent, shadowOf(web).resultCode, shadowOf(web).resultIntent)
        assertEquals(listOf("Payment incomplete", "The payment was declined."), popupTexts(plans))
        assertNothingGranted()
    }

    @Test
    fun aPlayPriceTheStoreKnowsGoesToItsPurchaseWhichComesBackUnpaid() {
        // The product is priced in micros: 49_990_000 / 1_000_000 = 49.99 USD, which is the price
        // the row shows.
        BillingClient.products += ProductDetails("northside.monthly", BillingClient.ProductType.INAPP,
            ProductDetails.OneTimePurchaseOfferDetails(49_990_000, "USD"))
        val plans = explorePlans()
        val price = prices(plans, "Monthly coaching").single()
        // A row priced from Play shows no weekly figure, and its length text has two spaces,
        // unlike the web price row.
        assertEquals(listOf("4  Weeks", "$ 49.99", "one time"), texts(price))
        price.performClick()
        // Tapping the Play price starts the purchase; it comes back cancelled, shown under the
        // title "Alert", and nothing is granted.
        assertEquals(listOf("Alert", "The purchase was cancelled."), popupTexts(plans))
        assertNothingGranted()
    }

    @Test
    fun aTrainerSellingWebPricesOnlyListsThem() {
        // With the company's enable_plan_type_android set to "non_iap", the list row itself
        // carries the web price texts after the plan's title, description and "View more".
        store.document("companies/northside-fit").update("enable_plan_type_android", "non_iap")
        val plans = explorePlans()
        assertEquals(listOf(listOf("Monthly coaching", "A training and nutrition plan, updated every week.", "View more",
            "4 Weeks", "$ 45", "one time", "$ 11.25 / wk")), listed(plans).map { texts(it) })
    }
}
