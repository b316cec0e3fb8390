/*
 * Each enum's ordinal gives a cell's order inside its dashboard section, so reordering the
 * constants reorders the cards. Water has ordinal 0 in both Activity and Nutrition.
 */
package com.seltafen.fitness.modules.home.dashboard

/**
 * Orders of the cells inside each dashboard section, by ordinal.
 */
object DashboardSubSection {
    enum class Actionables { TrialExpiry, PlanExpired, PlanExpiring, PlanSubExpiring, PlanSubOverdue }

    enum class Activity { Water, ActivityConnect, Steps, Distance, Energy, MoveMins, Flights }

    enum class Nutrition { Water, ActionCard, Nutrition }

    enum class More { MoreAppointment, MoreOptions, MoreBanner }

    enum class Workouts {
        ChallengeSectionTitle,
        ChallengeProgress,
        SectionTitle,
        Workouts;

        /**
         * Each program slot takes one block of these orders after the section title.
         */
        enum class SlotSections(val order: Int) {
            /**
             * Explicit orders from 1 to 5 place a slot's program info first and its divider last;
             * the values do not follow the ordinals.
             */
            SlotProgramInfo(1),
            SlotInlineTag(2),
            SlotWorkouts(3),
            SlotPlaceholderInfo(4),
            SlotDivider(5)
        }
    }
}
