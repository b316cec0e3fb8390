/*
 * Wraps a Google Play BillingClient bound to one Activity: start() connects, queryProducts()
 * fetches subscription and one-time product details, launchPurchaseFlow() opens the purchase
 * screen, and end() disconnects. Connection and purchase progress go out as integers on
 * inAppStateLiveData, which mixes this class's own state codes with raw BillingClient response
 * codes. Finished purchases arrive through the purchases-updated listener. Each one is turned into
 * a token record by PCTokenWrap.make and passed to PCTokenRepository.update. Coroutine work runs
 * on Dispatchers.IO, so results are posted to LiveData rather than set.
 */
package com.seltafen.repository.manager

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.queryProductDetails
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.utils.dump
import com.seltafen.repository.components.PCTokenWrap
import com.seltafen.repository.core.PCTokenRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.PackPaymentMode
import com.seltafen.repository.prefs.AppPreference
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InAppBillingManager (private val activity: Activity, private val appPrefs: AppPreference) : CoroutineScope, BillingClientStateListener,
    ProductDetailsResponseListener {


    companion object {
        /**
         * Divisor for Play prices given in micros, one million per currency unit; for example
         * 199000000 / 1000000.0 = 199.0.
         */
        const val IAP_CURRENCY_MACRO_FACTOR = 1000000.0
        /**
         * These states start at 100, clear of the small BillingClient response codes that are
         * posted to the same LiveData.
         */
        const val IDLE = 100
        const val IN_PROGRESS = 101
        const val NO_SKUS = 102
        const val CONNECTION_CONNECTED = 103
        const val INDIAN_CURRENCY = "INR"

        const val INAPP_LOG = "inapp_billing"
    }

    /**
     * Carries either IDLE, IN_PROGRESS or CONNECTION_CONNECTED, or a BillingResponseCode such as
     * SERVICE_DISCONNECTED or a purchase result code.
     */
    val inAppStateLiveData = MutableLiveData<Int>()
    @Suppress("DeprecatedCallableAddReplaceWith")
    @Deprecated("use productsLiveData")
    val skusLiveData = MutableLiveData<List<SkuDetails>>()
    /**
     * Filled by queryProducts with subscription and one-time details combined into one set.
     */
    val productsLiveData = MutableLiveData<Set<ProductDetails>>()

    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        dump("$INAPP_LOG PurchasesUpdatedListener ${billingResult.responseCode} Purchase: ${purchases?.size}")

        // Every update posts its code, including cancellations and errors, so observers learn how
        // a launchPurchaseFlow call ended.
        inAppStateLiveData.postValue(billingResult.responseCode)

        // Each purchase in an OK result is recorded whatever its purchaseState; the state is
        // copied into the token for later checks.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {

            for(purchase in purchases) {
                handlePurchase(purchase)
            }

        }

    }


    /**
     * The builder requires enablePendingPurchases; the listener set here receives the outcome of
     * every launchBillingFlow call.
     */
    internal var billingClient: BillingClient = BillingClient.newBuilder(activity)
        .enablePendingPurchases(
            PendingPurchasesParams.newBuilder()
                .enablePrepaidPlans()
                .enableOneTimeProducts()
                .build()
        )
        .setListener(purchasesUpdatedListener)
        .build()

    /**
     * The connection starts only when the client is not ready, so repeated calls do not open a
     * second one; the outcome arrives in onBillingSetupFinished or onBillingServiceDisconnected.
     */
    fun start() {
        inAppStateLiveData.postValue(IDLE)

        if (!billingClient.isReady) {
            billingClient.startConnection(this)
        }
    }

    fun end() {
        inAppStateLiveData.postValue(IDLE)

        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    /**
     * No reconnect is attempted here; start() must be called again to restore the connection.
     */
    override fun onBillingServiceDisconnected() {
        dump("$INAPP_LOG onBillingServiceDisconnected")

        inAppStateLiveData.postValue(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        dump("$INAPP_LOG onBillingSetupFinished responseCode: ${billingResult.responseCode} DebugMessage: ${billingResult.debugMessage}")

        // A setup result other than OK posts nothing, so the state stays at the IDLE posted by
        // start().
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            inAppStateLiveData.postValue(CONNECTION_CONNECTED)
        }
    }

    /**
     * Each pair is a product id and a payment mode value, and the pairs are split into one SUBS
     * request and one INAPP request. For example, two subscription ids and one one-time id give a
     * SUBS request for two products and an INAPP request for one. Pairs that match neither mode
     * are dropped, and an empty group yields null and is skipped.
     */
    fun queryProducts(skus: List<Pair<String, String>>) {

        dump("$INAPP_LOG Querying Products $this: $skus")

        inAppStateLiveData.postValue(IDLE)

        val subsParams = skus.filter { it.second == PackPaymentMode.SUBSCRIPTION.value }.let {
           if(it.isNotEmpty()){
               QueryProductDetailsParams.newBuilder()
                   .setProductList(
                       it.map {
                           QueryProductDetailsParams.Product.newBuilder()
                               .setProductId(it.first)
                               .setProductType(BillingClient.ProductType.SUBS)
                               .build()
                       }
                   )
                   .build()
           } else null
        }

        val oneTimeParams = skus.filter { it.second == PackPaymentMode.ONE_TIME.value }.let {
            if(it.isNotEmpty()){
                QueryProductDetailsParams.newBuilder()
                    .setProductList(
                        it.map {
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(it.first)
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build()
                        }
                    )
                    .build()
            } else null
        }

        // Shared by both queries, which run one after the other in the same coroutine, so the set
        // is posted once after both finish. A failed query has a null list and adds nothing, and
        // with no matching ids an empty set is posted.
        val res = mutableSetOf<ProductDetails>()

        launch {

            subsParams?.let {
                val result = billingClient.queryProductDetails(it)
                dump("$INAPP_LOG SKU Details Subs $result: ${result.billingResult.debugMessage} : ${result.productDetailsList}")
                result.productDetailsList?.let { list -> res.addAll(list) }
            }
            oneTimeParams?.let {
                val result = billingClient.queryProductDetails(it)
                dump("$INAPP_LOG SKU Details OneTime $result: ${result.billingResult.debugMessage} : ${result.productDetailsList}")
                result.productDetailsList?.let { list -> res.addAll(list) }
            }
            productsLiveData.postValue(res)
        }
    }

    /**
     * Posts IN_PROGRESS; the final code comes later through purchasesUpdatedListener. For a
     * subscription, offerIndex must fall within subscriptionOfferDetails, because get throws on an
     * index out of range.
     */
    fun launchPurchaseFlow(productDetails: ProductDetails, offerIndex: Int = 0) {
        inAppStateLiveData.postValue(IN_PROGRESS)

        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .apply {

                    // subscriptions need the offer token of the chosen offer
                    if(productDetails.productType == BillingClient.ProductType.SUBS){
                        productDetails.subscriptionOfferDetails?.get(offerIndex)?.offerToken?.let {
                            setOfferToken(it)
                        }
                    }

                }
                .build()
        )

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        // The launch result is only logged, not posted to inAppStateLiveData.
        val launchResult = billingClient.launchBillingFlow(activity, billingFlowParams)

        dump("$INAPP_LOG Launch Response Code: ${launchResult.responseCode}")
    }

    /**
     * Runs two independent async queries, so the listener is called once for subscriptions and
     * once for one-time products, in either order.
     */
    fun queryPurchasesUpdated(listener: PurchasesResponseListener) {
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
            listener
        )
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
            listener
        )
    }

    /**
     * A missing orderId or signed-in user becomes an empty string. time is the local moment of
     * recording in ISO form, separate from the store's purchaseTime. If make returns null, nothing
     * is stored.
     */
    private fun handlePurchase(purchase: Purchase) {
        dump("$INAPP_LOG Successful Purchase: $purchase")

        val purchaseToken = purchase.purchaseToken
        val orderId = purchase.orderId ?: ""
        val packName = purchase.packageName
        val purchaseTime = purchase.purchaseTime
        val purchaseState = purchase.purchaseState
        val qty = purchase.quantity
        val isAutoRenewing = purchase.isAutoRenewing
        val isAcknowledged = purchase.isAcknowledged
        val time = DateHelper.getISODateString(Date())
        val userId = UserRepository.currentUser?.user?.uid ?: ""

        PCTokenWrap.make(
            purchaseToken,
            orderId,
            packName,
            purchaseTime,
            purchaseState,
            qty,
            isAutoRenewing,
            isAcknowledged,
            time,
            userId,
            appPrefs.trainerId
        )?.let {
            PCTokenRepository.update(it)
        }

    }

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>
    ) {
        // products are fetched through queryProducts instead
    }

    /**
     * This context has no Job, so coroutines launched by queryProducts are not cancelled by end().
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO
}
