package com.seltafen.fitness.modules.home.viewmodel

import android.app.Application
import com.seltafen.fitness.modules.home.cell.homeActivity.NutritionCell
import com.seltafen.fitness.modules.home.dashboard.ActionDashCardCell
import com.seltafen.fitness.modules.home.dashboard.DashboardSubSection
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.modules.home.dashboard.NutritionCardCell
import com.seltafen.fitness.modules.home.dashboard.SectionTitleDashCell
import com.seltafen.fitness.modules.home.model.NutritionModel
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.support.utils.ViewUtils
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.Day
import com.seltafen.repository.data.Macros
import com.seltafen.repository.data.PlanState
import com.seltafen.repository.data.proteinPercentage
import com.seltafen.repository.data.fatPercentage
import com.seltafen.repository.data.carbsPercentage
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateNutritionWrap
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardActionType
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardConfig
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardSection
import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType
import kotlin.math.min
import kotlin.math.roundToInt

class HomeFragmentViewModel(private val app: Application) : BaseScopeViewModel() {

    var day: Day? = null

    var macros: Macros? = null

    var nutritionAggregateWrap: FDAggregateNutritionWrap? = null

    var dayId: String? = null

    private fun addNutritionCell(
        sectionIndex: Int,
        dashboardSection: DashboardSection,
        config: DashboardConfig
    ): List<Cell> {

        val list = mutableListOf<Cell>()

        // Auto-meal action applies only when the trainer enables macro auto:
        // shown if onboarding was skipped or is not complete yet.
        val showNutritionAction =
            if (TrainerRepository.trainer?.trainer?.appConfig?.macroAuto == true) {
                UserRepository.currentUser?.user?.onboarding_skipped == true || UserRepository.currentUser?.user?.isOnboardingComplete != true
            } else {
                false
            }

        val macroExploreEnabled = UserRepository.currentUser?.isMacroExploreEnabled ?: false

        // Micro-nutrition needs macro explore, explore and explore-nutrition all enabled, a
        // trainer BMR and loaded macros. Any missing piece hides it.
        val shouldShowMicroNutrition = macroExploreEnabled
                && TrainerRepository.trainer?.trainer?.bmr != null
                && macros != null && UserRepository.currentUser?.isExploreEnabled == true
                && UserRepository.currentUser?.isExploreNutritionEnabled == true

        // Achieved macros are looked up by dayId in the aggregate map. A null dayId or a missing
        // entry leaves every current value at 0.0 below.
        val totalAchievedNutrition = nutritionAggregateWrap?.state?.map?.get(dayId)?.macros?.toMacros()
        val meal = day?.meals?.firstOrNull()
        // The first meal's macros act as the target. When absent, the progress bar is hidden and
        // the target calories are passed as null.
        val averageAchievedNutrition = meal?.macros
        list.add(SectionTitleDashCell(
            sectionType = SectionType.Nutrition.type,
            sectionIndex = sectionIndex,
            title = dashboardSection.title.takeUnless { it.isNullOrBlank() } ?: app.keyToString(
                "nutrition",
                R.string.nutrition
            )
        ))
        // The water cells go between the title and the nutrition card, so list order is title,
        // water, action card, nutrition card, then meal cells.
        if (config.waterInMl) {
            list.addAll(addWaterCell(sectionIndex, DashboardSubSection.Nutrition.Water.ordinal, config))
        }
        val currentCalories = totalAchievedNutrition?.calories ?: 0.0
        val currentProtein = totalAchievedNutrition?.protein ?: 0.0
        val currentFat = totalAchievedNutrition?.fat ?: 0.0
        val currentCarbs = totalAchievedNutrition?.carbs ?: 0.0
        val avgCalories = averageAchievedNutrition?.calories ?: 0.0
        // Percent of the first meal's calorie target reached by the day's logged total, e.g. 1500
        // logged against 2000 gives 75.0. A zero or missing target yields 0 rather than dividing
        // by zero.
        val compliance = if (avgCalories > 0.0) (currentCalories / avgCalories * 100.0) else 0.0
        // FullCard needs both the large-nutrition config and a meal thumbnail. Otherwise the
        // compact TextSideImage design is used.
        var nutritionDesignType = if (config.largeNutrition) DesignType.FullCard else DesignType.TextSideImage
        // Without a meal thumbnail the compact design is used
        if (meal?.thumbnail.isNullOrEmpty()) {
            nutritionDesignType = DesignType.TextSideImage
        }
        // The action card appears only for an activated plan with no meal on the day. Auto-meal
        // takes precedence over the meal-plans card, and when neither flag holds no action card is
        // added.
        if (meal == null && UserRepository.currentUser?.planState() == PlanState.Activated) {
            if (showNutritionAction) {
                list.add(ActionDashCardCell(
                    SectionType.Nutrition.type,
                    sectionIndex,
                    DashboardSubSection.Nutrition.ActionCard.ordinal,
                    DashboardActionType.AutoMeal,
                    app.keyToString("getRecommendedPlanTitle", R.string.getRecommendedPlanTitle),
                    app.keyToString("getRecommendedPlanDescription", R.string.getRecommendedPlanDescription),
                    true
                ))
            } else if (macroExploreEnabled) {
                list.add(ActionDashCardCell(
                    SectionType.Nutrition.type,
                    sectionIndex,
                    DashboardSubSection.Nutrition.ActionCard.ordinal,
                    DashboardActionType.MealPlans,
                    app.keyToString("noMealPlanTitle", R.string.noMealPlanTitle),
                    app.keyToString("noMealPlanDescription", R.string.noMealPlanDescription),
                    false
                ))
            }
        }
        // The aspect ratio follows the final design type, so it must be read after the thumbnail
        // check above. The macro bars are capped at 100 so overshooting a target cannot overflow
        // the bar.
        list.add(NutritionCardCell(
            nutritionDesignType,
            sectionIndex,
            true,
            (if (nutritionDesignType == DesignType.FullCard) config.mlAspect else config.smallAspect).toFloat(),
            config.smallMinHeight.toInt(),
            averageAchievedNutrition != null && config.showsProgressBar,
            meal?.id ?: "",
            meal?.display_name ?: "",
            TrainerRepository.trainer?.shouldShowMealTag() == true,
            ViewUtils.optimizedImageUrl(if (meal != null) meal.thumbnail ?: "" else  ""),
            totalAchievedNutrition?.calories?.roundToInt() ?: 0,
            averageAchievedNutrition?.calories?.roundToInt(),
            false,
            compliance = compliance.toFloat(),
            proteinMacro = currentProtein.toFloat(),
            fatMacro = currentFat.toFloat(),
            carbsMacro = currentCarbs.toFloat(),
            proteinRect = min(100.0, totalAchievedNutrition?.proteinPercentage() ?: 0.0).toFloat(),
            fatRect = min(100.0, totalAchievedNutrition?.fatPercentage() ?: 0.0).toFloat(),
            carbsRect = min(100.0, totalAchievedNutrition?.carbsPercentage() ?: 0.0).toFloat()
        ))
        // One NutritionCell per meal, each carrying the same day-level achieved macros. With no
        // meals, a single cell with a null meal is still added, so the section is never left
        // without a nutrition cell.
        if (!day?.meals.isNullOrEmpty()) {
            day?.meals?.let { it.map { meal ->
                list.add(NutritionCell(NutritionModel(
                    app.getString(R.string.nutrition),
                    meal,
                    nutritionAggregateWrap?.state?.map?.get(dayId)?.macros?.toMacros()
                ), TrainerRepository.trainer?.trainer?.appConfig?.showsHomeCardPattern ?: true,
                    showNutritionAction, shouldShowMicroNutrition))
            } }
        } else {
            list.add(NutritionCell(NutritionModel(
                app.getString(R.string.nutrition),
                null,
                nutritionAggregateWrap?.state?.map?.get(dayId)?.macros?.toMacros()
            ), TrainerRepository.trainer?.trainer?.appConfig?.showsHomeCardPattern ?: true,
                showNutritionAction, shouldShowMicroNutrition))
        }
        // Cells are returned in display order and the caller adds them as they stand.
        return list
    }

}
