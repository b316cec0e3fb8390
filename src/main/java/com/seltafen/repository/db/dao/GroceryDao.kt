/*
 * Room data access for the grocery_data table keyed by foodId, covering lookup, replacement of the
 * stored date set, single and bulk deletion, and insertion.
 */
package com.seltafen.repository.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.seltafen.repository.db.entities.GroceryEntity

@Dao
abstract class GroceryDao : BaseDao<GroceryEntity>() {

    @Query("DELETE FROM grocery_data")
    abstract suspend fun deleteAllData()

    /**
     * Returns null when no row has this foodId.
     */
    @Query("SELECT * FROM grocery_data WHERE foodId=:foodId")
    abstract suspend fun getGroceryDataById(foodId: String): GroceryEntity?

    @Query("UPDATE grocery_data SET datelist = :dateList WHERE foodId = :foodId")
    abstract suspend fun updateGroceryDateList(foodId: String, dateList: Set<String>)


    @Query("DELETE FROM grocery_data WHERE foodId=:foodId")
    abstract suspend fun deleteGroceryData(foodId: String)


    /**
     * REPLACE makes a repeated foodId overwrite the existing row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertGroceryData(ref: GroceryEntity)
}
