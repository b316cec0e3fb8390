package com.seltafen.fitness.nutrition.delegates

import com.seltafen.fitness.common.adapterDelegates.detailTagsDelegate
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

/** The tag row of food and plan details: the detail screens' tag delegate. */
@Suppress("FunctionName")
fun FoodTypeTagsDelegate(): AdapterDelegate<List<Cell>> = detailTagsDelegate()
