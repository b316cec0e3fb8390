/*
 * Firestore section of named categories that can be turned off.
 */
package com.seltafen.repository.data

/**
 * The categories section of the trainer's page.
 */
data class Categories(
    var enabled: Boolean? = null,
    var items: List<CategoryItem>? = null
)

data class CategoryItem(
    var name: String? = null,
    var description: String? = null
)
