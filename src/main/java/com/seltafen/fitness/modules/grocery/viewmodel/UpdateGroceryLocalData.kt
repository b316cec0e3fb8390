/*
 * Adds the given dates to, or removes them from, the locally stored grocery record for one food,
 * and creates the record from those dates when none exists yet.
 */
package com.seltafen.fitness.modules.grocery.viewmodel

import com.seltafen.repository.db.GroceryRepository

suspend fun updateGroceryLocalData(foodId:String,dateList:Set<String>,isChecked: Boolean) {
    val groceryList = GroceryRepository.getGroceryDataById(foodId)
    if(groceryList == null) {
        GroceryRepository.saveGroceryData(foodId, dateList)
    }
    else
    {
        // A record with no date list is treated as empty before merging.
        val localSet = groceryList.dateList?: mutableSetOf()

        val finalSet = if(isChecked) {
            localSet.union(dateList)
        }
        else
        {
            localSet.subtract(dateList)
        }

        GroceryRepository.updateGroceryDates(foodId,finalSet.toMutableSet())
    }
}
