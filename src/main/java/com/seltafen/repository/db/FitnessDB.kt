/*
 * Declares the app's Room database with its eight entity tables and a DAO accessor for each group
 * of tables. It also satisfies RepositoryDb by exposing the workout DAO as a property. newInstance
 * builds the database file on the application context. Callers such as the repositories get one
 * instance through Koin.
 */
package com.seltafen.repository.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.seltafen.repository.db.dao.DwExerciseDao
import com.seltafen.repository.db.dao.DwWorkoutDao
import com.seltafen.repository.db.dao.DwWorkoutExerciseCrossRefDao
import com.seltafen.repository.db.dao.GroceryDao
import com.seltafen.repository.db.dao.UnreadNotificationDao
import com.seltafen.repository.db.dao.UploadFileDao
import com.seltafen.repository.db.dao.UserChatDao
import com.seltafen.repository.db.entities.DwExercise
import com.seltafen.repository.db.entities.DwWorkout
import com.seltafen.repository.db.entities.DwWorkoutDwExerciseCrossRef
import com.seltafen.repository.db.entities.GroceryEntity
import com.seltafen.repository.db.entities.GroupChat
import com.seltafen.repository.db.entities.UnreadNotification
import com.seltafen.repository.db.entities.UploadFile
import com.seltafen.repository.db.entities.UserChat

/**
 * Because exportSchema is false, no schema file is written. Version 12 must be raised whenever an
 * entity changes.
 */
@Database(
    entities = [UploadFile::class, GroupChat::class, UserChat::class, UnreadNotification::class, DwWorkout::class,
        DwExercise::class, DwWorkoutDwExerciseCrossRef::class, GroceryEntity::class],
    version = 12,
    exportSchema = false
)
abstract class FitnessDB : RoomDatabase(), RepositoryDb {

    abstract fun uploadFileDao(): UploadFileDao

    abstract fun userChatDao(): UserChatDao

    abstract fun unreadNotificationDao(): UnreadNotificationDao

    abstract fun dwWorkoutDao(): DwWorkoutDao

    /**
     * Returns the DAO for downloaded exercises.
     */
    abstract fun dwExerciseDow(): DwExerciseDao

    abstract fun dwWorkoutExerciseCrossRefDao(): DwWorkoutExerciseCrossRefDao

    abstract fun groceryDao(): GroceryDao

    /**
     * Implements the RepositoryDb property by handing back the same Room-generated DAO.
     */
    override val dwWorkoutDao: DwWorkoutDao
        get() = dwWorkoutDao()

    companion object {
        private const val DATABASE_NAME = "fitness.db"

        // Uses the application context so no activity is held. fallbackToDestructiveMigration
        // means that on a version change without a migration, Room drops and recreates all tables,
        // losing stored chats, uploads, downloads and grocery data.
        fun newInstance(context: Context): FitnessDB? =
            Room.databaseBuilder(context.applicationContext, FitnessDB::class.java, DATABASE_NAME)
                .fallbackToDestructiveMigration()
                .build()
    }
}
