/*
 * Enum of recipe document types; each carries its stored string value.
 */
package com.seltafen.repository.data

enum class RecipeDocumentType(val value: String) {
    LINK("link")
}
