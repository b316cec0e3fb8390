package com.seltafen.fitness.intro.fragments

import com.android.billingclient.api.ProductDetails

// Observer callback that ignores the emitted product details.
internal object EmptyProductDetailsCallback : (List<ProductDetails>) -> Unit {
    /**
     * Intentionally empty; only the act of observing matters.
     */
    override fun invoke(list: List<ProductDetails>) {
    }
}
