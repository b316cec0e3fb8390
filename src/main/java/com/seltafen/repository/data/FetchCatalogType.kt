/*
 * The catalog types a fetch can ask for, by stored name.
 */
package com.seltafen.repository.data

enum class FetchCatalogType(val value: String) {
    WORKOUTS("workouts"),
    FOODRECIPES("foodrecipes")
}
