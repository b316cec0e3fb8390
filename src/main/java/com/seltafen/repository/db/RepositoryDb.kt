/*
 * Lets callers reach the workout DAO through an interface rather than a concrete database.
 */
package com.seltafen.repository.db

import com.seltafen.repository.db.dao.DwWorkoutDao

interface RepositoryDb {
    val dwWorkoutDao: DwWorkoutDao
}
