/*
 * Reads and writes the current user's food items sub-collection. quickAccessFoodItems starts one
 * collection listener under the current user and returns the shared collection LiveData. Each
 * collection snapshot is mapped through toWrap, passed to updateCache item by item and posted as
 * one list. saveLibraryFood turns a searched library food into a UserFoodItem at the document
 * named by its fdc id and writes it with update. Both depend on UserRepository.currentUser, so
 * before the profile is loaded nothing is listened to or saved.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.components.UserFoodItemWrap
import com.seltafen.repository.components.UserWrap
import com.seltafen.repository.data.FoodType
import com.seltafen.repository.data.UserFoodItem
import com.seltafen.repository.model.search.SearchFoodItem
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot

// Foods the user made or logged, kept in the user's food items
object UserFoodItemRepository : BaseFireStoreRepository<UserFoodItemWrap>() {

    /**
     * Returns null for missing or unmappable documents. The serving wrap is looked up in the
     * SERVING tag set and is null when that set is not available.
     */
    private fun toWrap(snapshot: DocumentSnapshot): UserFoodItemWrap? {
        val item = snapshot.takeIf { it.exists() }?.toObject(UserFoodItem::class.java) ?: return null
        val serving = TagsRepository.getTagWrap(TAGS.SERVING.value)?.valueOf(item.servingId)
        return UserFoodItemWrap(snapshot.id, snapshot.reference.path, item, serving)
    }

    // All of the user's food items; the first call starts listening to them
    fun quickAccessFoodItems(): LiveData<Resource<List<UserFoodItemWrap>>> {
        // When currentUser is null nothing starts here, and the same check runs again on the next
        // call.
        if (collectionObserver == null) {
            UserRepository.currentUser?.subCollection(UserWrap.SubCollections.FOOD_ITEMS)?.let { list(it) }
        }
        return collectionLiveData
    }

    // A library food logged becomes, or updates, the user's own food item of its fdc number, at the serving logged
    fun saveLibraryFood(food: SearchFoodItem, category: String): UserFoodItemWrap? {
        // The document id is the food's fdc id, so logging the same library food again writes over
        // the same item instead of adding one.
        val path = UserRepository.currentUser?.documentOfCollection(UserWrap.SubCollections.FOOD_ITEMS, food.fdcId()) ?: return null
        // The base serving supplies label, id, macros and size; a missing label becomes an empty
        // string and a missing size becomes 0.0.
        val base = food.getBaseServing(category)
        val item = UserFoodItem(displayName = food.name, refName = food.getRefName() ?: "", serving = base.label ?: "", servingId = base.id,
            servingUnit = food.servingUnit, macros = base.macros, type = FoodType.LIBRARY.value, thumbnail = food.picThumb,
            servingType = food.servingType, lastCategory = category, fdcId = food.fdcId(), servingSize = base.servingSize ?: 0.0)
        // The wrap starts with no serving wrap. saveServing runs before update, so whatever it
        // sets on the wrap is in place when it is written.
        return UserFoodItemWrap(food.fdcId(), path, item, null).also {
            it.saveServing(food.getServing(category))
            update(it)
        }
    }

    override fun onDocumentSnapshot(remotePath: String, snapshot: DocumentSnapshot?) {
        val liveData = docsLiveData[remotePath] ?: return
        val wrap = snapshot?.let { toWrap(it) }
        liveData.setOrPost(if (wrap != null) Resource(wrap) else Resource(Exception("Food $remotePath not found")))
    }

    override fun onCollectionSnapshot(remotePath: String, snapshot: QuerySnapshot?, ld: MutableLiveData<Resource<List<UserFoodItemWrap>>>) {
        // A null snapshot posts nothing, and documents that fail toWrap are left out of the list.
        val items = snapshot?.documents?.mapNotNull { toWrap(it) } ?: return
        items.forEach { updateCache(it) }
        ld.setOrPost(Resource(items))
    }
}
