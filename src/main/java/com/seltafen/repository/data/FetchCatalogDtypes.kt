/*
 * The kinds of catalog item to fetch; find maps a stored string to one, or returns null without an
 * exact match.
 */
package com.seltafen.repository.data

enum class FetchCatalogDtypes(val value: String) {
    FOOD("food"),
    RECIPE("recipe"),
    FOODRECIPE("foodrecipe");

    companion object {

        fun find(value: String?): FetchCatalogDtypes? {
            return values().firstOrNull { it.value == value }
        }
    }
}
