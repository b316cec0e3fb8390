/*
 * Pairs a parsed booking with its Firestore document id and path, exposing the booking as state.
 */
package com.seltafen.repository.platform.data.domain.booking

import com.seltafen.repository.platform.data.common.StateWrap

class FDBookingWrap(override val id: String, override val path: String, private val booking: FDBooking)
	: StateWrap<FDBooking>
{
	override val state: FDBooking
		get() = booking
}
