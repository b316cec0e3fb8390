package com.seltafen.fitness.modules.home.viewmodel

import android.app.Application
import com.seltafen.fitness.modules.groupClasses.getServiceCells
import com.seltafen.fitness.modules.home.cell.QuickActionCell
import com.seltafen.fitness.modules.home.dashboard.DashRailCell
import com.seltafen.fitness.modules.home.dashboard.DashboardCell
import com.seltafen.fitness.modules.home.dashboard.DashboardSubSection
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.modules.home.dashboard.MealDashCell
import com.seltafen.fitness.modules.home.dashboard.QuickActionsCardCell
import com.seltafen.fitness.modules.home.dashboard.SectionTitleDashCell
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.BookingWrap
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.core.FoodRecipeRepository
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.Day
import com.seltafen.repository.data.FoodItem
import com.seltafen.repository.data.PlanState
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateNutritionWrap
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardConfig
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardSection
import com.seltafen.repository.platform.data.domain.config.dashboard.QuickActionType
import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType
import com.seltafen.repository.platform.data.domain.trainer.IFDDashStuffRepo
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.trackers.TrackerManager
import com.seltafen.repository.util.FitnessTracker
import kotlin.math.roundToInt

class HomeFragmentViewModel(private val app: Application, appPreference: AppPreference) : BaseScopeViewModel() {

    private val appPreference: AppPreference = appPreference

    private var bookingWrap: List<BookingWrap>? = null
    var nutritionAggregateWrap: FDAggregateNutritionWrap? = null

    private var dayId: String? = null
    private var day: Day? = null

    /**
     * Builds the meals rail for the current day: one card per meal group of the first meal,
     * preceded by the section title. Returns null when there is no day or no card to show.
     */
    private fun addMealsCell(
        sectionOrder: Int,
        section: DashboardSection,
        config: DashboardConfig
    ): List<DashboardCell>? {
        val mealGroupsTags = TagsRepository.getTagWrap(TAGS.MEAL_CATEGORIES.value)
        val day = day ?: return null
        val meals = day.meals?.firstOrNull() ?: return null
        val groups = meals.groups ?: return null
        val cells = groups.mapNotNull { group ->
            val categoryType = mealGroupsTags?.valueOf(group.type)
            // A group with a null food list is dropped; an empty list still goes on, but is
            // dropped later for having no cover item.
            val itemCount = group.foodItems?.size ?: return@mapNotNull null
            // Items without a food reference fall back to their first alternative;
            // the card cover is the first item whose cached recipe has a thumbnail.
            val firstItem = group.foodItems?.mapNotNull { item ->
                when {
                    item.ref?.path.isNullOrBlank().not() -> item
                    item.alternatives?.isNotEmpty() == true -> item.alternatives
                        ?.firstOrNull()
                        ?.let {
                            // The alternative is copied into a plain FoodItem with only quantity,
                            // ref and serving fields, so it can stand in for the item in the
                            // lookups below.
                            FoodItem(
                                quantity = it.quantity,
                                ref = it.ref,
                                serving_unit = it.serving_unit,
                                serving_unit_quantity = it.serving_unit_quantity
                            )
                        }
                    else -> null
                }
            }?.sortedByDescending { item ->
                val fd = FoodRecipeRepository.getCachedData(item.ref?.path.orEmpty()) ?: return@sortedByDescending 0.0
                val override = fd.picUrl
                val hasUsableOverride = override != null && override.isNotEmpty()
                if (hasUsableOverride) 1.0 else 0.0
            }
            // Picks the first item, in picture-first order, whose cached recipe has a non-empty
            // thumbnail; if none has one, the first item is used, and the group is dropped when
            // there are no items.
            val lowestCalFoodItem = firstItem?.firstNotNullOfOrNull { item ->
                FoodRecipeRepository.getCachedData(item.ref?.path!!)?.recipe?.thumbnail
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { item }
            } ?: firstItem?.firstOrNull() ?: return@mapNotNull null
            // A group is skipped when the chosen item's recipe is not cached, because the card's
            // name and fallback image come from it.
            val foodItemsWrap = FoodRecipeRepository.getCachedData(lowestCalFoodItem.ref?.path!!)
                ?: return@mapNotNull null
            // Logged calories are looked up by the current dayId and the group type; a missing
            // aggregate, day or group gives 0, and values round to nearest, so 149.5 becomes 150.
            val nutritionAggregateDay = nutritionAggregateWrap?.state?.map?.get(dayId)
            val logged = nutritionAggregateDay?.groups?.get(group.type)
            val loggedCalories = logged?.roundToInt() ?: 0
            val groupImage = meals.groupImages?.get(group.type)
            // A meal-level image for the group type wins; an empty or missing one falls back to
            // the cover recipe's picture.
            val imageUrl = if (groupImage.isNullOrEmpty()) foodItemsWrap.picUrl else groupImage ?: foodItemsWrap.picUrl
            MealDashCell(
                mealId = meals.id ?: "",
                mealName = foodItemsWrap.name,
                mealImage = imageUrl,
                mealType = group.type,
                mealCategoryTag = categoryType,
                mealItemCount = itemCount,
                calories = group.calories?.roundToInt() ?: 0,
                loggedCalories = loggedCalories
            )
        }.ifEmpty { return null }

        val dashCells = mutableListOf<DashboardCell>()
        dashCells.add(
            SectionTitleDashCell(
                SectionType.IndividualMeals.type,
                sectionOrder,
                sectionTitle = section.title?.takeIf { it.isNotBlank() } ?: app.keyToString(
                    key = "meals",
                    R.string.dashMeals
                )
            )
        )
        dashCells.add(
            DashRailCell(
                SectionType.IndividualMeals.type,
                sectionOrder,
                config.textBelowImageColumns.toFloat(),
                config.textBelowImageAspect.toFloat(),
                cells
            )
        )
        return dashCells
    }


    private fun addBanners(
        sectionOrder: Int,
        section: DashboardSection,
        config: DashboardConfig
    ): DashboardCell? {
        val bodyPartsWrap = TagsRepository.getTagWrap(TAGS.BODYPARTS.value)
        // Only validated entries become banners; position and sub-order are passed as 0 because
        // the rail carries the section order itself.
        val cell = (Repo.get() as IFDDashStuffRepo).getDashStuff(appPreference.trainerId)?.state?.dashStuff?.get(section.key)
            ?.filter { it.isValidated }
            ?.mapIndexedNotNull { i, item ->
                getExploreDashCell(SectionType.Banners, 0, 0, DesignType.FullCard, bodyPartsWrap, item)
            }?.ifEmpty {
                return null
            } ?: return null

        return DashRailCell(
            columns = config.bannerColumns.toFloat(),
            ratio = config.bannerAspect.toFloat(),
            cells = cell,
            sectionOrder = sectionOrder,
            sectionType = SectionType.Banners.type
        )
    }

    private fun addForU(
        sectionOrder: Int,
        section: DashboardSection,
        config: DashboardConfig
    ): List<DashboardCell>? {
        // Without a section key there is nothing to look up, so the whole For You section is
        // skipped.
        if (section.key.isNullOrBlank()) return null
        val bodyPartsWrap = TagsRepository.getTagWrap(TAGS.BODYPARTS.value)
        val cell = (Repo.get() as IFDDashStuffRepo).getDashStuff(appPreference.trainerId)?.state?.dashStuff?.get(section.key)
            ?.mapIndexedNotNull { _, item ->
                getExploreDashCell(SectionType.ForYou, 0, 0, DesignType.TextBelowImage, bodyPartsWrap, item)
            }?.ifEmpty {
                return null
            } ?: return null
        val dashCells = mutableListOf<DashboardCell>()
        dashCells.add(
            SectionTitleDashCell(
                SectionType.ForYou.type,
                sectionOrder,
                section.title?.takeIf { it.isNotBlank() } ?: app.keyToString(
                    key = "dashForYou",
                    R.string.dashForYou
                )
            )
        )
        dashCells.add(
            DashRailCell(
                SectionType.ForYou.type,
                sectionOrder,
                config.textBelowImageColumns.toFloat(),
                config.textBelowImageAspect.toFloat(),
                cell
            )
        )
        return dashCells
    }

    private fun addMoreCells(
        sectionOrder: Int,
        section: DashboardSection,
        config: DashboardConfig
    ): List<Cell>? {
        // The More section appears only for users whose plan is Activated; other users get null,
        // not an empty list.
        if (UserRepository.getCurrentUser()?.planState() != PlanState.Activated) return null
        val dashCells = mutableListOf<Cell>()
        // A missing or blank trainer id gives an empty list rather than null, so the section is
        // present but has no cells.
        val trainerId = appPreference.trainerId?.ifBlank { null } ?: return dashCells
        val bodyPartsWrap = TagsRepository.getTagWrap(TAGS.BODYPARTS.value)

        dashCells.add(
            SectionTitleDashCell(
                SectionType.MoreDynamic.type,
                sectionOrder,
                section.title?.ifBlank { null } ?: app.keyToString(
                    key = "moreSectionTitle",
                    R.string.moreSectionTitle
                )
            )
        )

        val quickAppActions = mutableListOf<QuickActionCell>()
        // The upcoming bookings action shows only when bookingWrap holds at least one booking;
        // null counts as none.
        if (bookingWrap?.isNotEmpty() == true) {
            quickAppActions.add(
                QuickActionCell(
                    name = app.keyToString(
                        key = "gcUpcomingBookings",
                        R.string.gcUpcomingBookings
                    ),
                    icon = R.drawable.ic_upcoming_appointment,
                    viewIcon = R.drawable.ic_more,
                    type = QuickActionType.UpcomingSession,
                    true
                )
            )
        }
        // Offer booking a call only when the trainer has at least one service cell to book.
        if (getServiceCells(app, trainerId, DesignType.FullCard).isNotEmpty()) {
            quickAppActions.add(
                QuickActionCell(
                    name = app.keyToString(key = "bookCall", R.string.bookCall),
                    icon = R.drawable.ic_book_consultant_call,
                    viewIcon = R.drawable.ic_more,
                    type = QuickActionType.BookLiveSession,
                    true
                )
            )
        }

        // The appointment card is added only when it has an action, while the options card below
        // is always added.
        if (quickAppActions.isNotEmpty()) {
            dashCells.add(
                QuickActionsCardCell(
                    sectionOrder = sectionOrder,
                    subSectionOrder = DashboardSubSection.More.MoreAppointment.ordinal,
                    quickActions = quickAppActions
                )
            )
        }
        dashCells.add(
            QuickActionsCardCell(
                sectionOrder = sectionOrder,
                subSectionOrder = DashboardSubSection.More.MoreOptions.ordinal,
                quickActions = getQuickActions(config)
            )
        )

        // Without a section key the dynamic banners are skipped, but the title and action cards
        // built above are still returned.
        if (section.key.isNullOrBlank()) return dashCells
        (Repo.get() as IFDDashStuffRepo).getDashStuff(appPreference.trainerId)?.state?.dashStuff?.get(section.key)
            ?.map { item ->
                getExploreDashCell(
                    SectionType.MoreDynamic,
                    sectionOrder,
                    DashboardSubSection.More.MoreBanner.ordinal,
                    DesignType.TextSideImage,
                    bodyPartsWrap,
                    item
                )?.let { dashCells.add(it) }
            }
        return dashCells

    }


    private fun updateProfileAppInfo(selectedTracker: FitnessTracker) {
        TrackerManager.updateProfileWearables(selectedTracker)
    }

}
