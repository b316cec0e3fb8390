/*
 * A view model holds this delegate. It hands over its scope and its loading, toast and dialog
 * channels through the set methods, fills the selection, and starts work through the methods that
 * return a Job. Results come back on the shared and state flows.
 */
package com.seltafen.fitness.modules.booking

import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.common.cell.FDDialogCell
import com.seltafen.fitness.modules.groupClasses.GroupClassSlotCell
import com.seltafen.fitness.modules.groupClasses.LocationPickerCell
import com.seltafen.repository.data.ServiceDropIn
import com.seltafen.repository.platform.data.domain.services.FDServiceWrap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.Date

/**
 * Booking a service or intro call: the selection (service, staff, location, slot), the slot
 * picker's availability and the booking and rescheduling calls, run in the scope and reported
 * through the channels its view model hands in.
 */
interface IBookingVmDelegate {
    fun setScope(coroutineScope: CoroutineScope)
    fun setLoadDataLd(ld: MutableLiveData<Boolean>)
    /**
     * Toast and dialog channels may be null.
     */
    fun setShowToastLd(ld: MutableLiveData<String>?)
    fun setDialogFlow(flow: MutableSharedFlow<FDDialogCell>?)

    fun setService(service: FDServiceWrap?)
    fun setStaff(sId: String?)
    fun setLocation(locCell: LocationPickerCell?)
    fun setSlot(slotCell: GroupClassSlotCell?)
    fun getService(): FDServiceWrap?
    fun getStaffId(): String?
    fun getLocation(): LocationPickerCell?
    fun getSlot(): GroupClassSlotCell?

    val introCallTrainers: List<String>
    /**
     * LinkedHashMap keeps the locations in the order they were added.
     */
    val locationToSlotsMap: LinkedHashMap<LocationPickerCell, List<GroupClassSlotCell>>
    /**
     * The picker and purchase signals are SharedFlows, so they carry no current value.
     */
    val flowOpenSlotPicker: SharedFlow<Boolean>
    val flowLaunchPurchase: SharedFlow<Boolean>
    /**
     * StateFlow always holds the latest booking status, possibly null, and gives it at once to
     * each new collector.
     */
    val flowBookingStatus: StateFlow<String?>
    val serviceDropInRate: ServiceDropIn?

    suspend fun emitBookingStatus(status: String?)
    fun launchSlotPicker(): Job?
    fun bookService(): Job?
    fun rescheduleBooking(bId: String, oldSlot: Date): Job?
}
