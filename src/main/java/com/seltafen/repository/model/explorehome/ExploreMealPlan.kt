/*
 * A meal plan model read from JSON, which can rewrite its food items' serving data in place and
 * can be written to and rebuilt from an Android Parcel. updateMealPlan visits each group's food
 * items and hands each item's data object to transformFoodRecipe, along with the group type and
 * the meta entry keyed by that data's id. writeToParcel and Creator.createFromParcel must stay in
 * the same field order. Each nullable object or collection is written with a 0/1 presence int
 * first, and lists and maps also carry a size.
 */
package com.seltafen.repository.model.explorehome

import android.os.Parcel
import android.os.Parcelable
import com.seltafen.repository.components.imperialUnit
import com.seltafen.repository.components.imperialUsUnit
import com.seltafen.repository.components.metricUnit
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.ConsumptionType
import com.seltafen.repository.data.Document
import com.seltafen.repository.data.Macros
import com.seltafen.repository.data.MealGroupMeta
import com.seltafen.repository.data.TAGS
import com.seltafen.repository.data.config.Unit
import com.seltafen.repository.util.hasMealStandardUnitType
import com.seltafen.repository.util.validateStandardUnits
import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator
import java.util.LinkedHashMap

/**
 * Every property is nullable. Before parceling, meta and document default to empty rather than
 * null.
 */
data class ExploreMealPlan(
    @field:Json(name = "title") val title: String? = null,
    @field:Json(name = "ref_name") val ref_name: String? = null,
    @field:Json(name = "description") val description: String? = null,
    @field:Json(name = "thumbnail") var thumbnail: String? = null,
    @field:Json(name = "type") val type: String? = null,
    @field:Json(name = "diet_type") val diet_type: String? = null,
    @field:Json(name = "units") val units: String? = null,
    @field:Json(name = "macros") val macros: Macros? = null,
    @field:Json(name = "systags") val tags: List<String>? = null,
    @field:Json(name = "groups") val groups: List<ExploreMealGroup>? = null,
    @field:Json(name = "meta") val meta: Map<String, MealGroupMeta?>? = emptyMap(),
    @field:Json(name = "document") val document: List<Document>? = emptyList()
) : Parcelable {
    // Falls back to the trainer's nutrition image when no thumbnail is set.
    fun updateThumbnail() {
        // An empty string counts as missing too. The result can still be null if any link in the
        // trainer chain is null.
        thumbnail =
            if (thumbnail.isNullOrEmpty()) TrainerRepository.trainer?.trainer?.appConfig?.fallbackImages?.nutritionImage
            else thumbnail
    }

    /**
     * When an item has a non-empty alternatives list, only its alternatives are transformed and
     * the item's own data is left as it was. Each change is made in place on the existing objects.
     */
    fun updateMealPlan() {
        groups?.forEach { group ->
            group.food_items?.forEach {
                if (!it.alternatives.isNullOrEmpty()) {
                    it.alternatives?.forEach { alternate ->
                        alternate?.data?.transformFoodRecipe(alternate, group.type ?: "",
                            meta?.get(alternate?.data?.id))
                    }
                } else {
                    it?.data?.transformFoodRecipe(it, group.type ?: "",
                        meta?.get(it?.data?.id))
                }
            }
        }
    }

    /**
     * Sets selectedType, serving, label, quantity and serving_size on this data object from the
     * food item's serving unit and quantity.
     */
    private fun ExploreMealFoodItemData.transformFoodRecipe(
        foodItem: ExploreMealFoodItem,
        category: String,
        groupMeta: MealGroupMeta?
    ) {
        // This sets SERVING_SIZE from the data's current serving; the block below can override it.
        when {
            hasMealStandardUnitType(
                serving,
                serving_size
            ) -> selectedType = ConsumptionType.SERVING_SIZE.value
        }

        // A null or non-positive serving_unit_quantity skips everything below, so the data keeps
        // its own serving values.
        if ((foodItem.serving_unit_quantity ?: 0.0) > 0) {
            serving = foodItem.serving_unit
            label = TagsRepository.getTagWrap(TAGS.SERVING.value)?.valueOf(foodItem.serving_unit)
            quantity = foodItem.serving_unit_quantity
            selectedType = ConsumptionType.SERVING.value

            if (hasMealStandardUnitType(
                    foodItem.serving_unit,
                    serving_size
                )
            ) {
                selectedType = ConsumptionType.SERVING_SIZE.value

                // The default is the item's serving quantity. It changes only when the unit pair's
                // second flag is true.
                var fOneUnitQty: Double = foodItem.serving_unit_quantity ?: 1.0
                var fServingUnit = 1.0
                var processingUnit: Unit? = null

                // When the returned pair's second flag is true, the label is swapped for its
                // metric unit name. The quantity is then divided by the imperial or US conversion
                // factor of the pair's first value. For example, quantity 2.0 with conversion 0.5
                // gives fOneUnitQty 4.0.
                validateStandardUnits(foodItem.serving_unit ?: "")?.apply {
                    if (second) {
                        processingUnit = label?.metricUnit()
                        label = processingUnit?.unit
                        processingUnit =
                            if (foodItem.serving_unit?.endsWith("_us", true) == true) {
                                first.imperialUsUnit()
                            } else {
                                first.imperialUnit()
                            }
                        fServingUnit = processingUnit?.conversion ?: 1.0
                        // Here quantity already holds serving_unit_quantity, which was set above.
                        fOneUnitQty = quantity?.let { it / fServingUnit } ?: 1.0
                    }
                }
                // A null serving_size is treated as 1.0. With fOneUnitQty 4.0 and serving_size
                // 2.0, quantity becomes 2.0. If serving_size is zero or negative, quantity becomes
                // 1.0 and serving_size takes fOneUnitQty.
                if ((serving_size ?: 1.0) > 0.0) {
                    quantity = fOneUnitQty / (serving_size ?: 1.0)
                } else {
                    quantity = 1.0
                    serving_size = fOneUnitQty
                }
            } else {
                // Scales serving_size by the group meta quantity for this category. For example,
                // meta quantity 3, serving_size 100 and serving_unit_quantity 2 give 150.0. With
                // no meta for the category, serving_size becomes 0.0.
                serving_size = groupMeta?.groups?.get(category)?.quantity?.let {
                    it * (serving_size ?: 0.0) / (foodItem.serving_unit_quantity ?: 1.0)
                } ?: 0.0
            }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Any change to the order or the presence flags here must be mirrored in
     * Creator.createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(ref_name)
        out.writeString(description)
        out.writeString(thumbnail)
        out.writeString(type)
        out.writeString(diet_type)
        out.writeString(units)
        out.run {
            // 0 marks null; 1 is followed by the object's own parcel data.
            if (macros == null) out.writeInt(0)
            else {
                out.writeInt(1)
                macros.writeToParcel(out, flags)
            }
        }
        // writeStringList handles null itself, and createStringArrayList restores it as null.
        out.writeStringList(tags)
        out.run {
            if (groups == null)
                writeInt(0)
            else {
                writeInt(1)
                // The size goes before the elements so the reader knows how many to read.
                writeInt(groups.size)
                groups.forEach { it.writeToParcel(out, flags) }
            }
        }
        out.run {
            if (meta == null)
                writeInt(0)
            else {
                writeInt(1)
                writeInt(meta.size)
                // Each entry is written as its key, then a presence flag, then the value if it is
                // present.
                meta.forEach { (t, u) ->
                    writeString(t)

                    if (u == null) writeInt(0)
                    else {
                        writeInt(1)
                        u.writeToParcel(out, flags)
                    }
                }
            }
        }

        out.run {
            if (document == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(document.size)
                document.forEach { it.writeToParcel(out, flags) }
            }
        }
    }

    class Creator : Parcelable.Creator<ExploreMealPlan> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ExploreMealPlan {
            return ExploreMealPlan(
                title = parcel.readString(),
                ref_name = parcel.readString(),
                description = parcel.readString(),
                thumbnail = parcel.readString(),
                type = parcel.readString(),
                diet_type = parcel.readString(),
                units = parcel.readString(),
                macros = if (parcel.readInt() == 0) null else Macros.CREATOR.createFromParcel(
                    parcel
                ),
                tags = parcel.createStringArrayList(),
                groups = if (parcel.readInt() == 0) null else arrayListOf<ExploreMealGroup>().apply {
                    // The range is built once, so the count is read a single time before any group
                    // is read.
                    for (i in 0 until parcel.readInt())
                        add(ExploreMealGroup.CREATOR.createFromParcel(parcel))
                },
                meta =
                if (parcel.readInt() == 0) null
                else {
                    val readInt = parcel.readInt()
                    // A LinkedHashMap keeps the entries in the order they were written.
                    var hashMap: LinkedHashMap<String?, MealGroupMeta?>? = LinkedHashMap(readInt)
                    for (i in 0 until readInt) {
                        hashMap?.put(
                            parcel.readString(), if (parcel.readInt() == 0) null
                            else parcelableCreator<MealGroupMeta>().createFromParcel(parcel)
                        )
                    }
                    // The unchecked cast holds because the keys were written from a map with
                    // non-null String keys.
                    hashMap as Map<String, MealGroupMeta?>?
                },
                document = if (parcel.readInt() == 0) null else arrayListOf<Document>().apply {
                    for (i in 0 until parcel.readInt())
                        add(Document.CREATOR.createFromParcel(parcel))
                }
            )
        }

        override fun newArray(size: Int): Array<ExploreMealPlan?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ExploreMealPlan> = Creator()
    }
}
