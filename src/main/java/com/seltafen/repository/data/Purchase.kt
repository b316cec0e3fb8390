package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model

/**
 * A purchase of a pack by the user. dateExpiry is an ISO date.
 */
data class Purchase(
    var id: String? = null,
    var pack: PurchasesPack? = null,
    var status: String? = null,
    var accessType: String? = null,
    var src: String? = null,
    var trialStatus: String? = null,
    var dateExpiry: String? = null
) : Model() {

    // Subscription or one-time, as the pack was bought.
    fun mode(): String? = pack?.mode
}
