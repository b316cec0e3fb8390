/*
 * Reads and writes grocery rows, each keyed by food id with a set of date strings. It forwards to
 * the grocery DAO, except for saveGroceryLocalData. That one passes its arguments to
 * updateGroceryLocalData together with the checked flag. FitnessDB comes from Koin.
 */
package com.seltafen.repository.db

import com.seltafen.fitness.modules.grocery.viewmodel.updateGroceryLocalData
import com.seltafen.repository.db.entities.GroceryEntity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object GroceryRepository : KoinComponent {

    private val fitnessDB: FitnessDB by inject()

    /**
     * A getter, so the DAO is fetched from the database on each access instead of being stored.
     */
    private val groceryDao get() = fitnessDB.groceryDao()

    suspend fun getGroceryDataById(foodId: String): GroceryEntity? = groceryDao.getGroceryDataById(foodId)

    /**
     * Inserts a new row for this food with the given dates.
     */
    suspend fun saveGroceryData(foodId: String, dateList: Set<String>) =
        groceryDao.insertGroceryData(GroceryEntity(foodId, dateList))

    /**
     * Replaces the stored dates for an existing food id.
     */
    suspend fun updateGroceryDates(foodId: String, dateList: Set<String>) =
        groceryDao.updateGroceryDateList(foodId, dateList)

    suspend fun saveGroceryLocalData(foodId: String, dateList: Set<String>, isChecked: Boolean) =
        updateGroceryLocalData(foodId, dateList, isChecked)
}
