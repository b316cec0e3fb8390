/*
 * Payment gateways with a code, a display label and a subscription flag, which is false for all
 * three.
 */
package com.seltafen.repository.data

enum class PaymentGateway (val value: String, val displayValue: String, val disableSubscription: Boolean) {
    STRIPE("stripe", "Stripe", false),
    PAYPAL("paypal", "PayPal", false),
    RAZORPAY("razorpay", "RazorPay", false)
}
