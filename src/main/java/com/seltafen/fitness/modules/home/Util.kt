/*
 * Extension functions that turn stored data into display states: a day's workout completion from
 * aggregate progress and trainer feature flags, a booking's appointment status from its start
 * time, duration and configured minute offsets compared with now, and a group class instance's
 * availability from its slot counts. They read the shared Repo, TrainerRepository and
 * ConfigRepository singletons but keep no state of their own, so they can be called in any order.
 */
package com.seltafen.fitness.modules.home

import com.seltafen.fitness.modules.home.dashboard.AppointmentStatus
import com.seltafen.fitness.support.extension.CalendarExtension.addField
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.repository.core.ConfigRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.Booking
import com.seltafen.repository.data.BookingStatus
import com.seltafen.repository.data.Day
import com.seltafen.repository.data.GCInstance
import com.seltafen.repository.data.GCMode
import com.seltafen.repository.data.WorkoutType
import com.seltafen.repository.data.Workout
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateWorkoutWrap
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateWorkoutRepo
import java.util.Calendar
import unnamed.WorkoutDayState

fun Day.getDayState(userId: String, dayId: String?): WorkoutDayState {
    val filteredWorkUts = workouts?.filter { it.type != WorkoutType.REST.value }

    // Aggregate Wo wrapper
    val aggregateWo =
        (Repo.get<IFDAggregateWorkoutRepo>().getAggregateWorkoutWrap(userId)) ?: return WorkoutDayState.WORKOUT_PENDING
    if (dayId == null) {
        return WorkoutDayState.NO_WORKOUT
    } else {
        // Keys have the form "dayId:workoutId". Complete entries for this day whose key is not one
        // of these listed non-rest workouts mark the whole day complete. For example, with dayId
        // "d1" and workout w1, a complete "d1:w1" is skipped here, but a complete "d1:x9" returns
        // WORKOUT_COMPLETE.
        val dailyIds = filteredWorkUts?.map { "${dayId}:${it.id}" } ?: listOf()
        val completedWoIds =
            aggregateWo.state.map?.filter { (key, value) ->
                // check if the key belongs to this day
                key.startsWith(dayId) && value?.isComplete == true
            }?.filter { (key, _) ->
                !dailyIds.contains(key)
            } ?: mapOf()
        if (completedWoIds.isNotEmpty()) {
            return WorkoutDayState.WORKOUT_COMPLETE
        }
    }

    if (filteredWorkUts.isNullOrEmpty().not()) {
        val oneWoComplete = TrainerRepository.getTrainer()?.trainer?.features?.oneWoComplete == true
        val oneWoOptComplete = TrainerRepository.getTrainer()?.trainer?.features?.oneWoOptComplete == true
        // Alternates and intro workouts are left out of the count, so each main workout is counted
        // at most once.
        val mainWorkouts = filteredWorkUts!!.filter {
            it.isAlternateTo == null && it.intro != true
        }
        val (workoutTypes, optionalTypes) = mainWorkouts.partition { workouts ->
            workouts.isOptional != true
        }
        // With 2 required and 3 optional workouts, the target is 3 when oneWoOptComplete is set
        // and 5 otherwise.
        val maxTotalWorkouts =
            if (oneWoOptComplete) workoutTypes.size + minOf(optionalTypes.size, 1)
            else workoutTypes.size + optionalTypes.size

        // a workout counts as done if it or any of its variants is complete
        val safeWorkouts = arrayListOf<Workout>()
        mainWorkouts
            .filter { it.isAlternateTo == null }
            .map { workout ->
                if (isWorkoutComplete(aggregateWo, this, dayId, workout)) {
                    safeWorkouts.add(workout)
                } else {
                    val variants = filteredWorkUts.filter { it.isAlternateTo == workout.id }
                    val isVariantDone = variants.any { isWorkoutComplete(aggregateWo, this, dayId, it) }
                    if (isVariantDone) safeWorkouts.add(workout)
                }
            }
        val modifiedCount = safeWorkouts.size


        // Branch order matters: zero done is pending even in one-workout mode, then one done is
        // enough when oneWoComplete is set. Otherwise, with a target of 3, 2 done is partial and 3
        // done is complete.
        return when {
            // If no workouts in safeworkouts, all workouts are remaining.
            modifiedCount == 0 -> {
                WorkoutDayState.WORKOUT_PENDING
            }
            // Check for one workout mode.
            oneWoComplete && modifiedCount >= 1 -> {
                WorkoutDayState.WORKOUT_COMPLETE
            }
            // All Complete.
            modifiedCount >= maxTotalWorkouts -> {
                WorkoutDayState.WORKOUT_COMPLETE
            }
            // Partial Complete
            modifiedCount < maxTotalWorkouts -> {
                WorkoutDayState.WORKOUT_PARTIAL
            }
            // None Complete.
            else -> {
                WorkoutDayState.WORKOUT_PENDING
            }
        }
    } else
        return WorkoutDayState.NO_WORKOUT
}

/**
 * Progress is looked up under the day's dailyId first and under dayId only when that lookup
 * returns null; 100 or more counts as complete.
 */
private fun isWorkoutComplete(wrap: FDAggregateWorkoutWrap, day: Day, dayId: String, workout: Workout) =
    workout.getProgress(wrap.getWorkoutProgress(day.dailyId, workout.id) ?: wrap.getWorkoutProgress(dayId, workout.id)) >= 100.0

fun Booking.getAppointmentStatus(isBookingList: Boolean = false): AppointmentStatus {
    // A booking without a time has no status.
    val time = time?.toDate() ?: return AppointmentStatus.NONE
    // Minutes before the start after which a booking is no longer cancellable; defaults to 15.
    val cancelableTime = TrainerRepository.getTrainer()?.trainer?.videoSchedulingConf?.cancel_by ?: 15
    val bookingStartTime =
        Calendar.getInstance().apply {
            setTime(DateHelper.convertToUTCDate(time, "yyyyMMddHHmm"))
        }
    val bookingCancellableTime =
        Calendar.getInstance().apply {
            setTime(DateHelper.convertToUTCDate(time, "yyyyMMddHHmm"))
            addField(Calendar.MINUTE, -cancelableTime)
        }
    val bookingJoinableTime =
        Calendar.getInstance().apply {
            setTime(DateHelper.convertToUTCDate(time, "yyyyMMddHHmm"))
            addField(Calendar.MINUTE, -(ConfigRepository.getAppConfig()?.videoInfo?.join_threshold ?: 5))
        }
    val bookingEndTime =
        Calendar.getInstance().apply {
            setTime(DateHelper.convertToUTCDate(time, "yyyyMMddHHmm"))
            addField(Calendar.MINUTE, duration ?: 0)
        }
    val bookingStopTime =
        Calendar.getInstance().apply {
            setTime(DateHelper.convertToUTCDate(time, "yyyyMMddHHmm"))
            // Stop is start plus duration plus end_buffer, which defaults to 10. A 30-minute
            // session with the default ends 40 minutes after the start. With no duration, both end
            // and stop equal the start.
            addField(Calendar.MINUTE, duration?.let { it + (ConfigRepository.getAppConfig()?.videoInfo?.end_buffer ?: 10) } ?: 0)
        }
    val currentTime = Calendar.getInstance()

    // A waitlisted booking wins over every time check. The other checks run from the latest
    // threshold back to the earliest. For a 10:00 start with the defaults, a list caller sees
    // NON_CANCELLABLE at 9:50 and STARTING at 9:57. Other callers see CANCELLABLE until the
    // session ends.
    return when {
        status == BookingStatus.WAITING.value -> AppointmentStatus.WAITLISTED
        currentTime.after(bookingStopTime) -> AppointmentStatus.COMPLETED_WITH_BUFFER
        currentTime.after(bookingEndTime) -> AppointmentStatus.COMPLETED
        currentTime.after(bookingStartTime) -> if (isBookingList) AppointmentStatus.STARTED else AppointmentStatus.CANCELLABLE
        currentTime.after(bookingJoinableTime) -> if (isBookingList) AppointmentStatus.STARTING else AppointmentStatus.CANCELLABLE
        currentTime.after(bookingCancellableTime) -> if (isBookingList) AppointmentStatus.NON_CANCELLABLE else AppointmentStatus.CANCELLABLE
        else -> AppointmentStatus.CANCELLABLE
    }
}

fun GCInstance.getAppointmentStatus(): AppointmentStatus {
    // Missing slot or buffer counts are treated as zero.
    val offlineSlots = slots_offline ?: 0
    val offlineBufferSlot = buffer_offline ?: 0
    val onlineSlots = slots_online ?: 0
    val onlineBufferSlot = buffer_online ?: 0
    return when {
        mode == GCMode.OFFLINE.value -> {
            // Open slots show the slot text. With no slots but a positive buffer, the user can
            // join the waitlist, so 0 slots and 3 buffer gives JOIN_WAITLIST.
            if (offlineSlots > 0) AppointmentStatus.SLOT_TEXT
            else if (offlineSlots + offlineBufferSlot > 0) AppointmentStatus.JOIN_WAITLIST
            else AppointmentStatus.FULLY_BOOKED
        }
        mode == GCMode.ONLINE.value -> {
            if (onlineSlots > 0) AppointmentStatus.SLOT_TEXT
            else if (onlineSlots + onlineBufferSlot > 0) AppointmentStatus.JOIN_WAITLIST
            else AppointmentStatus.FULLY_BOOKED
        }
        // Hybrid mode ignores every slot count.
        mode == GCMode.HYBRID.value -> {
            AppointmentStatus.HYBRID_MODE
        }
        else -> {
            AppointmentStatus.NONE
        }
    }
}
