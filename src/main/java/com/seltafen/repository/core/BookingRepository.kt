/*
 * Keeps the signed-in user's bookings for the saved trainer's company in the shared collection
 * LiveData, using one listener on that company's bookings filtered by uid. Lookups read the last
 * published list, so they return null until the first snapshot arrives.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.BookingWrap
import com.seltafen.repository.data.Booking
import com.seltafen.repository.data.BookingStatus
import com.seltafen.repository.platform.data.domain.FBCollection
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.QuerySnapshot
import java.util.Date

/**
 * The signed-in user's bookings with the trainer (sessions, services and group classes), kept
 * up to date from the trainer's bookings collection.
 */
object BookingRepository : BaseFireStoreRepository<BookingWrap>() {
    private const val END_BUFFER_MINUTES = 10

    /**
     * Reading this property has a side effect: the first read with a signed-in user and a trainer
     * id attaches the listener, and without either it returns null. The JVM name avoids a clash
     * with getCurrentUserBookings.
     */
    @get:JvmName("currentUserBookings")
    val currentUserBookings: LiveData<Resource<List<BookingWrap>>>?
        get() {
            val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return null
            val cid = preference.getTrainerId()?.takeIf { it.isNotBlank() } ?: return null
            if (collectionObserver == null) {
                val path = "${FBCollection.Companies.getDocPath(cid)}/${FBCollection.Booking.name}"
                collectionObserver = fireStore.collection(path).whereEqualTo("uid", uid)
                    .addSnapshotListener(QueryEventListener(path))
            }
            return collectionLiveData
        }

    fun getCurrentUserBookings(): LiveData<Resource<List<BookingWrap>>>? = currentUserBookings

    fun getBookingById(id: String): BookingWrap? = collectionLiveData.value?.data?.firstOrNull { it.id == id }

    // The booked session that starts soonest and has not ended yet (with a short buffer after it)
    fun getLatestUpcomingBooking(): BookingWrap? {
        // A booking at 10:00 lasting 45 minutes counts until 10:55, and one with no duration
        // counts until 10:10. Bookings without a time are left out.
        val now = Date().time
        return collectionLiveData.value?.data
            ?.filter { it.booking.status == BookingStatus.BOOKED.value }
            ?.filter { wrap ->
                val start = wrap.booking.time?.toDate()?.time ?: return@filter false
                val end = start + ((wrap.booking.duration ?: 0) + END_BUFFER_MINUTES) * 60_000L
                end > now
            }
            ?.minByOrNull { it.booking.time?.toDate()?.time ?: Long.MAX_VALUE }
    }

    override fun onCollectionSnapshot(
        remotePath: String,
        snapshot: QuerySnapshot?,
        ld: MutableLiveData<Resource<List<BookingWrap>>>
    ) {
        val bookings = snapshot?.documents?.mapNotNull { doc ->
            doc.toObject(Booking::class.java)?.let { BookingWrap(doc.id, doc.reference.path, it) }
        } ?: return
        // Documents that do not map to Booking are skipped, and those marked deleted are filtered
        // out before publishing.
        ld.setOrPost(Resource(bookings.filterNot { it.booking.isDeleted }))
    }
}
