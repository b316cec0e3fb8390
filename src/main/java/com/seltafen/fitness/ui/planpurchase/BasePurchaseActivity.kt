/*
 * Runs the plan purchase screen once Firebase sign-in state is known, then reacts to pre-pay
 * checks, in-app billing results and web checkout results. Creating the activity shows a loading
 * state and registers an auth listener. Only when a signed-in user is reported are ViewModel
 * observers attached; otherwise the overridable onUserSignedOut hook runs. A pre-pay check
 * response leads either to an informational dialog or, through startPlanPurchaseFlow, to the
 * billing flow or a web checkout activity whose result comes back through onActivityResult. Both
 * payment paths end in a success dialog, which finishes the activity, or in a dialog that keeps
 * the user on the screen.
 */
package com.seltafen.fitness.ui.planpurchase

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.style.StyleSpan
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.common.fragments.PopupButtonMode
import com.seltafen.fitness.modules.analytics.FacebookAnalytics
import com.seltafen.fitness.modules.analytics.FacebookEvent
import com.seltafen.fitness.modules.analytics.FacebookEventParam
import com.seltafen.fitness.modules.purchase.cell.pricing
import com.seltafen.fitness.modules.purchase.view.AbstractPlanPurchaseActivity
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.utils.toSpannableString
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.extension.convertISODate
import com.seltafen.fitness.utils.deeplink.DeepLinkNavigator
import com.seltafen.fitness.utils.startCompletePurchaseActivityForResult
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.repository.hubspot.HubSpotManager
import com.seltafen.repository.model.payment.PaymentPrePayCheckResponse
import com.seltafen.repository.model.payment.PrePayStatus
import com.seltafen.repository.model.payment.PrePayWarningStatus
import com.seltafen.repository.util.AnalyticsUtils
import com.google.firebase.auth.FirebaseAuth

abstract class BasePurchaseActivity<T : ViewBinding> : AbstractPlanPurchaseActivity<T>(),
    FragmentNavigation {

    /**
     * Hides the loading indicator shown by connectAuthStateListener on every auth callback, then
     * either hands a signed-out state to the subclass hook or attaches the ViewModel observers for
     * a signed-in user.
     */
    private val authStateListener: FirebaseAuth.AuthStateListener = FirebaseAuth.AuthStateListener {
        showLoading(false)
        if (it.currentUser == null) {
            onUserSignedOut(it)
        } else {
            setViewModelObserver()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Firebase calls the listener once right after it is added and again on each sign-in or
        // sign-out, so the first callback clears the loading state set here.
        connectAuthStateListener()
    }

    protected fun connectAuthStateListener() {
        showLoading(true)
        FirebaseAuth.getInstance().addAuthStateListener(authStateListener)
    }

    /**
     * The same listener instance added in connectAuthStateListener must be passed here for
     * Firebase to find and remove it.
     */
    protected fun disconnectAuthStateListener() {
        FirebaseAuth.getInstance().removeAuthStateListener(authStateListener)
    }

    /**
     * Set ViewModel observers
     */
    private fun setViewModelObserver() {
        viewModel.loader.observe(this, EventObserver { showLoading(it) })

        // The pair holds a success flag first and a message second; nothing is shown unless the
        // screen is resumed and the message is non-empty. For example, (true, "done") shows the
        // fixed completion string rather than "done", while (false, "declined") shows "declined"
        // in an alert.
        viewModel.inAppBillingObserver()?.observe(this) {
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (it.second.isNotEmpty()) {
                    if (it.first) {
                        showPaymentSuccessDialog(getString(R.string.plan_purchase_payment_completed))
                    } else {
                        showPopUp(getString(R.string.alert), it.second)
                    }
                }
            }
        }

        viewModel.productDetailsLiveData()?.observe(this) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only requestCode 4 with RESULT_OK is handled, so a cancelled checkout or any other
        // request is ignored. Missing extras fall back to false and "", which means a null intent
        // is treated as a failed payment with an empty message.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            val payStatus = data?.getBooleanExtra("pay_status", false) ?: false
            val paymentCompletionMessage = data?.getStringExtra("pay_mssg") ?: ""
            onWebPaymentComplete(payStatus, paymentCompletionMessage)
        }
    }

    private fun onWebPaymentComplete(
        paymentStatus: Boolean,
        paymentCompletionMessage: String
    ) {
        // Analytics read planOptionCell only after isPlanOptionsInitialized confirms it is set;
        // the HubSpot event and the dialogs still run when it is not.
        if (paymentStatus) {
            if (viewModel.isPlanOptionsInitialized()) {
                AnalyticsUtils.logEvent(
                    "plan_purchase_completed",
                    hashMapOf(
                        "source" to "app",
                        "plan_id" to viewModel.planOptionCell.packWrap.id,
                        "pricing_option_id" to viewModel.planOptionCell.planOption.id(),
                        "pricing_option_type" to viewModel.planOptionCell.planOption.mode(),
                        "gateway" to (viewModel.paymentGateway?.displayValue
                            ?: "")
                    )
                )

                // The currency is taken from the first source that yields a value: the SKU
                // details, then the pricing of the first subscription offer, then the plan
                // option's own currency, and finally "".
                val currencyCode = viewModel.planOptionCell.skuDetail?.priceCurrencyCode
                    ?: viewModel.planOptionCell.productDetail?.subscriptionOfferDetails?.getOrNull(
                        0
                    )?.pricing()?.priceCurrencyCode
                    ?: viewModel.planOptionCell.planOption.currency ?: ""

                // The price follows the same fallback order, ending with the plan option's selling
                // price turned into text, so this value is never null.
                val price = viewModel.planOptionCell.skuDetail?.price
                    ?: (viewModel.planOptionCell.productDetail?.subscriptionOfferDetails?.getOrNull(
                        0
                    )?.pricing()?.formattedPrice)
                    ?: viewModel.planOptionCell.planOption.sellingPrice().toString()


                FacebookAnalytics.log(
                    FacebookEvent.Subscribe,
                    mapOf(
                        FacebookEventParam.Value to price,
                        FacebookEventParam.Currency to currencyCode
                    )
                )
            }
            // Logged for every successful web payment, whether or not plan options are
            // initialized.
            HubSpotManager.logHubSpotEvent("client_plan_purchase_completed")

            showPaymentSuccessDialog(paymentCompletionMessage)

        } else {

            // Logs the same parameters as the completed event so both outcomes can be compared per
            // plan and gateway.
            if (viewModel.isPlanOptionsInitialized()) {
                AnalyticsUtils.logEvent(
                    "plan_purchase_error",
                    hashMapOf(
                        "source" to "app",
                        "plan_id" to viewModel.planOptionCell.packWrap.id,
                        "pricing_option_id" to viewModel.planOptionCell.planOption.id(),
                        "pricing_option_type" to viewModel.planOptionCell.planOption.mode(),
                        "gateway" to (viewModel.paymentGateway?.displayValue
                            ?: "")
                    )
                )
            }
            showPaymentFailureDialog(paymentCompletionMessage)
        }
    }

    /**
     * Only the response half of the pair is used; the Cell is ignored, and loading or other states
     * produce no action.
     */
    override fun onPrePayCheckResponse(dataState: Pair<DataState<PaymentPrePayCheckResponse>, Cell?>) {
        dataState.first.apply {
            when (this) {
                is DataState.Success -> {
                    verifyPrePayCheckResponse(this.data)
                }
                is DataState.Failure -> {
                    showErrorDialog(errorMessage)
                }
                else -> {}
            }
        }
    }

    override fun showErrorDialog(errorMessage: String) {
        DialogPopup.setTitle(getString(R.string.alert))
            .setMessage(errorMessage)
            .isCancellable(false)
            .setPositiveButtonText(
                getString(R.string.okay)
            ) {
                //nothing
            }
            .show(supportFragmentManager)
    }

    private fun showPopUp(title: String, msg: String) {
        DialogPopup.setTitle(title)
            .setMessage(msg)
            .isCancellable(false)
            .setPositiveButtonText(
                getString(R.string.okay)
            ) {
                //nothing
            }
            .show(supportFragmentManager)
    }

    /**
     * Dispatches on the response code. A code that matches none of the listed statuses does
     * nothing, and the warning is only looked at when the code is OK.
     */
    fun verifyPrePayCheckResponse(data: PaymentPrePayCheckResponse) {

        when (data.code) {
            PrePayStatus.OK.value -> {
                // An OK response carrying a cancelled-subscription warning asks the user to choose
                // before anything is bought; any other OK response starts the purchase straight
                // away.
                if (data.warning != null && data.warning?.code == PrePayWarningStatus.SUBSCRIPTION_CANCELLED.value) {
                    showPrePayWarningDialog(data)
                } else {
                    startPlanPurchaseFlow(data.link ?: "")
                }
            }
            PrePayStatus.SUBSCRIPTION.value -> {
                // SUBSCRIPTION and CONFLICT show the same fixed message and never start a
                // purchase.
                showPrePayOkayDialog(getString(R.string.activePlanCannotPurchase))
            }
            PrePayStatus.EXTEND.value -> {
                // EXTEND lets the user confirm first; the link may be null, and the server message
                // is preferred over the default extend text.
                showPrePayProceedDialog(data.link, data.message ?: getString(R.string.extendPlan))
            }
            PrePayStatus.CONFLICT.value -> {
                showPrePayOkayDialog(getString(R.string.activePlanCannotPurchase))
            }
            PrePayStatus.ABORT.value -> {
                // ABORT prefers the server message and falls back to the custom-plan text.
                showPrePayOkayDialog(data.message ?: getString(R.string.customPlanCannotPurchase))
            }
        }

    }

    private fun startPlanPurchaseFlow(webLink: String) {
        // The start event is logged before branching, so it is also recorded when a blank web link
        // means nothing is launched.
        HubSpotManager.logHubSpotEvent("client_plan_purchase_started")
        // In-app billing options never use the web link; other options need a non-blank link to
        // open the checkout activity, whose result arrives in onActivityResult.
        if (viewModel.isIAPOption()) {
            viewModel.launchPurchaseFlow()
        } else {
            if (webLink.isNotBlank()) {
                startCompletePurchaseActivityForResult(webLink)
            }
        }
    }

    private fun showPrePayOkayDialog(message: String) {
        DialogPopup.setTitle(getString(R.string.alert))
            .setMessage(message)
            .isCancellable(false)
            .setPositiveButtonText(
                getString(R.string.okay)
            ) {
                //nothing
            }
            .show(supportFragmentManager)
    }

    /**
     * Only the positive button starts the purchase flow; the negative button is given no handler
     * here.
     */
    private fun showPrePayProceedDialog(webLink: String? = null, message: String) {
        DialogPopup.setTitle(getString(R.string.alert))
            .setMessage(message)
            .isCancellable(false)
            .setPositiveButtonText(
                getString(R.string.proceed)
            ) {
                startPlanPurchaseFlow(webLink ?: "")
            }
            .setNegativeButtonText(getString(R.string.cancel))
            .show(supportFragmentManager)
    }

    private fun showPrePayWarningDialog(data: PaymentPrePayCheckResponse) {

        // If the end date cannot be parsed, a single space is used, and the bolding below then
        // marks that space.
        val endDate =
            DateHelper.parseDate(data.warning?.endsOn?.convertISODate(), "dd MMM") ?: " "

        DialogPopup.setTitle(getString(R.string.confirmTitle))
            .setMessage(
                getString(R.string.subscriptionExistsMessage, endDate).toSpannableString()
                    .apply {
                        // End date is an app generated string, so its index in the message is valid
                        val index = this.indexOf(endDate).takeIf { it > 0 }
                        // takeIf rejects both -1 and 0, so a date at the very start of the message
                        // stays plain; otherwise a date of 6 characters found at index 30 is
                        // bolded from 30 to 36.
                        index?.let {
                            this.setSpan(
                                StyleSpan(Typeface.BOLD),
                                it,
                                it + endDate.length,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                        }
                    }
            )
            .isCancellable(false)
            .setButtonMode(PopupButtonMode.VERTICAL)
            .setPositiveButtonText(
                getString(R.string.resumeExisting)
            ) {
                // Keeping the existing subscription leaves this flow and opens the
                // manage-subscription deep link destination.
                DeepLinkNavigator.navigateToDeepLinkDestination(
                    DeepLinkNavigator.getDeepLinkFor("manage-subscription"),
                    this
                )
            }
            .setNegativeButtonText(
                getString(R.string.purchaseNew)
            ) {
                // Buying a new plan goes through the normal purchase flow with the server link, or
                // "" if there is none.
                startPlanPurchaseFlow(data.link ?: "")
            }
            .show(supportFragmentManager)
    }

    private fun showPaymentSuccessDialog(message: String) {
        DialogPopup.setTitle(getString(R.string.paymentSuccessfulTitle))
            .setMessage(message)
            .isCancellable()
            .setPositiveButtonText(
                getString(R.string.okay)
            ) {
                // For service drop-in purchases the caller receives RESULT_OK with
                // redirectRootAfterPurchase set to true; in every case the activity then finishes.
                if (viewModel.isServiceDropInPurchase) {
                    val intent = Intent()
                    intent.putExtra("redirectRootAfterPurchase", true)
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
            }
            .show(supportFragmentManager)
    }

    /**
     * Unlike the success dialog, dismissing this one leaves the activity open so the user can try
     * again.
     */
    private fun showPaymentFailureDialog(message: String) {
        DialogPopup.setTitle(getString(R.string.paymentIncompleteTitle))
            .setMessage(message)
            .isCancellable()
            .setPositiveButtonText(
                getString(R.string.okay)
            ) {
                //nothing
            }
            .show(supportFragmentManager)
    }

    /**
     * Does nothing by default; subclasses override it to react when no user is signed in, in which
     * case ViewModel observers are never attached.
     */
    open fun onUserSignedOut(auth: FirebaseAuth) {}
}
