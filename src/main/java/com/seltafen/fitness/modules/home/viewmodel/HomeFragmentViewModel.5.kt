package com.seltafen.fitness.modules.home.viewmodel

import android.app.Application
import com.seltafen.fitness.modules.home.dashboard.ActivityCardCell
import com.seltafen.fitness.modules.home.dashboard.ActivityConnectCardCell
import com.seltafen.fitness.modules.home.dashboard.DashboardSubSection
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.modules.home.dashboard.ExploreDashCell
import com.seltafen.fitness.modules.home.dashboard.ProgressCTACardCell
import com.seltafen.fitness.modules.home.dashboard.SectionTitleDashCell
import com.seltafen.fitness.modules.home.dashboard.WaterCardCell
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.utils.FDFeature
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.PlanWrap
import com.seltafen.repository.components.TagWrap
import com.seltafen.repository.components.TrainerWrap
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.components.UserWrap
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.ExploreDataItemItems
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.data.MasterState
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardConfig
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardSection
import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.trackers.TrackerManager
import com.seltafen.repository.util.ActivityViewType
import com.seltafen.repository.util.FitnessTracker
import kotlin.math.max
import kotlin.math.roundToInt

class HomeFragmentViewModel constructor(
    private val app: Application,
    private val appPreference: AppPreference
) : BaseScopeViewModel() {
    companion object {
        const val HOME_DATE_FORMAT = "yyyyMMdd"
    }

    /**
     * Must be in HOME_DATE_FORMAT (yyyyMMdd). It keys tracker cache lookups, the from/till string
     * comparisons and the countdown day differences.
     */
    var dayId: String = ""

    /**
     * Builds the Activity section: an optional title cell, an optional water card, then one card
     * per tracker metric, or a connect prompt when no tracker is connected.
     */
    private fun addActivitiesCell(
        sectionOrder: Int,
        sectionItem: DashboardSection,
        dashboardConfig: DashboardConfig
    ): List<Cell> {
        val arrayList = ArrayList<Cell>()
        if (FDFeature.waterModule || FDFeature.activityModule) arrayList.add(
            SectionTitleDashCell(
                SectionType.Activity.type,
                sectionOrder,
                sectionItem.title?.takeIf { it.isNotBlank() } ?:
                    keyToString(app, "activity", R.string.activity)
            )
        )

        // The water card is added here only when the config does not set waterInMl.
        if (!dashboardConfig.waterInMl) {
            addWaterCell(sectionOrder, DashboardSubSection.Activity.Water.ordinal, dashboardConfig)?.let { arrayList.addAll(it) }
        }

        // With the activity module off, the title and water card are still returned.
        if (!FDFeature.activityModule) return arrayList

        val fitnessTracker = TrackerManager.getConnectedTracker()
        fitnessTracker?.let {
            updateProfileAppInfo(it)
        }

        if (fitnessTracker != null) {
            val activityCells = ArrayList<ActivityCardCell>()
            // Metrics a tracker does not provide are dropped before cells are built.
            val activities = ActivityViewType.values().filter {
                when (fitnessTracker) {
                    FitnessTracker.GOOGLE_FIT -> {
                        //Google fit doesn't have flights climbed
                        it != ActivityViewType.FLIGHTS_CLIMBED
                    }
                    FitnessTracker.HEALTH_CONNECT,
                    FitnessTracker.FITBIT -> {
                        it != ActivityViewType.MOVE_MINUTES
                    }
                    else -> true
                }
            }
            activities.map {
                val goal = if (isActivityGoalRequired()) getActivityGoal(it) else null
                var curValue = TrackerManager.getCacheValueFromTracker(dayId, it, fitnessTracker)
                // The value is converted to the local unit before the goal ratio, so goals are
                // expected in the same local unit.
                it.valueType?.let { type ->
                    curValue = localUnit(curValue, type).toFloat()
                }
                activityCells.add(
                    ActivityCardCell(
                        sectionOrder = sectionOrder,
                        indexOrder = getActivityOrder(it),
                        type = it,
                        title = getActivityTitle(it),
                        goal = goal ?: 0F,
                        value = curValue,
                        smallAspect = dashboardConfig.smallAspect.toFloat(),
                        smallMaxHeight = dashboardConfig.smallMinHeight.toInt(),
                        showProgressCTA = dashboardConfig.showsProgressBar,
                        progressRange = if (goal != null && goal > 0) (curValue / goal) * 100 else 0F,
                        true
                    )
                )
            }
            // User or trainer activity selection is applied after every cell is built, so the cap
            // below counts only the cells that survive this filter.
            arrayList.addAll(getFilteredActivities(activityCells))
        } else {
            val message = noActivityText()

            val trainer: TrainerWrap? = TrainerRepository.trainer
            val desc = if (trainer?.isGeniusWatchEnabled == true) {
                keyToString(app, "connectWearableHomeDescGenius", R.string.connectWearableHomeDescGenius)
            } else {
                app.getString(R.string.connectWearableHomeDesc)
            }
            arrayList.add(ActivityConnectCardCell(sectionOrder, message, desc))
        }


        // Caps the section to the configured activity count plus its leading cells: the title,
        // plus the water card when present. With activityCount 2 and a water card, take(max(3, 4))
        // keeps 4 cells. Without one, take(max(2, 3)) keeps 3. The max keeps at least one card
        // after the leading cells.
        if (fitnessTracker != null && dashboardConfig.activityCount > 0) {

            return if (arrayList.filterIsInstance<WaterCardCell>()
                    .isNotEmpty()
            ) arrayList.take(
                max(3, dashboardConfig.activityCount + 2)
            ) else arrayList.take(max(2, dashboardConfig.activityCount + 1))
        }

        return arrayList

    }

    private fun noActivityText(): String {
        val trainer: TrainerWrap? = TrainerRepository.trainer

        // The first matching branch wins, so the Genius watch title takes priority over the
        // wearable checks that follow.
        return when {
            trainer?.isGeniusWatchEnabled == true -> {
                keyToString(app, "connectGeniusWatchPopupTitle", R.string.connectGeniusWatchPopupTitle)
            }
            appPreference.isHealthConnectEnabled && appPreference.isFitbitEnabled -> {
                app.getString(R.string.connectWearableHomeTitle)
            }
            appPreference.isGoogleFitEnabled && appPreference.isFitbitEnabled -> {
                app.getString(R.string.connectWearableHomeTitle)
            }
            appPreference.isGoogleFitEnabled -> {
                app.getString(R.string.connectWearableHomeTitleGoogleFit)
            }
            appPreference.isGoogleFitEnabled && appPreference.isFitbitEnabled && appPreference.isHealthConnectEnabled -> {
                app.getString(R.string.connectWearableHomeTitle)
            }
            appPreference.isFitbitEnabled -> {
                app.getString(R.string.connectWearableHomeTitleFitbit)
            }
            else -> ""
        }
    }

    private fun getFilteredActivities(activityList: List<ActivityCardCell>): List<ActivityCardCell> {
        // Retrieve current user activities; if not available, fall back to trainer app config activities
        val currentUser: UserWrap? = UserRepository.currentUser
        // User overrides win over the trainer app config. An empty list counts as unset. If
        // neither is set, every activity is shown.
        val userActivities: List<String> = currentUser?.user?.overrides?.activities?.takeIf { it.isNotEmpty() }
            ?: TrainerRepository.trainer?.trainer?.appConfig?.activities?.takeIf { it.isNotEmpty() }
            ?: return activityList
        return activityList.filter { activity ->
            userActivities.contains(activity.type.key)
        }
    }

    private fun getActivityTitle(value: ActivityViewType): String {
        return when (value) {
            ActivityViewType.STEPS -> app.getString(R.string.steps)
            ActivityViewType.DISTANCE_TRAVELLED -> app.getString(R.string.distance)
            ActivityViewType.FLIGHTS_CLIMBED -> app.getString(R.string.flights)
            ActivityViewType.MOVE_MINUTES -> app.getString(R.string.moveMinutes)
            ActivityViewType.ENERGY_BURNED -> app.getString(R.string.moveEnergy)
        }
    }

    private fun addProgressCta(sectionOrder: Int): ProgressCTACardCell {
        return ProgressCTACardCell(true, sectionOrder)
    }

    /**
     * Returns null for entries that should not appear on dayId: not started, expired, or an
     * already-enrolled challenge.
     */
    private fun getExploreDashCell(
        sectionType: SectionType,
        sectionOrder: Int,
        cellOrder: Int,
        designType: DesignType,
        bodyPartsWrap: TagWrap?,
        it: ExploreDataItemItems
    ): Cell? {

        //filter future entries
        if (!it.from.isNullOrBlank() && dayId < it.from!!)
            return null

        //filter expired entries
        if (!it.till.isNullOrBlank() && dayId > it.till!!)
            return null

        val planWrap: PlanWrap? = PlanRepository.activePlan
        //exclude already enrolled current & next challenge
        val challengeState: MasterState? = planWrap?.challengeState(it.id.orEmpty())
        // Challenges already running or queued in the active plan are hidden from explore.
        if (challengeState in listOf(MasterState.CURRENT, MasterState.NEXT))
            return null

        // A localized title shown by the entry takes precedence. Otherwise a countdown takes the
        // title slot, and otherwise the title is blank.
        val titleToShow = if (it.show_title == true && !it.titleLocalized.isNullOrEmpty()) {
            it.titleLocalized
        } else {
            if (it.shows_cd == true && !it.launchDate.isNullOrBlank()) {
                val daysDiff = DateHelper.getDaysDifference(
                    it.launchDate, dayId, HOME_DATE_FORMAT
                )
                getDaysToGoString(daysDiff)
            } else {
                ""
            }
        }

        // When both a title and a countdown apply, the countdown moves to the subtitle, so it is
        // never lost.
        val subTitleToShow =
            if (it.show_title == true && !it.titleLocalized.isNullOrEmpty() && it.shows_cd == true && !it.launchDate.isNullOrBlank()) {
                val daysDiff = DateHelper.getDaysDifference(
                    it.launchDate, dayId, HOME_DATE_FORMAT
                )
                getDaysToGoString(daysDiff)
            } else null

        val enrolledCount: Int? =
            if (it.type == ExploreEntryType.CHALLENGE.value) {
                (TrainerRepository.trainer?.challengeEnrolledThreshold ?: 1).let { thresholdEnrollment ->
                    if (thresholdEnrollment <= it.enrolled ?: 0) it.enrolled else 0
                }
            } else {
                it.enrolled
            }

        return ExploreDashCell(
            type = sectionType.type,
            sectionOrder = sectionOrder,
            indexOrder = cellOrder,
            designType = designType,
            id = it.id.orEmpty(),
            exploreType = it.type.orEmpty(),
            tag = it.tagLocalized,
            title = titleToShow ?: it.titleLocalized ?: "--",
            subTitle = subTitleToShow ?: it.subTitleLocalized,
            thumnail = it.dataThumbnail,
            goal = it.duration ?: 0,
            distance = it.distance?.toFloat() ?: 0F,
            target_area = it.target_area?.let { target_area ->
                target_area.mapNotNull { bodyPartsWrap?.valueOf(it) }.take(1)
            },
            calories = it.macros?.calories?.roundToInt() ?: 0,
            launch_date = DateHelper.formatDate(
                HOME_DATE_FORMAT,
                "EEE, dd MMM",
                it.launchDate
            ),
            url = it.url,
            nonAV = it.nonav,
            enrolledCount = enrolledCount
        )
    }

}
