package com.seltafen.fitness.modules.home.viewmodel

import android.app.Application
import com.seltafen.fitness.modules.home.cell.homeActivity.toWorkout
import com.seltafen.fitness.modules.home.dashboard.ActionDashCardCell
import com.seltafen.fitness.modules.home.dashboard.DashboardSubSection
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.modules.home.dashboard.SalutationDashCell
import com.seltafen.fitness.modules.home.dashboard.WaterCardCell
import com.seltafen.fitness.modules.home.dashboard.WorkoutCardCell
import com.seltafen.fitness.modules.nutrition.toExploreFood
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.helper.start
import com.seltafen.fitness.support.utils.FDFeature
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.fitness.ui.extension.convertISODate
import com.seltafen.repository.components.BookingWrap
import com.seltafen.repository.components.PlanWrap
import com.seltafen.repository.components.WeekWrap
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.Day
import com.seltafen.repository.data.ExploreDataItemItems
import com.seltafen.repository.data.Food
import com.seltafen.repository.data.Plan
import com.seltafen.repository.data.PlanState
import com.seltafen.repository.data.SubscriptionStatus
import com.seltafen.repository.data.TrialStatus
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.isSubscriptionOverdue
import com.seltafen.repository.data.planEndDate
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.common.doublify
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateWaterWrap
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardActionType
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardConfig
import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType
import com.seltafen.repository.platform.data.domain.trainer.IFDDashStuffRepo
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.util.FirestoreUtils
import com.google.firebase.firestore.DocumentReference
import java.util.Date

/**
 * Builds the home dashboard cells from the current week, day, plan, user and trainer state held in
 * the repositories.
 */
class HomeFragmentViewModel(private val app: Application) : BaseScopeViewModel() {

    private val appPreference: AppPreference = AppPreference(app)

    private var day: Day? = null
    private var weekWrap: WeekWrap? = null
    private var weekId: String? = null
    private var dayId: String? = null
    private var currentIndex = 0
    private val odWorkoutsOffset: Int = 0
    internal var waterAggregateWrap: FDAggregateWaterWrap? = null

    fun refresh() {
        publish()
    }

    /**
     * True when the previous successful data equals the current list. Without a successful
     * previous result, true only when there is no current data either.
     */
    fun isPreviousSessionValue(previousData: Resource<List<BookingWrap>>?, currentData: List<BookingWrap>?): Boolean = when {
        previousData != null && previousData.isSuccessful() -> {
            previousData.data() != null && currentData != null && currentData == previousData.data()
        }
        else -> {
            currentData == null
        }
    }


    fun getDayId(): String {
        // An empty string stands for no loaded day.
        return day?.dailyId ?: ""
    }

    fun getWeekDocReference(): DocumentReference? {
        // Without a loaded week there is no reference to build.
        val weekId = weekId ?: return null
        val activePlanRef = PlanRepository.getActivePlanWrap()?.documentOfCollection(PlanWrap.SubCollections.WEEKS, weekId)
        return FirestoreUtils.toDocRef(activePlanRef)
    }

    fun getDayIndex(): Int {
        // Maps the running day index onto a weekday slot, e.g. index 9 gives 2.
        return currentIndex % 7
    }

    fun getDayDate(): String? {
        return dayId
    }

    fun getWorkoutFromDashStuff(id: String): Workout? {
        val trainerId = appPreference.getTrainerId()
        // The repo must implement IFDDashStuffRepo or the cast throws. Returns null when the
        // trainer has no dash stuff; otherwise the first item with the id across all sections
        // wins.
        val wrap = (Repo.get() as IFDDashStuffRepo).getDashStuff(trainerId) ?: return null
        return wrap.state.dashStuff.values.flatten().find { it.id == id }?.let {
            it.toWorkout()
        }
    }

    fun getFoodItemFromDashStuff(id: String): Food? {
        val trainerId = appPreference.getTrainerId()
        val wrap = (Repo.get() as IFDDashStuffRepo).getDashStuff(trainerId) ?: return null
        return wrap.state.dashStuff.values.flatten().find { it.id == id }?.let {
            it.toExploreFood()
        }
    }

    fun getResourceFromDashStuff(id: String): ExploreDataItemItems? {
        val trainerId = appPreference.getTrainerId()
        val wrap = (Repo.get() as IFDDashStuffRepo).getDashStuff(trainerId) ?: return null
        return wrap.state.dashStuff.values.flatten().find { it.id == id }
    }

    /**
     * The card is placed at the config's Workouts section. A missing id becomes "" and a missing
     * name shows "--".
     */
    private fun addManualWorkoutCell(workout: Workout): Cell = getDashboardConfig().run {
        WorkoutCardCell(
            DesignType.TextSideImage,
            indexOf(SectionType.Workouts),
            odWorkoutsOffset, smallAspect.toFloat(), smallMinHeight.toInt(), showsProgressBar,
            workout.id ?: "",
            workout.type,
            workout.subType,
            workout.nameLocalized ?: "--",
            workout.thumbnail,
            workout.duration ?: 0,
            workout.distance?.toFloat() ?: 0f,
            getWorkoutProgress(workout).toFloat(),
            emptyList(),
            null,
            workout,
            null,
            false,
            -1,
            null,
        )
    }


    private fun addWaterCell(index: Int, odWorkoutsOffset: Int, config: DashboardConfig): List<Cell> {
        val cells = arrayListOf<Cell>()
        // No water cell is produced when the water module is off, so callers get an empty list.
        if (FDFeature.waterModule) {
            // The user's default volume applies unless the week requires its own target
            val target = if (weekWrap?.week?.water?.required == true) {
                weekWrap?.week?.water?.value?.toDouble() ?: 0.0
            } else {
                // The fallback to the week's value applies only when the "defaultWater" entry is
                // absent. If the entry exists without a usable "volume", the target is 0.0, which
                // hides the progress bar.
                UserRepository.getCurrentUser()?.user?.defaults?.get("defaultWater")?.let {
                    UserRepository.getCurrentUser()?.user?.defaults?.get("defaultWater")?.get("volume").doublify(null) ?: 0.0
                } ?: weekWrap?.week?.water?.value?.toDouble() ?: 0.0
            }
            // Water totals are keyed by dayId. With no aggregate or no entry for the day, progress
            // counts as 0.0.
            val newVal = waterAggregateWrap?.state?.map?.get(dayId)?.total
            val progress = newVal ?: 0.0
            // Percent of the daily target, e.g. 1500 of 2000 gives 75.0. A zero target yields 0
            // rather than dividing by zero.
            val progressValue = if (target > 0.0) (progress / target * 100.0) else 0.0

            cells.add(WaterCardCell(
                index, odWorkoutsOffset,
                keyToString(app,"water", com.seltafen.fitness.ui.R.string.water),
                progress, target, true, config.smallAspect.toFloat(), config.smallMinHeight.toInt(),
                config.showsProgressBar && target > 0.0, progressValue.toFloat())
            )
        }
        return cells
    }

    private fun addSalutationCell(index: Int, config: DashboardConfig): Cell {
        val user = UserRepository.getCurrentUser()
        val name = user?.firstName ?: ""
        val list = config.salutations
        // Rotates salutations by the day index. Math.max(1, ...) avoids a modulo by zero when the
        // list is empty; msg is then null, and the cell gets no message.
        val ar = currentIndex % Math.max(1, list.size)
        val msg = if (ar in 0..list.lastIndex) list[ar] else config.salutations.lastOrNull()
        return SalutationDashCell(index, name, msg?.message)
    }


    private fun addActionables(index: Int,config: DashboardConfig): List<Cell> {
        val cells = arrayListOf<Cell>()
        // Sticky plan notices appear only when the trainer explicitly enables them. A null trainer
        // counts as disabled.
        if (TrainerRepository.getTrainer()?.isPlanStickyNotificationEnable != true) return emptyList()
        val user = UserRepository.getCurrentUser() ?: return emptyList()
        val plan = PlanRepository.getActivePlan() ?: return emptyList()
        val activePlan = user.isActiveSubscription
        val activePlanState = user.planState()
        // Inactive plans show nothing, and grace-period plans show only the expired notice.
        if (activePlanState == PlanState.Inactive) return emptyList()
        if (activePlanState == PlanState.InGrace) {
            return cells.apply {
                add(ActionDashCardCell(
                    SectionType.Actionables.type, index, DashboardSubSection.Actionables.PlanExpired.ordinal,
                    type = DashboardActionType.Notification,
                    title = keyToString(app,"planExpiredTitle", com.seltafen.fitness.ui.R.string.planExpiredTitle),
                    subtitle = keyToString(app,"planExpiredSubTitle", com.seltafen.fitness.ui.R.string.planExpiredSubTitle),
                    top = false
                ))
            }
        }
        if (TrainerRepository.getTrainer()?.showTrialNotification() == true) {
            // Days left in a trialing purchase; the last matching purchase wins, -1 when none
            var trialDays = -1
            UserRepository.getCurrentUser()?.user?.activePurchases?.forEach {
                // Every trialing purchase with a parsable expiry overwrites trialDays, so the last
                // one in the list decides.
                if (it.trialStatus == TrialStatus.TRIALING.value) {
                    it.dateExpiry?.convertISODate()?.let { date ->
                        trialDays = DateHelper.getDaysDifference(date, Date(System.currentTimeMillis().start()))
                    }
                }
            }
            // Only a positive day count is shown. With no trialing purchase the value stays -1 and
            // no cell is added.
            if (trialDays > 0) {
                val subTitle = if (trialDays == 1) "$trialDays ${keyToString(app,"day", com.seltafen.fitness.ui.R.string.day)}" else "$trialDays ${keyToString(app,"days", com.seltafen.fitness.ui.R.string.days)}"
                cells.add(ActionDashCardCell(
                    SectionType.Actionables.type, index, DashboardSubSection.Actionables.TrialExpiry.ordinal,
                    type = DashboardActionType.Notification,
                    title = keyToString(app,"planInTrialTitle", com.seltafen.fitness.ui.R.string.planInTrialTitle, subTitle),
                    subtitle = keyToString(app,"planInTrialSubTitle", com.seltafen.fitness.ui.R.string.planInTrialSubTitle),
                    top = false
                ))
            }
        }

        // Subscription users get cancelled or overdue notices. Everyone else is treated as on a
        // one-time plan.
        if (activePlan) validateSubscriptionPlanForSticky(plan.plan, activePlanState, index)
            ?.let { cells.add(it) }
        else validateOnetimePlanForSticky(plan.plan, activePlanState, index)?.let { cells.add(it) }


        // Order of insertion is the priority: a trial cell, added first, hides any plan-expiry or
        // overdue cell. The grace-period cell returns earlier, so it replaces both.
        return cells.take(1) // Only one item is shown


    }


    private fun validateSubscriptionPlanForSticky(plan: Plan?, planState: PlanState, index: Int): Cell? {
        val cancelledStatus = UserRepository.getCurrentUser()?.user?.subscription?.status == SubscriptionStatus.Cancelled.value
        if (cancelledStatus) {
            // Alert window defaults to 3 days when not configured.
            val alertDays = TrainerRepository.getTrainer()?.trainer?.appConfig?.alert_days_before_expiry ?: 3
            val endDate = plan?.planEndDate()
            val now = DateHelper.getCurrentDate("yyyyMMdd")
            val daysToExp = DateHelper.getDaysDifference(endDate, now, "yyyyMMdd")
            // The alert window defaults to 3 days when the trainer config gives none. Negative
            // differences also satisfy the check.
            if (daysToExp <= alertDays) {
                return ActionDashCardCell(
                    SectionType.Actionables.type, index, DashboardSubSection.Actionables.PlanSubExpiring.ordinal,
                    type = DashboardActionType.Notification,
                    title = keyToString(app,"planCancelledTitle", com.seltafen.fitness.ui.R.string.planCancelledTitle),
                    subtitle = keyToString(app,"planCancelledSubtitle", com.seltafen.fitness.ui.R.string.planCancelledSubtitle),
                    top = false
                )
            }
        }
        // Reached when the subscription is not cancelled or is still outside the alert window. A
        // missing plan counts as not overdue.
        val isSubOverdue = plan?.isSubscriptionOverdue(UserRepository.getCurrentUser()?.user) ?: false
        if (isSubOverdue) {
            return ActionDashCardCell(
                SectionType.Actionables.type, index, DashboardSubSection.Actionables.PlanSubOverdue.ordinal,
                type = DashboardActionType.Notification,
                title = keyToString(app,"paymentOverdueTitle", com.seltafen.fitness.ui.R.string.paymentOverdueTitle),
                subtitle = keyToString(app,"paymentOverdueSubTitle", com.seltafen.fitness.ui.R.string.paymentOverdueSubTitle),
                top = false
            )
        } else return null
    }


    private fun validateOnetimePlanForSticky(plan: Plan?, planState: PlanState, index: Int): Cell? {
        // One-time plan expiry notices apply only to an activated plan.
        if (planState != PlanState.Activated) return null
        val alertDays = TrainerRepository.getTrainer()?.trainer?.appConfig?.alert_days_before_expiry ?: 3
        val endDate = plan?.planEndDate()
        val now = DateHelper.getCurrentDate("yyyyMMdd")
        val daysToExp = DateHelper.getDaysDifference(endDate, now, "yyyyMMdd")
        if (daysToExp > alertDays) {
            return null
        }
        // Above 1 the day count is shown, 0 is "today", and 1 or any negative count falls to the
        // "tomorrow" text.
        val dateMessage = if (daysToExp > 1) {
            app.getString(com.seltafen.fitness.ui.R.string.expiresInDays, daysToExp.toString())
        } else if (daysToExp == 0) {
            app.getString(com.seltafen.fitness.ui.R.string.expiresToday)
        } else {
            app.getString(com.seltafen.fitness.ui.R.string.expiresTomorrow)
        }
        val msg2 = app.getString(com.seltafen.fitness.ui.R.string.expiresInSubtitle)
        return ActionDashCardCell(
            SectionType.Actionables.type, index, DashboardSubSection.Actionables.PlanExpiring.ordinal,
            type = DashboardActionType.Notification,
            title = dateMessage,
            subtitle = msg2,
            top = false
        )
    }

}
