/*
 * Declares the workout queries: a blocking replace insert, reads of all workouts, and reads of one
 * workout by woId. Each read returns its result either directly or as LiveData that refreshes when
 * the tables change. The two reads that pair a workout with its exercises are marked @Transaction,
 * so their separate queries see one consistent state.
 */
package com.seltafen.repository.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.seltafen.repository.db.entities.DwWorkout;
import com.seltafen.repository.db.entities.DwWorkoutWithDwExercise;

import java.util.List;

@Dao
public abstract class DwWorkoutDao extends BaseDao<DwWorkout> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertOrReplace(DwWorkout workout);

    @Query("SELECT * FROM DwWorkout")
    public abstract List<DwWorkout> getAllWorkouts();

    @Query("SELECT * FROM DwWorkout")
    public abstract LiveData<List<DwWorkout>> getAllWorkoutsLive();

    /**
     * Returns null when no row has this woId.
     */
    @Query("SELECT * FROM DwWorkout WHERE woId = :woId")
    public abstract DwWorkout getWorkoutForId(String woId);

    @Transaction
    @Query("SELECT * FROM DwWorkout WHERE woId = :woId")
    public abstract DwWorkoutWithDwExercise getWorkoutsWithExerciseForId(String woId);

    @Transaction
    @Query("SELECT * FROM DwWorkout WHERE woId = :woId")
    public abstract LiveData<DwWorkoutWithDwExercise> getWorkoutsWithExerciseForIdLive(String woId);
}
