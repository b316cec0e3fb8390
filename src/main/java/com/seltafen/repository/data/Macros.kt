/*
 * Represents a nutrition total as four doubles and supplies arithmetic and percentage helpers on
 * it. Values arrive either through parse, which reads a stored map, or through hand-written
 * Parcelable code. The copy-based helpers scale, add or divide all four fields together and return
 * a new instance without changing the receiver. The percentage helpers derive energy from grams
 * via computeCalories rather than from the stored calories field, which only forces them to zero.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Calories (kcal) and grams of carbs, fat and protein.
 */
data class Macros(
    var calories: Double = 0.0,
    var carbs: Double = 0.0,
    var fat: Double = 0.0,
    var protein: Double = 0.0
) : Parcelable, Serializable {

    /**
     * Writes in the order createFromParcel reads them back; reordering either side swaps fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(calories)
        parcel.writeDouble(carbs)
        parcel.writeDouble(fat)
        parcel.writeDouble(protein)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Macros> {
            override fun createFromParcel(parcel: Parcel) =
                Macros(parcel.readDouble(), parcel.readDouble(), parcel.readDouble(), parcel.readDouble())

            override fun newArray(size: Int): Array<Macros?> = arrayOfNulls(size)
        }

        // A stored macros map; missing values count as 0.
        fun parse(any: Any?): Macros {
            // Anything that is not a map, including null, yields all zeros.
            val map = any as? Map<*, *>
            fun value(key: String) = (map?.get(key) as? Number)?.toDouble() ?: 0.0
            return Macros(value("calories"), value("carbs"), value("fat"), value("protein"))
        }
    }
}

/**
 * The extension add and times compile to the same static JVM signatures, so these wrappers need
 * distinct JVM names.
 */
@JvmName("addOf")
fun add(macros: Macros, other: Macros): Macros = macros.add(other)

@JvmName("timesOf")
fun times(macros: Macros, times: Double): Macros = macros.times(times)

operator fun Macros.times(times: Double): Macros {
    return this.copy(
        calories = this.calories * times,
        carbs = this.carbs * times,
        fat = this.fat * times,
        protein = this.protein * times
    )
}

fun Macros.add(macros: Macros): Macros {
    return this.copy(
        calories = this.calories + macros.calories,
        carbs = this.carbs + macros.carbs,
        fat = this.fat + macros.fat,
        protein = this.protein + macros.protein
    )
}
fun Macros.divide(times: Double): Macros {
    return this.copy(
        calories = this.calories / times,
        carbs = this.carbs / times,
        fat = this.fat / times,
        protein = this.protein / times
    )
}

fun Macros.computeCalories(): Double {
    return this.carbs * 4 + this.protein * 4 + this.fat * 9
}

fun Macros.proteinPercentage(): Double {
    if(this.calories == 0.0 || this.protein == 0.0) {return 0.0}
    // Example: carbs 10 g, protein 10 g and fat 0 give 80 kcal, so protein is 50%.
    return 100 * (this.protein * 4 / this.computeCalories())
}

// Fat takes whatever share protein and carbs leave
fun Macros.fatPercentage(): Double {
    if(this.calories == 0.0 || this.fat == 0.0) {return 0.0}
    return 100 - this.proteinPercentage() - this.carbsPercentage()
}

fun Macros.carbsPercentage(): Double {
    if(this.calories == 0.0 || this.carbs == 0.0) {return 0.0}
    return 100 * (this.carbs * 4 / this.computeCalories())
}

fun Macros.isAnyNonZero(): Boolean {
    // Only positive values count; negatives leave it false.
    return this.calories > 0 || this.protein > 0 || this.fat > 0 || this.carbs > 0
}
