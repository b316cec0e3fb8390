/*
 * Holds one exercise's id, name, info and nullable notes as a Cell.
 */
package com.seltafen.fitness.ui.workout

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.data.ExerciseInfo

class ExerciseHistoryCell(
  val exInfoId: String,
  val exName: String,
  val exInfo: ExerciseInfo,
  val notes: String?
) : Cell
