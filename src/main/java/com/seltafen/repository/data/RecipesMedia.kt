package com.seltafen.repository.data

/**
 * A recipe's media: its type and its url.
 */
data class RecipesMedia(var type: String = "", var urls: String = "")
