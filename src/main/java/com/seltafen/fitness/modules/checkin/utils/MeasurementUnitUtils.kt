/*
 * Builds the measurement lists shown around check-ins by merging the current user's own
 * measurements with trainer and user check-in settings, then labelling and unit-converting them
 * through the measurements tag wrap. getMeasurementsUnion is the hub: it takes the user's
 * measurements and folds in checkInMeasurementsArray, which itself lays user overrides over the
 * trainer config. The list builders turn that union into MeasurementModel or MeasurementWrap
 * entries. The object holds sortedMap, a priority-ordered map built once on first access and
 * replaced only through updateSortedMap; some builders return an empty list while it is null.
 */
package com.seltafen.fitness.modules.checkin.utils

import com.seltafen.fitness.modules.checkin.models.MeasurementModel
import com.seltafen.repository.components.MeasurementWrap
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.Measurements
import com.seltafen.repository.data.User
import java.util.LinkedList
import org.koin.core.KoinComponent

object MeasurementUnitUtils : KoinComponent {

    private var userData: User? = null
    /**
     * Insertion-ordered map from sortByValues; it gates two builders and supplies priorities for
     * MeasurementWrap.
     */
    private var sortedMap: HashMap<String, Measurements>? = null

    /**
     * Runs once, when the object is first touched; if no user with measurements exists then,
     * sortedMap stays null until updateSortedMap is called.
     */
    init {
        userData = UserRepository.getCurrentUser()?.user
        userData?.measurements?.let { sortedMap = sortByValues(it) }
    }

    /**
     * One model per tracked or mandatory union entry with a key, in the union's sorted order;
     * value is null when the input map lacks that key, and the result is empty when the input or
     * sortedMap is null.
     */
    fun getMeasurablesFromObject(measurement: Map<String, Double>?): List<MeasurementModel> {
        val tagWrap = TagsRepository.getTagWrap(TAGS.MEASUREMENTS.value)
        val array = arrayListOf<MeasurementModel>()
        if (measurement != null && sortedMap != null) {
            val measurements: List<Measurements> = getMeasurementsUnion(true)
            measurements.map {
                if (it.key != null)
                    array.add(
                        MeasurementModel(
                            displayName = tagWrap?.valueOf(it.key ?: ""),
                            value = measurement[it.key]?.localUnit(tagWrap?.unitTypeOf(it.key ?: "")
                                ?: ""),
                            unitType = tagWrap?.unitTypeOf(it.key ?: "") ?: "",
                            firestoreKey = it.key ?: "",
                            priority = it.priority
                        )
                    )
            }
        }
        return array
    }

    fun getMeasurementForCheckinList(measurement: Map<String, Double>?): List<MeasurementModel> {
        val tagWrap = TagsRepository.getTagWrap(TAGS.MEASUREMENTS.value)
        val array = arrayListOf<MeasurementModel>()
        val trackingMap = HashMap<String?, Long?>()
        if (measurement != null && sortedMap != null) {
            // Every tag key gets a row, tracked or not, so this list can be longer than the union.
            tagWrap?.hashMap?.keys?.forEach {
                array.add(
                    MeasurementModel(
                        displayName = tagWrap.valueOf(it ?: ""),
                        value = measurement[it]?.localUnit(tagWrap.unitTypeOf(it ?: "") ?: ""),
                        unitType = tagWrap.unitTypeOf(it ?: "") ?: "",
                        firestoreKey = it ?: ""
                    )
                )
            }
            // The full union supplies priorities, but only tracked entries get one; untracked keys
            // map to null.
            getMeasurementsUnion(false).forEach {
                if (it.tracking == true)
                    trackingMap[it.key] = it.priority
            }
            if (array.size > 1) {
                // Kotlin's sortBy ranks null before any number and is stable, so untracked rows
                // come first in tag order, then tracked ones by priority: tags A, B, C with B=2,
                // C=1 and A untracked give A, C, B.
                array.sortBy {
                    trackingMap[it.firestoreKey]
                }
            }
        }


        return array
    }


    /**
     * Unlike the other builders this does not check sortedMap or a null input; a tracked key with
     * no value gets 0.0.
     */
    fun getMeasurableWrapFromObject(measurement: Map<String, Double>?): List<MeasurementWrap> {
        val tagWrap = TagsRepository.getTagWrap(TAGS.MEASUREMENTS.value)
        val array = arrayListOf<MeasurementWrap>()
        val measurements = getMeasurementsUnion(true)

        measurements.map {
            val value = it.key ?: ""
            val v = measurement?.get(value)?.localUnit(tagWrap?.unitTypeOf(value) ?: "") ?: 0.0

            array.add(
                MeasurementWrap(
                    key = value,
                    value = v,
                    tag = tagWrap,
                    priority = sortedMap?.get(value)?.priority,
                    measurementTemplate = it
                )
            )
        }

        // Values whose keys are not among the tracked measurements
        measurement?.filterKeys {
            // Skips keys already added from the tracked union so no key appears twice.
            !array.map { it.key }.contains(it)
        }?.keys?.map {
            val value = measurement[it]?.localUnit(tagWrap?.unitTypeOf(it) ?: "") ?: 0.0
            // Extra keys are kept only with a converted value above zero, while tracked keys keep
            // 0.0.
            if (value > 0)
                array.add(
                    MeasurementWrap(
                        key = it,
                        value = value,
                        tag = tagWrap,
                        priority = sortedMap?.get(it)?.priority,
                        measurementTemplate = null
                    )
                )
        }

        return array
    }

    /**
     * With onlyTracking false every user measurement is kept; with true only those tracking
     * themselves or tracking or mandatory in the check-in config.
     */
    fun getMeasurementsUnion(onlyTracking: Boolean): List<Measurements> {
        val measurements = arrayListOf<Measurements>()

        UserRepository.getCurrentUser()?.user?.measurements?.forEach { (measureKey, measureValue) ->
            if (onlyTracking.not() || measureValue.tracking == true || isMandatoryOrTrackingMeasurement(
                    measureKey
                )
            ) {
                // The key is written onto the object taken from the user, not onto a copy.
                measureValue.key = measureKey
                measurements.add(measureValue)
            }
        }

        checkInMeasurementsArray().forEach { checkInMeasure ->
            when {
                (onlyTracking && checkInMeasure.tracking == true) || (onlyTracking.not() && (checkInMeasure.userEnabled == true || checkInMeasure.tracking == true)) -> {
                    val measure = measurements.firstOrNull { measure ->
                        measure.key == checkInMeasure.key
                    }
                    if (measure == null) {
                        val measurement = checkInMeasure.copy()
                        measurement.tracking =
                            measurement.tracking == true || checkInMeasure.tracking == true
                        measurements.add(measurement)
                    } else {
                        // Value, optional, userEnabled and unit come from the check-in config,
                        // while tracking is ORed so a tracked measurement stays tracked.
                        measure.value = checkInMeasure.value
                        measure.optional = checkInMeasure.optional
                        measure.userEnabled = checkInMeasure.userEnabled
                        measure.unit = checkInMeasure.unit
                        measure.tracking =
                            measure.tracking == true || checkInMeasure.tracking == true
                    }
                }
            }
        }
        // Relies on Measurements being Comparable; the order is whatever its compareTo defines.
        measurements.sort()
        return measurements
    }

    /**
     * Rebuilds the check-in config on each call; an empty key, an unknown key, or optional left
     * null with tracking not true all give false.
     */
    fun isMandatoryOrTrackingMeasurement(key: String): Boolean {
        val measurements = checkInMeasurementsArray()
        if (key.isNotEmpty()) {
            val measure = measurements.filter {
                it.key == key
            }.firstOrNull()
            if (measure?.optional == false || measure?.tracking == true) return true
        }
        return false
    }

    // Trainer check-in config with the user's overrides applied on top
    fun checkInMeasurementsArray(): List<Measurements> {
        val measurements = arrayListOf<Measurements>()
        val userCheckInConfig =
            UserRepository.getCurrentUser()?.user?.overrides?.checkin_config?.measurements
        val trainerCheckInConfig =
            TrainerRepository.getTrainer()?.trainer?.checkInConfig?.measurements
        // With both configs, trainer entries are copied, a user entry overrides only tracking,
        // optional and userEnabled, and user-only keys are appended as copies.
        if (userCheckInConfig != null && trainerCheckInConfig != null) {
            measurements.addAll(trainerCheckInConfig.map {
                val value = it.value.copy()
                value.key = it.key
                return@map value
            })
            userCheckInConfig.entries.forEach { measure ->
                val trainerMeasure = measurements.firstOrNull {
                    it.key == measure.key
                }
                if (trainerMeasure != null) {
                    trainerMeasure.tracking = measure.value.tracking
                    trainerMeasure.optional = measure.value.optional
                    trainerMeasure.userEnabled = measure.value.userEnabled
                } else {
                    val value = measure.value.copy()
                    value.key = measure.key
                    measurements.add(value)
                }
            }
        } else if (userCheckInConfig != null) {
            // With a single source the repository's own objects are added and given their key,
            // without copying.
            userCheckInConfig.forEach { (k, v) ->
                v.key = k
                measurements.add(v)
            }
        } else if (trainerCheckInConfig != null) {
            trainerCheckInConfig.forEach { (k, v) ->
                v.key = k
                measurements.add(v)
            }
        }
        return measurements
    }

    fun getMeasurable(): List<MeasurementModel> {

        val tagWrap = TagsRepository.getTagWrap(TAGS.MEASUREMENTS.value)
        val array = arrayListOf<MeasurementModel>()

        val measurements = getMeasurementsUnion(true)

        // Keeps entries tracking themselves or marked not optional, so a user measurement admitted
        // only because the config calls it mandatory is dropped unless its own flags qualify.
        measurements.filter {
            val key = it.key
            key != null && (it.tracking == true || it.optional == false)
        }.map {
            array.add(
                MeasurementModel(
                    displayName = tagWrap?.valueOf(it.key ?: ""),
                    unitType = tagWrap?.unitTypeOf(it.key ?: "") ?: "",
                    firestoreKey = it.key ?: "",
                    value = null,
                    target = it.target,
                    optional = it.optional,
                    priority = it.priority
                )
            )
        }

        return array
    }


    /**
     * Orders entries by ascending priority, nulls first, so w=2, h=1 yields h then w, and
     * LinkedHashMap keeps that order.
     */
    private fun sortByValues(map: HashMap<String, Measurements>): HashMap<String, Measurements> {
        val list = LinkedList(map.entries)
        if (list.size > 1) list.sortBy { it.value.priority }
        // User overrides win wholesale; trainer config is used only when the user has no override
        // map.
        val userCheckInConfig =
            UserRepository.getCurrentUser()?.user?.overrides?.checkin_config?.measurements
                ?: TrainerRepository.getTrainer()?.trainer?.checkInConfig?.measurements

        return LinkedHashMap<String, Measurements>().apply {
            list.forEach {
                this[it.key] = it.value
                if (userCheckInConfig != null) {
                    get(it.key)?.optional = userCheckInConfig[it.key]?.optional
                    if (userCheckInConfig[it.key]?.tracking == true) {
                        get(it.key)?.tracking = true
                    }
                }
            }
        }
    }

    fun updateSortedMap(user: User) {
        // If the user has no measurements, sortedMap keeps its previous value.
        sortedMap = sortByValues(user.measurements ?: return)
    }
}
