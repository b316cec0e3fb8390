/*
 * Converts stored metric values and unit notations to and from the current user's unit system. It
 * uses a unit table from ConfigRepository, keyed by measurement type and then by system. A raw
 * type or notation string is first normalised by mapFoodTypes, and localUnitSystem picks the
 * user's system for that type. convertFromMetric or convertToMetric then scales by the table's
 * conversion factors. localUnit turns stored values into display values and serverUnit turns
 * entered values back. With no unit config loaded, values pass through unchanged and notations
 * fall back to the input string.
 */
package com.seltafen.repository.components

import com.seltafen.repository.core.ConfigRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.config.Unit
import java.util.Locale
import kotlin.math.roundToInt
import org.json.JSONObject

/**
 * The system that stored values are in; localUnit and serverUnit skip conversion when the user's
 * system equals it.
 */
const val CURRENT_SERVER_UNIT = "metric"

/**
 * The unit conversions: for each measurement type (e.g. "meal_weight", "height"), its unit in each
 * unit system.
 */
class UnitConfigWrap(override val id: String, override val remotePath: String, val unitConfig: Map<String, Map<String, Unit>>) : Wrap {

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any = unitConfig

    // The name a unit system is shown by.
    fun displayName(unitSystem: String): String? = when (unitSystem) {
        UnitSystem.METRIC.unitName -> "Metric"
        UnitSystem.IMPERIAL.unitName -> "Imperial"
        UnitSystem.IMPERIAL_US.unitName -> "Imperial (US)"
        UnitSystem.CUSTOM.unitName -> "Custom"
        else -> null
    }
}

/**
 * Chosen from the default locale's country alone, not from the user's settings: "US" gives
 * imperial US, "LR", "MM" and "GB" give imperial, and any other country gives metric.
 */
fun checkDeviceUnitSystem(): String {
    val locale = Locale.getDefault()
    return when (locale.country) {
        "US" -> { // United States
            UnitSystem.IMPERIAL_US.unitName
        }
        "LR" -> { // Liberia
            UnitSystem.IMPERIAL.unitName
        }
        "MM" -> { // Myanmar
            UnitSystem.IMPERIAL.unitName
        }
        "GB" -> { // United Kingdom
            UnitSystem.IMPERIAL.unitName
        }
        else -> {
            UnitSystem.METRIC.unitName
        }
    }
}

//DEFAULT UNIT CONFIG
fun String.metricUnit(): Unit {
    val type = mapFoodTypes(this)
    val unitSystem = UnitSystem.METRIC.unitName
    // If the config exists but lacks this type or system, the result carries an empty notation;
    // only when no config is loaded does it carry the receiver string.
    return ConfigRepository.getUnitConfig()?.let {
        it.unitConfig[type]
            ?.get(unitSystem) ?: Unit(1.0, "")
    } ?: Unit(1.0, this)
}

fun String.imperialUnit(): Unit {
    val type = mapFoodTypes(this)
    val unitSystem = UnitSystem.IMPERIAL.unitName
    return ConfigRepository.getUnitConfig()?.let {
        it.unitConfig[type]
            ?.get(unitSystem) ?: Unit(1.0, "")
    } ?: Unit(1.0, this)
}

fun String.imperialUsUnit(): Unit {
    val type = mapFoodTypes(this)
    val unitSystem = UnitSystem.IMPERIAL_US.unitName
    return ConfigRepository.getUnitConfig()?.let {
        it.unitConfig[type]
            ?.get(unitSystem) ?: Unit(1.0, "")
    } ?: Unit(1.0, this)
}

@JvmName("metricUnitOf")
fun metricUnit(type: String): Unit = type.metricUnit()

@JvmName("imperialUnitOf")
fun imperialUnit(type: String): Unit = type.imperialUnit()

@JvmName("imperialUsUnitOf")
fun imperialUsUnit(type: String): Unit = type.imperialUsUnit()

@JvmName("mapFoodTypesOf")
fun String.mapFoodTypes(): String = mapFoodTypes(this)

/**
 * The receiver is mapped to a type only to choose the system; unitNotation then maps it again to
 * look up the notation.
 */
fun String.localUnit(): String = this.unitNotation(
    unitSystem = localUnitSystem(mapFoodTypes(this))
)

/** The notation of the user's unit for a unit type, e.g. "kg" or "lb" for "weight". */
@JvmName("localUnitOf")
fun localUnit(type: String?): String = (type ?: "").localUnit()

/** A stored (metric) value in the user's unit of [type]; a missing value is 0. */
fun localUnit(value: Number?, type: String?): Double = (value?.toDouble() ?: 0.0).localUnit(type ?: "")

fun Float.localUnit(type: String): Double = toDouble().localUnit(type)

fun Double.localUnit(type: String): Double {
    val unitType = mapFoodTypes(type)
    val unitSystem = localUnitSystem(unitType)
    return when (unitSystem) {
        // Any other result, including the empty string from an uninitialised UserRepository, goes
        // through the conversion branch.
        CURRENT_SERVER_UNIT -> {
            this
        }
        else -> {
            this.convertFromMetric(
                type = unitType,
                toSystem = unitSystem
            )
        }
    }
}

/** A value in the user's unit of [adjustedKey] as stored (metric); a missing value is 0. */
@JvmName("serverUnitOf")
fun serverUnit(value: Number?, adjustedKey: String?): Double = (value?.toDouble() ?: 0.0).serverUnit(adjustedKey ?: "")

/**
 * Inverse direction of Double.localUnit: a value in the user's unit becomes the stored metric
 * value.
 */
fun Double.serverUnit(type: String): Double {
    val unitType = mapFoodTypes(type)
    val unitSystem = localUnitSystem(unitType)
    return when (unitSystem) {
        CURRENT_SERVER_UNIT -> {
            this
        }
        else -> {
            this.convertToMetric(
                type = unitType,
                fromSystem = unitSystem
            )
        }
    }
}

fun Double.convertFromMetric(
    type: String,
    toSystem: String
): Double {
    // A blank type returns the value unchanged before any lookup.
    if (type.isBlank()) return this
    when (toSystem) {
        UnitSystem.METRIC.unitName -> {
            return this
        }
        else -> {
            val unitType = mapFoodTypes(type)
            // A missing factor counts as 1.0, and a missing config returns the value unscaled.
            ConfigRepository.getUnitConfig()?.let {
                val toConversion = it.unitConfig[unitType]
                    ?.get(toSystem)
                    ?.conversion ?: 1.0
                val fromConversion = it.unitConfig[unitType]
                    ?.get(UnitSystem.METRIC.unitName)
                    ?.conversion ?: 1.0
                // The stored value is multiplied by both the metric factor and the target factor,
                // so with a metric factor of 1 and a target factor of 2, a value of 10 becomes 20.
                return fromConversion * this * toConversion
            }
            return this
        }
    }
}

fun Double.convertToMetric(
    type: String,
    fromSystem: String
): Double {
    when (fromSystem) {
        UnitSystem.METRIC.unitName -> {
            return this
        }
        else -> {
            val unitType = mapFoodTypes(type)
            ConfigRepository.getUnitConfig()?.let {
                val toConversion = it.unitConfig[unitType]
                    ?.get(fromSystem)
                    ?.conversion ?: 1.0
                val fromConversion = it.unitConfig[unitType]
                    ?.get(UnitSystem.METRIC.unitName)
                    ?.conversion ?: 1.0
                // Divides by the source system's factor, so with a metric factor of 1 and a source
                // factor of 2, a value of 20 becomes 10.
                return fromConversion * this / toConversion
            }
            return this
        }
    }
}

fun String.unitNotation(
    unitSystem: String
): String {
    val type = mapFoodTypes(this)
    var unit = this
    ConfigRepository.getUnitConfig()?.let {
        // The config notation wins; "none" is cleared to "" only when a config is loaded, and
        // without one the receiver comes back as it was.
        if (it.unitConfig[type]?.get(unitSystem)?.unit != null) {
            unit = it.unitConfig[type]?.get(unitSystem)?.unit!!
        } else if (unit == "none") {
            unit = ""
        }
    }
    return unit
}

@JvmName("unitNotationNameOf")
fun unitNotationName(type: String, prefSystem: String?): String =
    prefSystem?.let { type.unitNotationName(it) } ?: type.unitNotationName()

fun String.unitNotationName(prefSystem: String = localUnitSystem(this)): String {
    val config = ConfigRepository.getCustomOptionsUnitConfig()?.getOptionsFor(this)
    if (!config.isNullOrEmpty()) {
        // The option whose system matches wins, an imperial US miss falls back to the imperial
        // text, and any other miss yields "". With no options at all, the receiver is returned.
        val unit = config.find { it.system == prefSystem }?.text
        if (unit != null) {
            return unit
        } else if (prefSystem == UnitSystem.IMPERIAL_US.unitName) {
            return config.find { it.system == UnitSystem.IMPERIAL.unitName }?.text ?: ""
        }
        return ""
    }
    return this
}

fun fromNotationToType(notation: String, configWrap: UnitConfigWrap): Pair<String, String>? {
    // Returns the first type and system pair whose trimmed notation matches, so duplicate
    // notations resolve by the map's iteration order.
    for ((k, v) in configWrap.unitConfig) {
        for ((k2, v2) in v) {
            if (notation.trim() == v2.unit?.trim())
                return Pair(k, k2)
        }
    }
    return null
}

@JvmName("localUnitSystemOf")
fun String.localUnitSystem(): String = localUnitSystem(this)

fun localUnitSystem(type: String): String {
    // Callers receive "" here, which matches no named system.
    if (!UserRepository.isInitialized()) {
        return ""
    }
    var unitSystem = UserRepository.getCurrentUser()?.user?.unitSystem ?: "metric"
    // Custom systems pick the unit system per measurement type
    if (unitSystem == UnitSystem.CUSTOM.unitName) {
        // Under a custom system, each measurement type has its own system, defaulting to metric.
        unitSystem = UserRepository.getCurrentUser()?.user?.unitDetails?.get(type) ?: "metric"
    }
    return unitSystem
}

fun mapFoodTypes(type: String): String {
    // For example, "oz" and "g" both become "meal_weight", a blank string becomes "none", and
    // unknown strings pass through unchanged.
    return when (type) {
        "ml", "fl oz", "fl oz (US)" -> "meal_volume"
        "g", "gm", "oz", "ounce" -> "meal_weight"
        "none", "abs" -> "none"
        else -> if (type.trim().isEmpty()) "none" else type
    }
}

fun String.getUnitSystem(): UnitSystem {
    // An unrecognised or empty system, including the uninitialised-user case, falls back to
    // METRIC.
    return when (localUnitSystem(mapFoodTypes(this))) {
        UnitSystem.METRIC.unitName -> UnitSystem.METRIC
        UnitSystem.IMPERIAL.unitName -> UnitSystem.IMPERIAL
        UnitSystem.IMPERIAL_US.unitName -> UnitSystem.IMPERIAL_US
        UnitSystem.CUSTOM.unitName -> UnitSystem.CUSTOM
        else -> UnitSystem.METRIC
    }
}

fun Double.heightNotation(): String {
    return when (localUnitSystem("height")) {
        "metric" -> {
            this.roundToInt().toString()
        }
        else -> {
            // Outside metric, the value is treated as feet and rounded to whole inches, so 5.75
            // gives 69 inches, shown as 5'9".
            val height = (this*12).roundToInt()
            "${height/12}'${height%12}\""
        }
    }
}
