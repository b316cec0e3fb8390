/*
 * The catalog stores that can be fetched from, by stored name.
 */
package com.seltafen.repository.data

enum class FetchCatalogStoreType(val value: String) {
    WORKOUTS("workouts"),
    FOODRECIPES("foodrecipes")
}
