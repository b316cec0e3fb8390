/*
 * Pairs a pack and one of its price options with optional store product details and a best-value
 * flag.
 */
package com.seltafen.fitness.modules.purchase.cell

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.SkuDetails
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.components.PackWrap
import com.seltafen.repository.data.PriceOptions

data class PlanOptionsCell(val packWrap: PackWrap, val planOption: PriceOptions,
                           @Deprecated("use productDetails") var skuDetail: SkuDetails? = null,
                           var productDetail: ProductDetails? = null,
                           var isBestValue: Boolean = false) : Cell {

    /**
     * A blank play product id needs no store details, while any other id requires productDetail to
     * be set; skuDetail is never checked here.
     */
    fun isValid(): Boolean {
        return planOption.playProductId().isBlank() || productDetail != null
    }
}
