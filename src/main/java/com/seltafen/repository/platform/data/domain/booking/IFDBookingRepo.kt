package com.seltafen.repository.platform.data.domain.booking

import java.util.Date

/**
 * Both timestamps are written together in one update.
 */
interface IFDBookingRepo {
    /**
     * Use this for storing the timestamp when the call was started and when it was ended.
     */
    fun updateClientTs(cid : String, bookingId: String, clientTs: Date, clientEndCallTs: Date)
}
