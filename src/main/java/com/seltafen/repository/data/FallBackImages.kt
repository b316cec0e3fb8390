package com.seltafen.repository.data

/**
 * Images shown where an item has none of its own.
 */
data class FallBackImages(
    var workoutImage: String? = null,
    var nutritionImage: String? = null,
    var stepsImage: String? = null,
    var woDoneImage: String? = null,
    var waterImage: String? = null,
    var flightsImage: String? = null,
    var energyImage: String? = null,
    var distanceImage: String? = null
)
