package com.seltafen.repository.data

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

/**
 * Uses 4 kcal per gram for carbs and protein and 9 for fat. For example, 50 carbs, 25 protein and
 * 10 fat give 390.
 */
fun Macros.computeCalories(): Double {
    return this.carbs * 4 + this.protein * 4 + this.fat * 9
}

/**
 * The guard checks the stored calories, but the share is taken of the calories computed from
 * grams. With 25 protein out of 390, the result is about 25.6.
 */
fun Macros.proteinPercentage(): Double {
    if(this.calories == 0.0 || this.protein == 0.0) {return 0.0}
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

/**
 * Negative values do not count as non-zero here.
 */
fun Macros.isAnyNonZero(): Boolean {
    return this.calories > 0 || this.protein > 0 || this.fat > 0 || this.carbs > 0
}
