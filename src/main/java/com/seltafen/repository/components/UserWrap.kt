/*
 * Wraps a User record with its remote document path and id, and derives storage paths, purchase
 * and pack lookups, plan state, and many explore, calendar, chat and check-in settings from it.
 * Most settings come from the user's overrides first and fall back to the trainer loaded through
 * TrainerRepository. planState() combines several inputs: the active membership purchase, the
 * active plan from PlanRepository, the user's end date and the trainer's grace period. Explore
 * gating, upsell and grocery checks all build on planState(). Several methods read the current
 * user from UserRepository instead of this instance, so their results depend on that repository
 * holding the matching user.
 */
package com.seltafen.repository.components

import android.text.TextUtils
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.repository.core.ConfigRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.CTAConfig
import com.seltafen.repository.data.CalConfig
import com.seltafen.repository.data.CheckInConfig
import com.seltafen.repository.data.ExploreConfig
import com.seltafen.repository.data.ExplorePillTheme
import com.seltafen.repository.data.ExploreSetting
import com.seltafen.repository.data.ExploreTabType
import com.seltafen.repository.data.Measurements
import com.seltafen.repository.data.PackPaymentMode
import com.seltafen.repository.data.PlanState
import com.seltafen.repository.data.Purchase
import com.seltafen.repository.data.PurchaseAccessType
import com.seltafen.repository.data.PurchaseStatus
import com.seltafen.repository.data.User
import com.seltafen.repository.data.UserStateType
import com.seltafen.repository.data.WeekTag
import com.seltafen.repository.data.pageableDuration
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.config.tab.HomeTabType
import com.seltafen.repository.platform.data.domain.trainer.IFDTrainerRepo
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * _path is the remote path of the user document; sub-collection and plan references are built by
 * appending segments to it.
 */
class UserWrap(private val _path: String, private val _id: String, val user: User) : Wrap {

    override val id: String
        get() = _id

    override val remotePath: String
        get() = _path

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any {
        return user
    }

    /**
     * TextUtils.isEmpty treats both a null and an empty aplan as no active plan.
     */
    fun hasActivePlan(): Boolean {
        return !TextUtils.isEmpty(user.aplan)
    }

    /**
     * Joins the path and the enum's segment with a slash, so a remotePath of "users/u1" with PLANS
     * gives "users/u1/plans".
     */
    fun subCollection(sc: SubCollections): String {
        return "${remotePath}/${sc.value}"
    }

    fun documentOfCollection(sc: SubCollections, id: String): String {
        return "${subCollection(sc)}/$id"
    }

    /**
     * Returns null only when aplan is null; otherwise the plan document path, e.g.
     * "users/u1/plans/p9" for aplan "p9".
     */
    fun activePlanReference(): String? {
        return user.aplan?.let { documentOfCollection(SubCollections.PLANS, it) }
    }

    /**
     * Falls back to "Metric" when the user has no unit system or the unit config gives no display
     * name for it.
     */
    val unitSystemName: String
        get() = user.unitSystem?.let {
            ConfigRepository.getUnitConfig()?.displayName(it)
        } ?: "Metric"

    /**
     * A missing trainer, missing features or a null upsell flag all count as allowed; only an
     * explicit false blocks upsell before the plan-state check runs.
     */
    fun shouldUpsell(): Boolean {
        return TrainerRepository.getTrainer()?.trainer?.features?.upsell != false &&
                checkUpsellPurchaseState()
    }

    fun isOnboardingComplete(): Boolean {
        return user.isOnboardingComplete()
    }

    /**
     * Picks the first purchase that has membership access and Active status; otherwise it uses
     * currPurchase, then plan_assign.
     */
    fun activeMembershipPurchase(): Purchase? {
        val activeSubscription = user.activePurchases?.firstOrNull {
            it.accessType == PurchaseAccessType.Membership.value
                    && it.status == PurchaseStatus.Active.value
        }
        return activeSubscription ?: user.currPurchase ?: user.plan_assign
    }

    /**
     * When any Active purchase exists, every one of them contributes its pack id regardless of
     * access type, and a missing pack maps to an empty string; otherwise the result is the single
     * pack id of activeMembershipPurchase(), or an empty list.
     */
    fun getAllPackIds(): List<String> {
        val activePurchases = this.user.activePurchases?.filter { it.status == PurchaseStatus.Active.value }
        val packIds = if (activePurchases?.size?:0 > 0) {
            activePurchases?.map { it.pack?.pack_id ?: "" } ?: emptyList()
        } else if (this.activeMembershipPurchase()?.pack?.pack_id != null) {
            listOf(this.activeMembershipPurchase()?.pack?.pack_id ?: "")
        } else {
            emptyList()
        }
        return packIds
    }

    /**
     * This differs from getAllPackIds by keeping only Membership purchases. If Active purchases
     * exist but none is a membership, the result is empty and the activeMembershipPurchase()
     * fallback is not tried.
     */
    private fun getAllActiveMembershipPackIds(): List<String> {
        val activePurchases = this.user.activePurchases?.filter { it.status == PurchaseStatus.Active.value }
        val packIds = if (activePurchases?.size?:0 > 0) {
            activePurchases?.filter { it.accessType == PurchaseAccessType.Membership.value }?.map { it.pack?.pack_id ?: "" } ?: emptyList()
        } else if (this.activeMembershipPurchase()?.pack?.pack_id != null) {
            listOf(this.activeMembershipPurchase()?.pack?.pack_id ?: "")
        } else {
            emptyList()
        }
        return packIds
    }

    fun isActiveSubscription(): Boolean {
        return this.activeMembershipPurchase()?.mode() == PackPaymentMode.SUBSCRIPTION.value
    }

    //PLAN STATUS
    fun planState(): PlanState {
        val purchaseItem = this.activeMembershipPurchase()
        val activePlan = PlanRepository.getActivePlan()
        // With an active plan, subscriptions use the plan's own state. Otherwise Activated holds
        // only while user.endDate, read as a yyyyMMdd integer, is on or after today. An end date
        // equal to today still counts because the comparison is >=.
        if (activePlan != null) {
            // The fixed-width yyyyMMdd digits order the same way numerically as chronologically. A
            // date that fails to parse becomes 0, which any numeric endDate passes.
            val curDate = (DateHelper.getCurrentDate("yyyyMMdd")).toIntOrNull() ?: 0
            return if (isActiveSubscription()) {
                activePlan.internalPlanState()
            } else {
                val endDate = user.endDate?.toIntOrNull()
                val status = activePlan.internalPlanState()
                if (status == PlanState.Activated && endDate != null && endDate >= curDate) {
                    PlanState.Activated
                } else if (status == PlanState.Inactive) {
                    PlanState.Inactive
                } else {
                    // Reached for an Expired plan state, and also for an Activated plan whose
                    // endDate is missing or already past.
                    checkInGraceStatus(PlanState.Expired)
                }
            }
        } else if (user.current_plan_status == PlanState.Expired.value){
            return checkInGraceStatus(PlanState.Expired)
        } else if (purchaseItem != null) {
            return PlanState.Inactive
        } else {
            return checkInGraceStatus(PlanState.ShouldPurchase)
        }
    }

    /**
     * Any status string other than the three known values, including null, maps to INACTIVE. A
     * null aplan overrides everything to LEAD, while an empty aplan does not.
     */
    fun userType(): UserStateType {
        var userType = when (user.current_plan_status) {
            PlanState.Activated.value -> UserStateType.ACTIVE
            PlanState.Expired.value -> UserStateType.EXPIRED
            PlanState.Inactive.value -> UserStateType.INACTIVE
            else -> UserStateType.INACTIVE
        }
        if (user.aplan == null) {
            userType = UserStateType.LEAD
        }
        return userType
    }

    fun getActivePackId(): String? {
        return activeMembershipPurchase()?.pack?.pack_id
    }

    /**
     * Returns 1 or 0 rather than a Boolean. The result is 1 when the active membership purchase's
     * src is not "invite" (which includes having no purchase) and the repository's current user
     * has a plan_assign.
     */
    fun isCustomPurchase(): Int {
        val customPurchase = if (activeMembershipPurchase()?.src != "invite"
                && UserRepository.getCurrentUser()?.user?.plan_assign != null
        ) 1 else 0
        return customPurchase
    }

    /**
     * The grace end is the plan start date plus its pageable duration plus the trainer's grace
     * days. A 28-day plan with 3 grace days therefore ends grace 31 days after the start. InGrace
     * is returned only when the grace period is positive and that end is strictly later than
     * today.
     */
    private fun checkInGraceStatus(defaultStatus: PlanState): PlanState {
        var status = defaultStatus
        val activePlan = PlanRepository.getActivePlan()
        if (activePlan != null) {
            val dateFormat = SimpleDateFormat("yyyyMMdd")
            val currentDate = dateFormat.format(Date())

            val gracePeriod =
                TrainerRepository.getTrainer()?.trainer?.appConfig?.planGracePeriod ?: 0

            val planDuration = pageableDuration(activePlan.plan)

            val graceEndDate =
                DateHelper.addDays(activePlan.plan.startDate!!, planDuration + gracePeriod)

            if (gracePeriod > 0) {
                if (graceEndDate.time > DateHelper.getDate(currentDate, "yyyyMMdd").time) {
                    status = PlanState.InGrace
                }
            }
        }
        return status
    }

    /**
     * Every state except Activated locks explore, including InGrace and Inactive.
     */
    fun isExploreLocked(): Boolean {
        return planState() != PlanState.Activated
    }

    /**
     * Inactive users are kept locked by isExploreLocked but are not shown a purchase prompt.
     */
    fun showExplorePurchase(): Boolean {
        val state = planState()
        return state != PlanState.Activated && state != PlanState.Inactive
    }

    /**
     * Looks up the trainer by cid through the generic Repo cast to IFDTrainerRepo, and returns
     * false when that trainer is missing or has no Explore tab.
     */
    fun hasExploreTab(cid: String): Boolean {
        val trainer = with(Repo.get() as IFDTrainerRepo) { this.getTrainer(cid) }
            ?: return false
        val tabExplore = trainer.tabs().any { it.type == HomeTabType.Explore }
        if (!tabExplore) {
            return false
        }
        // nolead is true only when the setting is explicitly false; missing settings give false.
        val nolead = (UserRepository.getCurrentUser()?.getExploreSettings()?.nolead == false)
        val condition1 = !(UserRepository.getCurrentUser()?.showExplorePurchase() ?: false)
        // The tab also needs a non-empty filtered explore config for the current user, plus either
        // nolead or no purchase prompt.
        val isValid = (UserRepository.getCurrentUser()?.getExploreConfig()?.size ?: 0) > 0 &&
                (nolead || condition1)
        return isValid
    }

    //this should be called only in case of upsell
    private fun checkUpsellPurchaseState(): Boolean {
        val state = planState()
        return state != PlanState.Activated &&
                state != PlanState.Inactive &&
                state != PlanState.InGrace
    }

    /**
     * Returns null when no config has this parentKey, so callers can tell an absent entry apart
     * from a disabled one.
     */
    fun isExploreBookmarkEnabled(key: String): Boolean? {
        val packId = UserRepository.getCurrentUser()?.getActivePackId()
        val isBookmarkEnabled = this.getExploreConfig()?.values?.firstOrNull { it.parentKey == key }
            ?.enabledWithPack(packId)
        return isBookmarkEnabled
    }

    /**
     * Checks workout, then nutrition, then resources against the current pack id, and stops at the
     * first one that is enabled.
     */
    fun isExploreEnabled(): Boolean {
        val user = UserRepository.getCurrentUser()
        val packId = user?.getActivePackId()
        val map = getExploreConfig()
        val workout = map?.get(ExploreTabType.WORKOUT.value)
        var enabled = workout?.enabledWithPack(packId) == true
        if (!enabled) {
            val nutrition = map?.get(ExploreTabType.NUTRITION.value)
            enabled = nutrition?.enabledWithPack(packId) == true
            if (!enabled) {
                val resources = map?.get(ExploreTabType.RESOURCES.value)
                enabled = resources?.enabledWithPack(packId) == true
            }
        }
        return enabled
    }

    fun isExploreNutritionEnabled(): Boolean {
        val user = UserRepository.getCurrentUser()
        val packId = user?.getActivePackId()
        val map = getExploreConfig()
        val nutrition = map?.get(ExploreTabType.NUTRITION.value)
        return nutrition?.enabledWithPack(packId) == true
    }

    fun isExploreResourceEnabled(): Boolean {
        val user = UserRepository.getCurrentUser()
        val packId = user?.getActivePackId()
        val map = getExploreConfig()
        val resources = map?.get(ExploreTabType.RESOURCES.value)
        return resources?.enabledWithPack(packId) == true
    }

    /**
     * getExploreConfig has already overwritten each value's key with its map key, so this match is
     * effectively on map keys; the key is then assigned again.
     */
    fun getExploreConfigForKey(value: String): ExploreConfig? {
        val map = UserRepository.getCurrentUser()?.getExploreConfig()
        return map?.entries?.firstOrNull { it.value.key == value }?.let {
            it.value.key = it.key
            it.value
        }
    }

    fun showWearableConnectPopup(): Boolean {
        return user.remind_wearable_connect != false
    }

    fun isScheduleDayTagEnabled(): Boolean {
        return getExploreSettings()?.shows_day_tag == true
    }

    fun isScheduleDayTagContinuous(): Boolean {
        return getExploreSettings()?.cont_day_count == true
    }

    /**
     * These flags treat missing settings, or a missing field, as false.
     */
    fun showWorkoutSelectIfRest(): Boolean {
        return getExploreSettings()?.let { itt -> itt.wo_rest_select == true } ?: false
    }

    fun showHomeWorkoutCard(): Boolean {
        return getExploreSettings()?.let { itt -> itt.wo_select == true } ?: false
    }

    fun showHomeScheduleCard(): Boolean {
        return getExploreSettings()?.let { itt -> itt.sc_select == true } ?: false
    }

    fun quickScheduleEnabled(): Boolean {
        return getExploreSettings()?.sc_quick == true
    }

    fun showsNextScheduleInfo(): Boolean {
        return getExploreSettings()?.next_sc_info == true
    }

    /**
     * Unlike the flags above, both schedule-offset flags default to true when the settings or the
     * field are absent.
     */
    fun isWorkoutOffsetScheduleEnabled(): Boolean {
        return getExploreSettings()?.wo_schedule_offset ?: true
    }

    fun isMealOffsetScheduleEnabled(): Boolean {
        return getExploreSettings()?.meal_schedule_offset ?: true
    }

    /**
     * Always false; the property below exposes the same value.
     */
    fun isScheduleWeekCombineEnabled(): Boolean = false

    /**
     * The JvmName on each getter gives the property a JVM name distinct from the same-named
     * function, so the two signatures do not clash.
     */
    val isScheduleDayTagEnabled: Boolean
        @JvmName("scheduleDayTagEnabled") get() = isScheduleDayTagEnabled()

    val isScheduleDayTagContinuous: Boolean
        @JvmName("scheduleDayTagContinuous") get() = isScheduleDayTagContinuous()

    val isScheduleWeekCombineEnabled: Boolean
        @JvmName("scheduleWeekCombineEnabled") get() = isScheduleWeekCombineEnabled()

    val isExploreLocked: Boolean
        @JvmName("exploreLocked") get() = isExploreLocked()

    val isMacroExploreEnabled: Boolean
        @JvmName("macroExploreEnabled") get() = isMacroExploreEnabled()

    val activePackId: String?
        @JvmName("activePackIdValue") get() = getActivePackId()

    fun isMacroExploreEnabled(): Boolean {
        return getExploreSettings()?.macroExplore ?: false
    }

    fun showCalculatedCaloriesExplore(): Boolean {
        return getExploreSettings()?.hideCalMacroExplore ?: false
    }

    fun showHiddenWeekPlaceholderExplore(): Boolean {
        // Defaults to true when no setting is present.
        return getExploreSettings()?.show_hidden_week_placeholder ?: true
    }

    fun showScheduleMetaCircles(): Boolean {
        return getExploreSettings()?.scCircles ?: false
    }

    val explorePillTheme: ExplorePillTheme
        @JvmName("explorePillThemeValue") get() = getExplorePillTheme()

    fun getExplorePillTheme(): ExplorePillTheme {
        val type = getExploreSettings()?.pill_theme ?: ""
        return ExplorePillTheme.from(type)
    }

    val exploreMainWorkoutDuration: Int?
        get() = getExploreSettings()?.main_workout_duration

    fun getExploreHomeRailType(): String? {
        return getExploreSettings()?.home_rail
    }

    fun getExploreHomeTrialWoCtaConfig(): CTAConfig? {
        return getExploreSettings()?.home_trial_wo_cta
    }

    /**
     * Only the exact, case-sensitive strings "Male" and "Female" are accepted from the profile.
     * Anything else uses the trainer's defaultGender, or an empty string when that is missing.
     */
    fun getGender(): String {
        val gender = UserRepository.getCurrentUser()?.user?.profile?.gender ?: ""
        if (gender == "Male" || gender == "Female") return gender
        return TrainerRepository.getTrainer()?.trainer?.features?.defaultGender ?: ""
    }

    /**
     * Starts from the user override map or the trainer's explore_config and keeps only entries
     * whose enabled is true.
     */
    fun getExploreConfig(): HashMap<String, ExploreConfig>? {
        val explore_config = user.overrides?.exploreConfig
            ?: TrainerRepository.getTrainer()?.trainer?.explore_config
        // This is true when the purchase prompt applies or when the current user holds no active
        // membership pack ids.
        val showExplorePurchase =
            UserRepository.getCurrentUser()?.showExplorePurchase() == true
                    || UserRepository.getCurrentUser()?.getAllActiveMembershipPackIds()
                ?.isEmpty() == true
        val nolead = getExploreSettings()?.nolead == false

        // An entry survives if nolead and showExplorePurchase both hold, if it has no pack
        // requirement, or if any active membership pack enables it. For example, with nolead true,
        // pack-restricted entries drop out unless one of the user's packs enables them.
        val exploreConfig = explore_config?.filter { entry -> entry.value.enabled == true }.run {
            this?.filterValues {
                (nolead && showExplorePurchase) || !it.hasPackRequirement ||
                        UserRepository.getCurrentUser()?.getAllActiveMembershipPackIds()
                            ?.any { packId -> it.enabledWithPack(packId) } == true
            }
        }
        // filterValues yields a LinkedHashMap, which is a HashMap subclass. onEach then writes
        // each map key into its value, mutating the shared config objects in place.
        return (exploreConfig as HashMap<String, ExploreConfig>?)?.onEach { it.value.key = it.key }
    }

    /**
     * User overrides win over the trainer's settings; the same pattern appears in getCalConfig and
     * getCheckInConfig.
     */
    fun getExploreSettings(): ExploreSetting? {
        return user.overrides?.explore_settings
            ?: TrainerRepository.getTrainer()?.trainer?.explore_settings
    }

    fun getCalConfig(): CalConfig? {
        return user.overrides?.calConfig ?: TrainerRepository.getTrainer()?.trainer?.calConfig
    }

    /**
     * A null or blank name gives null; otherwise the name is trimmed and cut at the first space,
     * so " First Last " gives "First".
     */
    fun getFirstName(): String? {
        val value = user.profile?.name
        return value?.takeIf { it.isNotBlank() }?.trim()?.split(" ")?.firstOrNull()
    }

    fun getCheckInConfig(): CheckInConfig? {
        return user.overrides?.checkin_config
            ?: TrainerRepository.getTrainer()?.trainer?.checkInConfig
    }

    fun getWeekTag(): WeekTag {
        val calConfig = getCalConfig()
        // An explicit weekTag in the cal config wins; otherwise the result is MASTER when the home
        // schedule card is shown, and LEGACY when it is not.
        return  WeekTag.from(calConfig?.weekTag) ?: if (showHomeScheduleCard()) WeekTag.MASTER else WeekTag.LEGACY
    }

    /**
     * The user override is consulted before the trainer's chat config.
     */
    val dmIsSupportChannel: Boolean?
        get() = user.overrides?.dm_is_support_channel ?: TrainerRepository.getTrainer()?.trainer?.chatConfig?.dm_is_support_channel

    val preferredDmAuthorName: String?
        get() = TrainerRepository.getTrainer()?.trainer?.chatConfig?.getPreferredDmAuthorNameLocalized()

    private fun getHomeWeekdayStartValue(): Int {
        // Converts the configured week-start name to a Calendar weekday constant, and defaults to
        // MONDAY when no name is set.
        return DateHelper.dayFromStringToInt(getCalConfig()?.weekStarts ?: "", Calendar.MONDAY)
    }

    val homeWeekdayStartOffsetValue: Int
        @JvmName("homeWeekdayStartOffset") get() = getHomeWeekdayStartOffsetValue()

    /**
     * Gives the number of days, from 0 to 6, from the configured week start forward to the plan
     * start's weekday. For a Monday (2) start, a Wednesday (4) plan start gives 2 and a Sunday (1)
     * start gives -1 + 7 = 6. With no active plan the result is 0.
     */
    fun getHomeWeekdayStartOffsetValue(): Int {
        val weekdayIndex = getHomeWeekdayStartValue()
        val planStartDate = PlanRepository.getActivePlan()?.let { it.plan.startDate!! }
        return planStartDate?.let {
            val date = DateHelper.getDate(it, "yyyyMMdd")
            val cal = Calendar.getInstance()
            cal.time = date
            cal.get(Calendar.DAY_OF_WEEK).let { dayValue ->
                if (dayValue != weekdayIndex) {
                    val offsetValue = dayValue - weekdayIndex
                    if (offsetValue < 0) offsetValue + 7 else offsetValue
                } else {
                    0
                }
            }
        } ?: 0
    }

    fun isRemindersEnabled(): Boolean {
        return TrainerRepository.getTrainer()?.trainer?.features?.reminders == true
    }

    /**
     * Reads only the trainer's poses and ignores user overrides; the map is empty when no poses
     * are set.
     */
    fun getGlobalConfig(): Map<String, Measurements> {
        return TrainerRepository.getTrainer()?.trainer?.checkInConfig?.poses?.takeIf {
            it.isNotEmpty()
        }?.entries?.associate { entry ->
            entry.key to Measurements.parse(entry.value)
        } ?: emptyMap()
    }

    /**
     * config and poses resolve separately. An override checkin_config without poses still uses the
     * trainer's poses, while its own photos flags drive the defaults below.
     */
    fun getPosesConfig(): Map<String, Measurements> {
        val config = user.overrides?.checkin_config ?: TrainerRepository.getTrainer()?.trainer?.checkInConfig
        val poses = user.overrides?.checkin_config?.poses
            ?: TrainerRepository.getTrainer()?.trainer?.checkInConfig?.poses

        // Non-empty poses are parsed and returned immediately, and the defaults are skipped.
        poses?.takeIf { it.isNotEmpty() }?.entries?.associate { entry ->
            entry.key to Measurements.parse(entry.value)
        }?.let { return it }

        val defaultConfig = hashMapOf<String, Measurements>()
        val photosTagWrap = TagsRepository.getTagWrap(TAGS.PHOTOS.value)

        // Each default pose is skipped only when its photos flag is explicitly false. Its name
        // comes from the PHOTOS tag, or an English fallback when the tag value is missing or
        // blank.
        defaultConfig["front"] =
            Measurements(
                1, isSkipped = config?.photos?.front == false,
                name = photosTagWrap?.valueOf("front")?.takeIf {
                    it.isNotBlank()
                } ?: "Front"
            )
        defaultConfig["back"] =
            Measurements(
                1, isSkipped = config?.photos?.back == false,
                name = photosTagWrap?.valueOf("back")?.takeIf {
                    it.isNotBlank()
                } ?: "Back"
            )
        defaultConfig["side"] =
            Measurements(
                1, isSkipped = config?.photos?.side == false,
                name = photosTagWrap?.valueOf("side")?.takeIf {
                    it.isNotBlank()
                } ?: "Side"
            )
        return defaultConfig
    }

    /**
     * Requires that the trainer does not explicitly disable grocery, and that the repository's
     * current user has an Activated plan.
     */
    fun isGroceryEnabled(): Boolean {
        return TrainerRepository.getTrainer()?.trainer?.features?.grocery_disabled != true &&
                UserRepository.getCurrentUser()?.planState() == PlanState.Activated
    }

    /**
     * Returns null without a trainer. The primary owner is used unless trainers are enabled and
     * users may select one; in that case the current user's trainer_id wins, with the owner as
     * fallback.
     */
    val trainerId: String? get() {
        val trainer = TrainerRepository.getTrainer() ?: return null
        var trainerId: String? = trainer.trainer?.primary_owner_id
        if (!trainer.trainersEnabled() || !trainer.canUserSelectTrainer()) return trainerId
        trainerId = UserRepository.getCurrentUser()?.user?.trainer_id ?: trainerId
        return trainerId
    }

    /**
     * Each value is the path segment that subCollection appends after the user's remote path.
     */
    enum class SubCollections(val value: String) {
        ORDERS("order"),
        CHECK_INS("checkins"),
        DAYWISE("daywise"),
        MESSAGES("messages"),
        MISC("misc"),
        PCTOKENS("pctokens"),
        FOOD_ITEMS("foodItems"),
        APP_INFO("app_info"),
        PLANS("plans"),
        AGGREGATE("aggregate")
    }
}
