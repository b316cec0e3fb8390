/*
 * Holds one booking document's fields and builds them from an untyped Firestore map through parse.
 * Timestamps become epoch milliseconds, and duration, isTrainerBooking, status and title fall back
 * to fixed defaults so they are never null. The getter annotations give three properties
 * snake_case names when Firestore maps the object through its getters.
 */
package com.seltafen.repository.platform.data.domain.booking

import com.seltafen.repository.platform.data.common.boolify
import com.seltafen.repository.platform.data.common.intify
import com.seltafen.repository.platform.data.common.stringify
import com.google.firebase.Timestamp
import com.google.firebase.firestore.PropertyName

data class FDBooking(
	val _cat: Long?,
	val _uat: Long?,
	val duration: Int,
	val isTrainerBooking: Boolean,
	@get:PropertyName("location_offline") val locationOffline: String?,
	@get:PropertyName("location_online") val locationOnline: String?,
	val provider: String?,
	val purchaseKey: String?,
	val service: String?,
	val status: String,
	val time: Long?,
	val title: String,
	@get:PropertyName("trainer_id") val trainerId: String?,
	val uid: String?,
	val userEmail: String?,
	val userImage: String?,
	val userName: String?
) {
	companion object {
		fun parse(any: Any?): FDBooking {
			// Input that is not a map leaves map null, so every field below takes its fallback:
			// parse(null) gives duration 0, isTrainerBooking false, status "unknown", title "" and
			// null for all the rest.
			val map = any as? Map<*, *>

			// Only Timestamp values are kept, converted to milliseconds since the epoch; a missing
			// key or a value of any other type gives null.
			val _cat = (map?.get("_cat") as? Timestamp)?.toDate()?.time
			val _uat = (map?.get("_uat") as? Timestamp)?.toDate()?.time
			// When the helper yields null, duration falls back to 0 so the non-null Int field
			// always has a value.
			val duration = map?.get("duration").intify(null) ?: 0
			val isTrainerBooking = map?.get("isTrainerBooking").boolify(null) ?: false
			val locationOffline = map?.get("location_offline").stringify(null)
			val locationOnline = map?.get("location_online").stringify(null)
			val provider = map?.get("provider").stringify(null)
			val purchaseKey = map?.get("purchaseKey").stringify(null)
			val service = map?.get("service").stringify(null)
			val status = map?.get("status").stringify(null) ?: "unknown"
			val time = (map?.get("time") as? Timestamp)?.toDate()?.time
			val title = map?.get("title").stringify(null) ?: ""
			val trainerId = map?.get("trainerId").stringify(null)
			val uid = map?.get("uid").stringify(null)
			// The user fields are read under snake_case keys, while their properties use camelCase
			// names.
			val userEmail = map?.get("user_email").stringify(null)
			val userImage = map?.get("user_image").stringify(null)
			val userName = map?.get("user_name").stringify(null)

			return FDBooking(
				_cat = _cat,
				_uat = _uat,
				duration = duration,
				isTrainerBooking = isTrainerBooking,
				locationOffline = locationOffline,
				locationOnline = locationOnline,
				provider = provider,
				purchaseKey = purchaseKey,
				service = service,
				status = status,
				time = time,
				title = title,
				trainerId = trainerId,
				uid = uid,
				userEmail = userEmail,
				userImage = userImage,
				userName = userName
			)
		}
	}
}
