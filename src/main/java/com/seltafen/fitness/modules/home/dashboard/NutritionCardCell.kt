/*
 * Holds the display data for one nutrition dashboard cell: sizing, title, background, calorie
 * counts, macronutrient grams and percentages, and profile-completion values.
 */
package com.seltafen.fitness.modules.home.dashboard

import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType

/**
 * Unlike NoWorkoutCardCell, this cell takes no sub-section order. DashboardCell always gets the
 * ordinal of DashboardSubSection.Nutrition.Nutrition, so reordering that enum changes the value.
 */
data class NutritionCardCell(
    val designType: DesignType,
    val sectionOrder: Int,
    val showIcon: Boolean,
    val aspect: Float,
    val minHeight: Int,
    val showProgress: Boolean,
    val id: String,
    val title: String,
    val showTitleTag: Boolean,
    val bgUrl: String?,
    val cals: Int,
    val calsTotal: Int?,
    val enableCompleteProfileCTA : Boolean,
    val completePercentage: Float,
    val proteinInGrams: Float,
    val fatInGrams: Float,
    val carbsInGrams: Float,
    val proteinPercent: Float,
    val fatPercent: Float,
    val carbsPercent: Float
) : DashboardCell(
    SectionType.Nutrition.type, sectionOrder,
    DashboardSubSection.Nutrition.Nutrition.ordinal
)
