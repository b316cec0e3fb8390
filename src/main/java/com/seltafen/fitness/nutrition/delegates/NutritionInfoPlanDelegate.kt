package com.seltafen.fitness.nutrition.delegates

import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

/** The macros card of a meal plan: the nutrition card of food details. */
@Suppress("FunctionName")
fun NutritionInfoPlanDelegate(): AdapterDelegate<List<Cell>> = NutritionInfoDelegate()
