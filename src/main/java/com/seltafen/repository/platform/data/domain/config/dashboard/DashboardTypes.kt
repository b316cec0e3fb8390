/*
 * Lists the stored names of dashboard section types and quick actions, and the kinds of dashboard
 * action. SectionType.from falls back to Unknown so every stored section maps to a value, while
 * QuickActionType.from gives null so callers can drop actions they do not know.
 */
package com.seltafen.repository.platform.data.domain.config.dashboard

enum class SectionType(val type: String) {
    Salutation("salutation"),
    Calendar("calendar"),
    Actionables("actionables"),
    Services("services"),
    Appointments("appointments"),
    Workouts("workouts"),
    Nutrition("nutrition"),
    IndividualMeals("individual_meals"),
    ForYou("for_you"),
    Activity("activity"),
    Progress("progress"),
    ProgressCTA("progress_cta"),
    Banners("banners"),
    MoreDynamic("more_dynamic"),
    MoreInApp("more_in_app"),
    GCLandingMyBookings("gc_my_bookings"),
    GCLandingUpcomingClass("gc_upcoming_class"),
    GCLandingBookVideo("gc_book_video"),
    GCLandingDetailItems("gc_detail_items"),
    GCLandingNoDetailItem("gc_no_detail_item"),
    Unknown("unknown");

    companion object {
        /**
         * A linear scan by name; null and unmatched names both give Unknown, as does "unknown"
         * itself.
         */
        fun from(type: String?): SectionType = values().firstOrNull { it.type == type } ?: Unknown
    }
}

enum class QuickActionType(val value: String) {
    Favorite("favorite"),
    BookLiveSession("book_live_session"),
    UpcomingSession("upcoming_session"),
    UpcomingGCInstances("upcoming_gc_instances"),
    OfflineWorkout("offline_workout"),
    GroceryList("grocery_list"),
    RecommendedRecipes("recommended_recipes"),
    Resources("resources"),
    Share("share"),
    ManualWorkout("manual_workout"),
    Progress("progress");

    companion object {
        fun from(value: String?): QuickActionType? = values().firstOrNull { it.value == value }
    }
}

/**
 * Plain values with no stored names, so there is no lookup from strings.
 */
enum class DashboardActionType {
    AutoMeal, MealPlans, Notification, AutoWorkout, BrowseWo, BrowseWoFuture, ProgramFuture
}
