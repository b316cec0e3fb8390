/*
 * Ties the generic Firestore state repository to booking documents and writes a booking's client
 * call start and end times.
 */
package com.seltafen.repository.platform.data.domain.booking

import com.seltafen.repository.platform.data.common.FirestoreStateRepo
import com.seltafen.repository.platform.data.domain.FBCollection
import com.google.firebase.Timestamp
import java.util.Date

class FDBookingRepo() : FirestoreStateRepo<FDBookingWrap>(), IFDBookingRepo {
	/**
	 * A null map still yields a wrapped booking that is filled with the parse fallbacks.
	 */
	override fun parse(id: String, path: String, map: Map<String, Any>?): FDBookingWrap {
		return FDBookingWrap(id, path, FDBooking.parse(map))
	}

    override fun updateClientTs(
        cid: String, bookingId: String, clientTs: Date, clientEndCallTs: Date,
    ) {
        val path = FBCollection.Booking.getDocPath(cid, bookingId)
        // update changes only these two fields, storing clientEndCallTs under the key
        // "clientCallEndTs"; the returned task is not observed here.
        firestore().document(path).update(
            mapOf("clientTs" to Timestamp(clientTs), "clientCallEndTs" to Timestamp(clientEndCallTs))
        )
    }
}
