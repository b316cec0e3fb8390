/*
 * Adapts a stored UserFoodItem to the Food, Wrap and Parcelable contracts, reading most properties
 * straight from the item. Serving data flows both ways: saveServing writes the consumed label, id,
 * total size, quantity and type onto the item, and getServing reads them back, dividing the total
 * by the quantity and scaling the item's macros. When no consumed serving has been saved,
 * getServing falls back to getBaseServing. Ingredients, steps, documents and meta sit in mutable
 * fields set from outside and returned unchanged. Parceling writes id, path, item and tag value in
 * a fixed order that CREATOR reads back in that same order.
 */
package com.seltafen.repository.components

import android.os.Parcel
import android.os.Parcelable
import com.seltafen.repository.data.ConsumptionType
import com.seltafen.repository.data.Document
import com.seltafen.repository.data.Food
import com.seltafen.repository.data.Ingredients
import com.seltafen.repository.data.IngredientsV2
import com.seltafen.repository.data.Macros
import com.seltafen.repository.data.MealMeta
import com.seltafen.repository.data.Serving
import com.seltafen.repository.data.UserFoodItem
import com.seltafen.repository.data.times
import com.seltafen.repository.util.transformServingSize
import org.json.JSONObject

/**
 * When tagValue is non-null it replaces the item's serving label in the base serving.
 */
class UserFoodItemWrap(
    private val _id: String,
    private val _path: String,
    val foodItem: UserFoodItem,
    val tagValue: String?
) : Food, Wrap,
    Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserFoodItemWrap> = object : Parcelable.Creator<UserFoodItemWrap> {
            // Reads in the order writeToParcel writes: id, path, item, then the nullable tag
            // value; a null id or path makes the !! throw.
            override fun createFromParcel(parcel: Parcel): UserFoodItemWrap {
                return UserFoodItemWrap(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    UserFoodItem.CREATOR.createFromParcel(parcel),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<UserFoodItemWrap?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * These fields are null until a caller sets them, and the matching accessors below return them
     * as they are.
     */
    var ingredients: List<Ingredients>? = null
    var ingredientsV2: List<IngredientsV2>? = null
    var steps: List<String>? = null
    var document: List<Document>? = null
    var meta: Map<String, MealMeta>? = null

    override val id: String
        get() = _id

    override val remotePath: String
        get() = _path

    override fun toDataObject(): Any {
        return foodItem
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    /**
     * Returns the remote path, not the id property, so id() and id can differ.
     */
    override fun id(): String {
        return remotePath
    }

    override fun fdcId(): String {
        return foodItem.fdcId ?: ""
    }

    override val type: String
        get() = foodItem.type

    override val description: String? = null

    override val name: String
        get() = foodItem.displayName

    /**
     * Uses the item's image when it is non-empty, otherwise its thumbnail.
     */
    override val picUrl: String
        get() = if (isFirestoreImageUrl) (foodItem.image ?: "") else foodItem.thumbnail

    override val picThumb: String
        get() = foodItem.image_data ?: ""

    override val isFirestoreImageUrl: Boolean
        get() = (foodItem.image != null && foodItem.image!!.length > 0)
    override val servingUnit: String
        get() = foodItem.servingType.ifEmpty { foodItem.servingUnit }

    override val servingType: String
        get() = foodItem.servingType

    /**
     * The serving argument is ignored: the item's macros come back unscaled, or an empty Macros
     * when none are stored.
     */
    override fun getMacros(serving: Serving): Macros {
        return foodItem.macros ?: Macros()
    }

    /**
     * A non-empty consumedServing label is what marks a saved consumed serving; the category is
     * not used.
     */
    override fun getServing(category: String?): Serving {
        val tokenQty = foodItem.consumedQty
        return if (foodItem.consumedServing.length > 0) {
            // scale the base macros to one consumed serving, the stored size being that of all tokenQty of it
            val qty = foodItem.consumedServingSize / tokenQty / if (foodItem.servingSize == 0.0) 1.0 else
                foodItem
                    .servingSize
            val m =
                times(foodItem.macros ?: Macros(), if (qty == 0.0) 1.0 else qty)
            Serving(
                foodItem.consumedServingId,
                foodItem.consumedServing,
                foodItem.consumedServingSize / tokenQty,
                tokenQty,
                m,
                foodItem.selectedType ?: ConsumptionType.SERVING.value
            )
        } else {
            getBaseServing()
        }
    }

    /**
     * Built from the item's own serving id, size and quantity, ignoring category.
     */
    override fun getBaseServing(category: String?): Serving {
        val tokenQty = foodItem.quantity
        return Serving(
            foodItem.servingId,
            tagValue ?: foodItem.serving,
            foodItem.servingSize,
            tokenQty,
            foodItem.macros ?: Macros(),
            foodItem.selectedType ?: ConsumptionType.SERVING.value
        )
    }

    /**
     * Stores the total consumed size so that getServing can divide it back; for example, size 100
     * and qty 2 store 200 and 2. A missing label, id, size or qty becomes "serving", an empty id,
     * 0.0 or 1.0.
     */
    override fun saveServing(serving: Serving, category: String?) {
        foodItem.consumedServing = serving.label ?: "serving"
        foodItem.consumedServingId = serving.id ?: ""

        val servingSize = serving.servingSize ?: 0.0
        foodItem.consumedServingSize = servingSize * (serving.qty ?: 1.0)
        foodItem.consumedQty = serving.qty ?: 1.0
        foodItem.selectedType = serving.selectedType
    }

    override fun ingredients(): List<Ingredients>? {
        return ingredients
    }

    override fun ingredientsV2(): List<IngredientsV2>? {
        return ingredientsV2
    }

    override fun stepsToPrepare(): List<String>? {
        return steps
    }

    override val tags: List<String>
        get() = foodItem.systags ?: super.tags

    override val documentList: List<Document>?
        get() = document

    override fun meta(): Map<String, MealMeta>? {
        return meta
    }

    /**
     * Recomputes selectedType from the base serving's id and size and the current type (SERVING
     * when unset), then overwrites the stored value.
     */
    fun updateItem() {
        foodItem.selectedType = transformServingSize(
            getBaseServing().id ?: "",
            getBaseServing().servingSize,
            foodItem.selectedType ?: ConsumptionType.SERVING.value
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match what createFromParcel reads.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(_id)
        out.writeString(_path)
        this.foodItem.writeToParcel(out, flags)
        out.writeString(tagValue)
    }
}
