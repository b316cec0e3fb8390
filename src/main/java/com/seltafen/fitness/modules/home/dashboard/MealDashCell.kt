/*
 * Holds the display data for one meal entry, including its calorie counts.
 */
package com.seltafen.fitness.modules.home.dashboard

import com.seltafen.fitness.ui.cell.Cell

/**
 * Implements Cell directly instead of extending DashboardCell, so it has no section type or
 * ordering of its own.
 */
data class MealDashCell(
    val id: String,
    val title: String,
    val bgUrl: String?,
    val categoryId: String?,
    val categoryName: String?,
    val totalItems: Int,
    val cals: Int,
    val consumedCals: Int
) : Cell
