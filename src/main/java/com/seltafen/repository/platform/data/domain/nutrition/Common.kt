/*
 * Arithmetic and ratio helpers for FDMacros, built on copy so the receiver is never changed. The
 * times, add and divide helpers combine all four macro fields. The percentage helpers give a
 * macro's share of energy, at 4 kcal per gram for carbs and protein and 9 for fat.
 */
package com.seltafen.repository.platform.data.domain.nutrition

operator fun FDMacros.times(times: Double) =
    this.copy(this.calories * times, this.carbs * times, this.fat * times, this.protein * times)

fun FDMacros.add(macros: FDMacros) = this.copy(
    this.calories + macros.calories,
    this.carbs + macros.carbs,
    this.fat + macros.fat,
    this.protein + macros.protein
)

fun FDMacros.divide(times: Double) =
    this.copy(this.calories / times, this.carbs / times, this.fat / times, this.protein / times)

/**
 * Derived from grams only and ignores the stored calories field, so it can differ from it.
 */
fun FDMacros.computeCalories(): Double =
    carbs * 4 + protein * 4 + fat * 9

/**
 * The percentage uses the stored calories, not computeCalories, so the three shares need not sum
 * to 100. For example, 25 g protein over 200 calories gives 100 * 100 / 200 = 50. Zero calories
 * returns 0 rather than dividing by zero.
 */
fun FDMacros.proteinPercentage(): Double {
    return when {
        this.calories == 0.0 || this.protein == 0.0 -> 0.0
        else -> 100 * ((this.protein * 4) / this.calories)
    }
}

fun FDMacros.fatPercentage(): Double {
    return when {
        this.calories == 0.0 || this.fat == 0.0 -> 0.0
        else -> 100 * ((this.fat * 9) / this.calories)
    }
}

fun FDMacros.carbsPercentage(): Double {
    return when {
        this.calories == 0.0 || this.carbs == 0.0 -> 0.0
        else -> 100 * ((this.carbs * 4) / this.calories)
    }
}

/**
 * Uses a strict > 0 test, so negative fields count as zero.
 */
fun FDMacros.isAnyNonZero() = calories > 0 || protein > 0 || fat > 0 || carbs > 0
