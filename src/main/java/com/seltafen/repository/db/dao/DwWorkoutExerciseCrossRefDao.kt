package com.seltafen.repository.db.dao

import androidx.room.Dao
import com.seltafen.repository.db.entities.DwWorkoutDwExerciseCrossRef

@Dao
abstract class DwWorkoutExerciseCrossRefDao : BaseDao<DwWorkoutDwExerciseCrossRef>()
