/*
 * Serves the trainer's food and recipe documents through the base repository's document listeners.
 * Each one carries the serving label looked up in the trainer's serving tag.
 */
package com.seltafen.repository.core

import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.FoodRecipeWrap
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.data.Recipe
import com.seltafen.repository.platform.data.domain.FBCollection
import com.google.firebase.firestore.DocumentSnapshot

// The trainer's foods and recipes, with their serving's label
object FoodRecipeRepository : BaseFireStoreRepository<FoodRecipeWrap>() {

    /**
     * Matches only when the recipe collection name is a whole inner path segment. A path that
     * starts with that name has no leading slash and does not match.
     */
    fun isFoodRecipe(path: String): Boolean = path.contains("/${FBCollection.Recipe.name}/")

    // Forgets the serving chosen per meal category on each loaded food
    fun clearCategoryMapping() {
        // Only foods that have already loaded are touched. The maps are cleared in place, so
        // observers are not notified.
        docsLiveData.values.forEach { it.value?.data?.categoryQtyMap?.clear() }
    }

    override fun onDocumentSnapshot(remotePath: String, snapshot: DocumentSnapshot?) {
        val liveData = docsLiveData[remotePath] ?: return
        val recipe = snapshot?.takeIf { it.exists() }?.toObject(Recipe::class.java)
        if (recipe == null) {
            liveData.setOrPost(Resource(Exception("Food $remotePath not found")))
            return
        }
        // The label is null when there is no trainer or serving tag, and the food is still
        // delivered.
        val serving = TagsRepository.getTagWrap(TAGS.SERVING.value)?.valueOf(recipe.serving)
        liveData.setOrPost(Resource(FoodRecipeWrap(snapshot.id, remotePath, recipe, serving)))
    }
}
