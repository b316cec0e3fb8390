/*
 * Takes a resolved media URL and either passes it to the view model's video check or puts a header
 * cell at the front of the shared cell list. The header is a multi-image cell for a recipe with
 * several images, a single image cell, or a placeholder. It inserts at index 0 of the list it was
 * given, so the caller's own list is changed in place.
 */
package com.seltafen.fitness.nutrition.vms

import com.seltafen.fitness.nutrition.DummyCell
import com.seltafen.fitness.nutrition.MediaImageCell
import com.seltafen.fitness.nutrition.MediaMultiImageCell
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.enums.MediaEnums
import com.seltafen.fitness.ui.enums.toMediaEnum
import com.seltafen.repository.data.ExploreFood
import com.seltafen.repository.data.FoodType
import com.seltafen.repository.data.Media
import com.seltafen.repository.model.search.SearchFoodItem

class ExploreFoodMediaLambda(
    private val food: ExploreFood,
    private val media: Media,
    private val foodItem: SearchFoodItem,
    private val model: FoodDetailViewModel,
    private val cellList: java.util.ArrayList<Cell>
) : (String) -> Unit {
    override fun invoke(value: String) {
        var usList = mutableListOf(food.picUrl ?: "")
        var videoUrl: String? = value
        // Image media shows the item's images instead of a video
        if (media.type == MediaEnums.IMAGE.value) {
            videoUrl = null
            // Empty or null URLs are dropped, so an item with no usable media gets an empty list
            // and falls through to the DummyCell branch.
            usList = foodItem.media?.map { it.url ?: "" }?.filter { it.isNotEmpty() }?.toMutableList() ?: mutableListOf()
        }
        if (!videoUrl.isNullOrEmpty()) {
            model.checkForVideo(videoUrl, media.toMediaEnum())
        } else if (usList.size > 1 && food.type == FoodType.RECIPE.value) {
            cellList.add(0, MediaMultiImageCell(usList))
        } else if (usList.getOrNull(0)?.isNotEmpty() == true) {
            usList[0]?.let {
                // The flag is true for every food type except recipe.
                cellList.add(0, MediaImageCell(it, food.type != FoodType.RECIPE.value))
            }
        } else {
            cellList.add(0, DummyCell())
        }
    }
}
