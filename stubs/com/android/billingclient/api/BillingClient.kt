// Stand-in for Play Billing's BillingClient and its listeners (com.android.billingclient:billing 7.x,
// with billing-ktx's queryProductDetails): the real client binds to the Play Store, which this host
// lacks, so it never connects. A store is not rebuilt: this client connects at once, knows only the
// products a test adds to [BillingClient.products] and no purchases, and answers every purchase flow
// as cancelled by the user, with no purchase.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder {
        private var listener: PurchasesUpdatedListener? = null

        fun enablePendingPurchases(params: PendingPurchasesParams) = this

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        /**
         * Builds without any checks, whereas Play Billing's build throws unless pending purchases
         * were enabled and a purchases listener was set.
         */
        fun build() = BillingClient(listener)
    }

    var isReady = false
        private set

    fun startConnection(listener: BillingClientStateListener) {
        isReady = true
        listener.onBillingSetupFinished(result(BillingResponseCode.OK))
    }

    fun endConnection() {
        isReady = false
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        // The listener hears USER_CANCELED synchronously, before OK is returned; Play returns
        // first and reports the flow's outcome later through the listener.
        listener?.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
        return result(BillingResponseCode.OK)
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), emptyList())
    }

    companion object {
        /** The products the store sells; none unless a test adds them. */
        val products = mutableListOf<ProductDetails>()

        fun newBuilder(context: Context) = Builder()

        internal fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()
    }
}

class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams) = ProductDetailsResult(
    BillingClient.result(BillingClient.BillingResponseCode.OK),
    BillingClient.products.filter { product ->
        params.productList.any { it.productId == product.productId && it.productType == product.productType }
    }
)

interface BillingClientStateListener {
    fun onBillingServiceDisconnected()

    fun onBillingSetupFinished(billingResult: BillingResult)
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: MutableList<ProductDetails>)
}
