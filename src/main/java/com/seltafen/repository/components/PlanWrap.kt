/*
 * Wraps a plan and turns its stored schedule ranges into per-slot views of past, current and
 * upcoming workouts, meals and challenges, relative to today or a chosen date. A lazily built
 * ScheduleMaster groups the ranges by slot and master id. getActiveMasters and
 * getMasterInfoForDate read it and convert dates into day indexes counted from the plan's start
 * date through getDayIndexForDate. Several checks also read the signed-in user's plan state and
 * assigned_till dates from UserRepository, so results depend on who is signed in. Dates stored as
 * strings are parsed with the yyyyMMdd pattern.
 */
package com.seltafen.repository.components

import com.seltafen.fitness.support.extension.CalendarExtension
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.helper.startOfDayCal
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.ActiveMaster
import com.seltafen.repository.data.DateMasterInfo
import com.seltafen.repository.data.DatedMasterInfo
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.data.MasterInfo
import com.seltafen.repository.data.MasterState
import com.seltafen.repository.data.Plan
import com.seltafen.repository.data.PlanState
import com.seltafen.repository.data.Range
import com.seltafen.repository.data.ScheduleMaster
import com.seltafen.repository.data.pageableDuration
import com.seltafen.repository.data.planEndDate
import com.seltafen.repository.platform.data.domain.trainer.ChallengeType
import java.util.Calendar
import java.util.Date
import org.json.JSONObject

/**
 * Same value as the literal "a" that the schedule grouping and the slot list below use for ranges
 * with no slot.
 */
const val DEFAULT_PROGRAM_SLOT = "a"

class PlanWrap(override val id: String, override val remotePath: String, val plan: Plan) : Wrap {

    enum class SubCollections(val value: String) {
        AGGREGATE("aggregate"),
        WEEKS("weeks"),
    }

    /**
     * Day difference between today and the plan's start date, as computed by DateHelper; -1 when
     * the plan has no start date. It is fixed when the wrap is created.
     */
    val todayIndex: Int = plan.planStartDate?.let {
        DateHelper.getDaysDifference(DateHelper.getToday(), it)
    } ?: -1

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any?> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any? {
        return plan
    }

    /**
     * Appends the subcollection name to remotePath, for example "/weeks" for WEEKS;
     * documentOfCollection then appends "/docId" to that path.
     */
    fun subCollection(sc: SubCollections): String {
        return "$remotePath/${sc.value}"
    }

    fun documentOfCollection(sc: SubCollections, docId: String): String {
        return "${subCollection(sc)}/$docId"
    }

    /**
     * Built once, on first use, from the plan's wom2, wom, mlm and chm fields. Workout and
     * challenge ranges are grouped as slot, then master id, then a list of ranges, and a null or
     * blank slot goes to "a". wom2 is read before wom, so for an id present in both, the wom2
     * ranges come first in its list. Meal masters are taken from mlm as they are, or from an empty
     * map when mlm is null.
     */
    private val scheduleMaster: ScheduleMaster by lazy {

        fun resolveEntry(map: HashMap<String, HashMap<String, MutableList<Range>>>, entry: Pair<String, List<Range>>) {
            val workoutId = entry.first; val ranges = entry.second
            ranges.forEach {
                val key = if (it.slot.isNullOrBlank()) "a" else it.slot!!
                val instance = map[key] ?: HashMap()
                val list = instance[workoutId] ?: mutableListOf()
                list.add(it)
                instance[workoutId] = list
                map[key] = instance
            }
        }

        val wMap: HashMap<String, HashMap<String, MutableList<Range>>> = HashMap() //slot -> wom ->  List<Weekly sch>
        val cMap: HashMap<String, HashMap<String, MutableList<Range>>> = HashMap() //slot -> chm -> List<chm challenge>

        this.plan.wom2?.forEach { resolveEntry(wMap, it.toPair()) }
        this.plan.wom?.forEach { resolveEntry(wMap, it.toPair()) }

        fun resolveChmEntry(map: HashMap<String, HashMap<String, MutableList<Range>>>, entry: Pair<String, List<Range>>) {
			val chmId = entry.first; val ranges = entry.second
			ranges.forEach {
                val type = it.type
                // A null or empty type counts as a workout challenge. Ranges whose type
                // ChallengeType.getByName does not recognise are left out of the map entirely.
                val masterType = type?.takeIf { t -> t.isNotEmpty() } ?: ChallengeType.WORKOUT.value
                if (ChallengeType.getByName(masterType) == null) return@forEach
				val key = if (it.slot.isNullOrBlank()) "a" else it.slot!!
				val instance = map[key] ?: HashMap()
				val list = instance[chmId] ?: mutableListOf()
				list.add(it)
				instance[chmId] = list
				map[key] = instance
			}
        }

        this.plan.chm?.forEach { resolveChmEntry(cMap, it.toPair()) }

        return@lazy ScheduleMaster(wMap, this.plan.mlm ?: HashMap(), cMap)
    }

    fun getProgramSlotIds(): List<String> {
        val tag = TagsRepository.getTagWrap(TAGS.WO_SLOTS.value)
        val slots = tag?.hashMap.orEmpty()
        // Slots are ordered by the tag's order value, and Kotlin's sortedBy places null orders
        // first. Without the tag the list starts empty and ends up holding only "a".
        val ss = slots.entries.sortedBy { tag?.orderOf(it.key) }
            .map { entry -> entry.key }.toMutableList()
        // The default slot is always part of the result
        if (!ss.contains("a")) {
            ss.add("a")
        }
        return ss
    }

    /**
     * Only an Activated plan state for the current user yields a result; any other state, or none,
     * gives null. Each master covers day indexes from start up to, but not including, start +
     * duration, and is classified against today's index. Example: with start 3 and duration 4,
     * index 2 is next, 3 to 6 are current, and 7 onward is past. Every DatedMasterInfo gets the
     * plan start millis, and the assigned_till time is attached when it is not blank.
     */
    private fun getActiveMaster(slot: String, masters: List<MasterInfo>): ActiveMaster? {
        val today = startOfDayCal()
        when (UserRepository.currentUser?.planState()) {
            PlanState.Activated -> {
                val planMon = Calendar.getInstance()
                // planMon holds the parsed plan start date, which anchors both the pre-start check
                // and the dated infos.
                planMon.time = DateHelper.parse("yyyyMMdd", plan.startDate)

                // Allowing post-expiry indexes lets masters be classified after the plan's end
                // date, so finished ones still land in past.
                val index: Int? = getDayIndexForDate(today.time, allowPostExpiryIndex = true)

                val past: List<MasterInfo>?
                val current: List<MasterInfo>?
                val next: List<MasterInfo>?

                if (today < planMon) {
                    //Consider challenge as next if plan not started.
                    past = null
                    current = null
                    next = masters
                } else if(index != null) {
                    //Split into completed, current and upcoming
                    past = masters.filter { index >= it.start + it.duration }
                    current = masters.filter { index >= it.start && index < it.start + it.duration }
                    next = masters.filter { index < it.start  }
                } else {
                    past = null
                    current = null
                    next = null
                }

                return ActiveMaster(
                    past?.map {
                        DatedMasterInfo(it, planMon.timeInMillis)
                    }, current?.map {
						DatedMasterInfo(it, planMon.timeInMillis)
					}, next?.map {
						DatedMasterInfo(it, planMon.timeInMillis)
					},
                    UserRepository.currentUser?.user?.assigned_till?.takeIf { s -> s.isNotBlank() }
                        ?.let { s -> DateHelper.parse("yyyyMMdd", s).time },
                    planMon.timeInMillis, slot
                )
            }
            else -> return null
        }
    }

    fun getCurrentActiveChallengesMaster(): List<DatedMasterInfo> {
        return getActiveMasters(ExploreEntryType.CHALLENGE)?.flatMap { it.current.orEmpty() } ?: listOf()
    }

    /**
     * The checks run in order, so an id found in current wins over next, and past in grace wins
     * over plain past. Returns null when the id appears in no list or no challenge masters are
     * active.
     */
    fun challengeState(id: String): MasterState? {
        val master = getActiveMasters(ExploreEntryType.CHALLENGE)

        if (master?.flatMap { it.current.orEmpty() }?.any { it.master.id == id } == true) {
            return MasterState.CURRENT
        } else if (master?.flatMap { it.next.orEmpty() }?.any { it.master.id == id } == true) {
            return MasterState.NEXT
        } else if (master?.flatMap { it.past.orEmpty() }?.any { it.master.id == id && it.inGrace() } == true) {
            return MasterState.PAST_INGRACE
        } else if (master?.flatMap { it.past.orEmpty() }?.any { it.master.id == id } == true) {
            return MasterState.PAST
        }
        return null
    }

    /**
     * WORKOUTS and any unlisted type return null, and MEAL_SCHEDULE uses the single slot "a".
     * Challenge and schedule lists are sorted so that slots with an empty current list come before
     * slots with current masters, because false orders before true. Ties are then broken by the
     * date of the first upcoming master, with nulls first.
     */
    fun getActiveMasters(type: ExploreEntryType): List<ActiveMaster>? {
        return when (type) {
            ExploreEntryType.WORKOUTS -> {

                null
            }
            ExploreEntryType.MEAL_SCHEDULE -> {
                scheduleMaster.mealMasters?.let {
                    getActiveMaster("a", it)?.let { return listOf(it) }
                }
	            null
            }
            ExploreEntryType.CHALLENGE -> {
                scheduleMaster.challengeMasters?.entries?.let {
                    val activeMasters = mutableListOf<ActiveMaster>()
                    it.forEach { e ->
                        val slot = e.key
                        getActiveMaster(slot, e.value)?.let { active -> activeMasters.add(active) }
                    }
                    return activeMasters.sortedWith(compareBy<ActiveMaster> { !it.current.isNullOrEmpty() }
                        .thenBy { it.next?.firstOrNull()?.date })
                }
	            null
            }
            ExploreEntryType.SCHEDULES -> {
                scheduleMaster.workoutMasters?.entries?.let {
                    val activeMasters = mutableListOf<ActiveMaster>()
                    it.forEach { e ->
                        val slot = e.key
                        getActiveMaster(slot, e.value)?.let { active -> activeMasters.add(active) }
                    }
                    return activeMasters.sortedWith(compareBy<ActiveMaster> { !it.current.isNullOrEmpty() }
                        .thenBy { it.next?.firstOrNull()?.date })
                }
	            null
            }
	        else -> {
		        null
	        }
        }
    }

    /**
     * Returns DateHelper's day difference between the date and the plan start. It returns null
     * when the date is before the start, or after the plan end date unless allowPostExpiryIndex is
     * set. planMonday holds the parsed end date from planEndDate.
     */
    fun getDayIndexForDate(date: Date, allowPostExpiryIndex: Boolean = false): Int? {
        val planMonday = Calendar.getInstance()
        planMonday.time = DateHelper.parse("yyyyMMdd", planEndDate(plan))

        val planStart = Calendar.getInstance()
        planStart.time = DateHelper.parse("yyyyMMdd", this.plan.startDate)

        val selectedDate = Calendar.getInstance()
        selectedDate.time = date

        when (selectedDate.before(planStart) || (selectedDate.after(planMonday) && !allowPostExpiryIndex)) {
            true -> return null
            false -> return DateHelper.getDaysDifference(selectedDate.time, planStart.time)
        }
    }

    /**
     * True only when both assigned_till and the plan start date are set, the start date is not
     * after assigned_till, and assigned_till is today or later. For example, an assigned_till of
     * yesterday gives false even when the plan started earlier.
     */
    fun hasScheduleInFuture(): Boolean {
        var returnVal = false
        val assignedTill = UserRepository.currentUser?.user?.assigned_till
        val startDate = plan.startDate
        if (!assignedTill.isNullOrEmpty() && !startDate.isNullOrEmpty()) {
            //If startDate is after assignedTill then show false.

            val gc1 = Calendar.getInstance().also { c ->
                c.time = DateHelper.parse("yyyyMMdd", assignedTill)
            }

            val gc2 = Calendar.getInstance().also { c ->
                c.time = DateHelper.parse("yyyyMMdd", startDate)
            }

            if (!gc2.after(gc1)) {
                val notPast = Calendar.getInstance()
                DateHelper.setToMidnight(notPast)
                if (gc1.after(notPast) || DateHelper.isToday(gc1.timeInMillis)) {
                    returnVal = true
                }
            }
        }
        return returnVal
    }

    /**
     * Applies the same rule as hasScheduleInFuture to the meal assignment date assigned_till_ml.
     */
    fun hasMealScheduleInFuture(): Boolean {
        var returnVal = false
        val assignedTillMl = UserRepository.currentUser?.user?.assigned_till_ml
        val startDate = plan.startDate
        if (!assignedTillMl.isNullOrEmpty() && !startDate.isNullOrEmpty()) {
            //If startDate is after assignedTill then show false.

            val gc1 = Calendar.getInstance().also { c ->
                c.time = DateHelper.parse("yyyyMMdd", assignedTillMl)
            }

            val gc2 = Calendar.getInstance().also { c ->
                c.time = DateHelper.parse("yyyyMMdd", startDate)
            }

            if (!gc2.after(gc1)) {
                val notPast = Calendar.getInstance()
                DateHelper.setToMidnight(notPast)
                if (gc1.after(notPast) || DateHelper.isToday(gc1.timeInMillis)) {
                    returnVal = true
                }
            }
        }
        return returnVal
    }

    /**
     * With an Activated plan, the user's showHomeScheduleCard setting decides the result when
     * assigned_till or the start date is missing, or when date is later than assigned_till. A null
     * date, or one on or before assigned_till, gives false. The check is a string comparison,
     * which follows calendar order only when both strings use the same fixed-width form, such as
     * yyyyMMdd.
     */
    fun homeScheduleCardEnabled(date: String?): Boolean {
        val assignedTill = UserRepository.currentUser?.user?.assigned_till
        // Only an activated plan can show the card
        if (UserRepository.currentUser?.planState() != PlanState.Activated) return false
        return when {
            assignedTill.isNullOrEmpty() ||
                    plan.startDate.isNullOrEmpty() -> {
                UserRepository.currentUser?.showHomeScheduleCard() ?: false
            }
            date != null && date > assignedTill -> {
                UserRepository.currentUser?.showHomeScheduleCard() ?: false
            }
            else -> {
                false
            }
        }
    }

    /**
     * Returns null when the date falls outside the plan's start and end. CHALLENGE reads challenge
     * masters, and every other type reads workout masters. In each slot, every master whose range
     * covers the day index yields one entry, whose day within the master is its offset plus the
     * days since the range start. Example: start 10, offset 2 and index 12 give day 4.
     */
    fun getMasterInfoForDate(date: Date, type: ExploreEntryType = ExploreEntryType.WORKOUTS): List<DateMasterInfo>? {
        return getDayIndexForDate(date = date, allowPostExpiryIndex = false)?.let { index ->
            val masters = when(type) {
	            ExploreEntryType.CHALLENGE -> {
		            scheduleMaster.challengeMasters
	            }
	            ExploreEntryType.WORKOUTS -> {
		            scheduleMaster.workoutMasters
	            }
	            else -> {
		            scheduleMaster.workoutMasters
	            }
            }
            masters?.let {
                val active = it.mapValues {
                    it.value.filter { info -> index >= info.start && index < info.start + info.duration }
                }
                active.flatMap { e ->
                    e.value.map { info ->
                        DateMasterInfo(
                            info.id,
                            info,
                            info.offset + (index - info.start),
                            e.key,
                            info.restricted,
                            info.hidden
                        )
                    }
                }
            }
        }
    }

    /**
     * False when the user has no assigned_till; otherwise true for dates before the parsed
     * assigned date or equal to it as a Date.
     */
    fun isDateUntilAssigned(date: Date): Boolean {
        val assignedTill = UserRepository.currentUser?.user?.assigned_till ?: return false
        val assignedDate =
            DateHelper.parse("yyyyMMdd", assignedTill)
        return date.before(assignedDate) || date == assignedDate
    }

    /**
     * Returns 0 unless the user qualifies through showsNextScheduleInfo and the slot's first
     * upcoming schedule starts after the given date. In that case it returns DateHelper's day
     * difference between that start and the current time, not the given date.
     */
    fun nextScheduleStartsIn(slotKey: String, date: Date): Int {
        var nextMasterInfoStartDiff = 0

        val isUserSegmentEligible = UserRepository.currentUser?.showsNextScheduleInfo() ?: false
        val activeMasterInfo = getActiveMasters(ExploreEntryType.SCHEDULES)
        val activeMasterForN = activeMasterInfo?.firstOrNull { it.slot == slotKey }

        if (isUserSegmentEligible && activeMasterForN?.next?.getOrNull(0)?.date?.let { Date(it) }
                ?.let { date.before(it) } == true
        ) {
            nextMasterInfoStartDiff = DateHelper.getDaysDifference(
                Date(activeMasterForN.next[0].date),
                Date()
            )
        }

        return nextMasterInfoStartDiff
    }

    /***
     * future start or expiry dates are ignored
     */
    fun internalPlanState(): PlanState {
        // Any stored state string other than the three known values maps to Inactive.
        return when (this.plan.planState) {
            PlanState.Activated.value -> {
                PlanState.Activated
            }
            PlanState.Expired.value -> {
                PlanState.Expired
            }
            PlanState.Inactive.value -> {
                PlanState.Inactive
            }
            else -> PlanState.Inactive
        }
    }

    /**
     * Moves the plan start date back by the user's home weekday start offset, counted in days, or
     * by 0 when there is no user; null when the start date is blank. Example: an offset of 2 gives
     * a date two days before the start.
     */
    fun getCalendarStartDate(): Date? {
        val sd = plan.startDate.takeIf { !it.isNullOrBlank() } ?: return null
        val offset = UserRepository.currentUser?.getHomeWeekdayStartOffsetValue() ?: 0
        val c = Calendar.getInstance()
        c.time = DateHelper.getDate(sd, "yyyyMMdd")
        with(CalendarExtension) {
            c.addField(Calendar.DAY_OF_YEAR, -offset)
        }
        return c.time
    }

    /**
     * Adds the same offset that getCalendarStartDate subtracts, so the days moved before the start
     * are still counted in the duration.
     */
    fun getCalendarDuration(): Int {
        return pageableDuration(plan) + (UserRepository.currentUser?.getHomeWeekdayStartOffsetValue() ?: 0)
    }
}
