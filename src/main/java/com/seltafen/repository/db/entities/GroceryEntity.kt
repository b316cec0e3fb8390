/*
 * Room row for grocery_data keyed by foodId, with an optional set of date strings; Serializable
 * lets it be passed as a serializable extra.
 */
package com.seltafen.repository.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "grocery_data")
data class GroceryEntity(
    @PrimaryKey var foodId:String,
    var dateList: Set<String>? = null
):Serializable
