/*
 * Applies the shared DAO operations to DwExercise and adds a blocking replace insert for use
 * outside coroutines.
 */
package com.seltafen.repository.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.seltafen.repository.db.entities.DwExercise

@Dao
abstract class DwExerciseDao : BaseDao<DwExercise>() {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOrReplace(exercise: DwExercise)
}
