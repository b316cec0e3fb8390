/*
 * Builds the progress detail for one selected measurement from the measurement aggregate: the
 * header summary, a dated log list and graph points with a goal value. setMeasurement or
 * changeSelectedMeasurementType stores the selection and subscribes mPlanLive to the active plan.
 * Each successful plan emission subscribes mMeasurementLogListLive to the measurement aggregate,
 * and each successful aggregate emission runs getMeasurementData. That method rebuilds
 * mMeasurementProgressionModelList, the log list and the graph list, then posts the log list, the
 * graph pair and the header. MediatorLiveData only forwards source emissions while it has active
 * observers, so nothing loads until mPlanLive and mMeasurementLogListLive are observed.
 */
package com.seltafen.fitness.modules.progress.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.checkin.utils.MeasurementUnitUtils
import com.seltafen.fitness.modules.progress.ProgressUtils
import com.seltafen.fitness.modules.progress.cell.GraphLogCell
import com.seltafen.fitness.modules.progress.model.GraphEntryModel
import com.seltafen.fitness.modules.progress.model.GraphHeaderModel
import com.seltafen.fitness.modules.progress.model.ProgressionMeasurementModel
import com.seltafen.fitness.modules.progress.model.ProgressionValueModel
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.extension.toDecimalOrIntString
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.BaseAggregateWrap
import com.seltafen.repository.components.MeasurementAggregateWrap
import com.seltafen.repository.components.PlanWrap
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.UserRepository
import kotlin.math.abs

class MeasurementProgressionDetailViewModel(val app: Application) :
  BaseScopeViewModel(app) {
  /**
   * Holds a display name, not a storage key: getMeasurementData matches it against displayName,
   * and getSelectedMeasurementKey maps it back to firestoreKey.
   */
  private var mSelectedMeasurementKey: String = ""

  val mPlanLive = MediatorLiveData<PlanWrap>()
  private val mMeasurementLogList = mutableListOf<GraphLogCell>()
  val mMeasurementLogListLive = MediatorLiveData<List<GraphLogCell>>()
  /**
   * The Triple holds the header, the isPositiveChange verdict (null means no verdict) and whether
   * the rounded end value is above the start value.
   */
  val mHeaderModelLive =
    MutableLiveData<Event<Triple<GraphHeaderModel, Boolean?, Boolean>>>()
  private var mGraphModel = mutableListOf<GraphEntryModel>()
  val mGraphModelLive =
    MutableLiveData<Pair<List<GraphEntryModel>, Double>>() // Double for target/goal value

  /**
   * Replaced by setMeasurement, then cleared and refilled with one entry per measurable on every
   * aggregate emission.
   */
  private var mMeasurementProgressionModelList =
    mutableListOf<ProgressionMeasurementModel>()

  fun setMeasurement(
    list: MutableList<ProgressionMeasurementModel>,
    selectedMeasurementKey: String?
  ) {
    // An empty list leaves the previous list and selection untouched; it also guards the index 0
    // read in changeSelectedMeasurementType.
    if (list.isEmpty()) {
      return
    }
    mMeasurementProgressionModelList = list

    changeSelectedMeasurementType(selectedMeasurementKey)
  }

  fun changeSelectedMeasurementType(selectedMeasurementKey: String?) {
    // A null key falls back to the first model's name, so this needs a non-empty list whenever the
    // key is null.
    this.mSelectedMeasurementKey =
      selectedMeasurementKey ?: mMeasurementProgressionModelList[0].name
    observePlanLiveData()
  }

  /**
   * Builds the header from the selected model; a null model, such as when no model's name matches
   * the selection, posts a dash placeholder.
   */
  private fun getHeaderData(value: ProgressionMeasurementModel?) {
    if (value == null) {
      val header = GraphHeaderModel(" - ", "", "", "")
      val triple =
        Triple<GraphHeaderModel, Boolean?, Boolean>(header, null, false)
      mHeaderModelLive.postValue(Event(triple))
      return
    }
    // A measurable with no readings still reports whether a non-zero target exists.
    if (value.startValue == null && value.endValue == null) {
      //  empty case
      val header =
        GraphHeaderModel(
          " - ", "", "", "", value.target != null && value.target != 0.0
        )
      val triple =
        Triple<GraphHeaderModel, Boolean?, Boolean>(header, null, false)
      mHeaderModelLive.postValue(Event(triple))
      return
    }
    // Values are converted to the local unit, rounded to one decimal and parsed back, so the
    // differences below use the displayed precision.
    val originalStartValue = value.startValue?.let {
      toDecimalOrIntString(it.value.localUnit(value.unitType), 1)?.localeDouble()
    }
    val originalEndValue = value.endValue?.let {
      toDecimalOrIntString(it.value.localUnit(value.unitType), 1)?.localeDouble()
    }
    val target =
      if (value.target == null || value.target == 0.0) {
        null
      } else {
        toDecimalOrIntString(value.target.localUnit(value.unitType), 1).localeDouble()
      }

    // The header shows the latest reading: the end value if there is one, otherwise the start
    // value.
    val modelValue =
      ((value.endValue ?: value.startValue)?.value ?: 0).getLogValueForMeasurement(value.unitType)

    val date =
      DateHelper.formatDate(
        "yyyyMMdd", "dd MMM yyyy", (value.endValue
          ?: value.startValue)?.date
      ) ?: ""
    // endValue exists only with two or more readings. Example: start 80, end 75, target 70 gives
    // diff 5 and a target distance of 10, so the text is " 5 / 10 " followed by the unit label.
    val progress = if (value.endValue == null) {
      ""
    } else {
      val diffValue =
        toDecimalOrIntString(abs((originalEndValue ?: 0.0) - (originalStartValue ?: 0.0)), 1)
      val diffValueTarget = if (target == null || value.startValue == null) {
        null
      } else {
        abs(target - (originalStartValue ?: 0.0))
      }
      // The target distance is hidden only when the change is explicitly negative; a null verdict
      // still shows it.
      val targetDifferenceVisible = if (value.isPositiveChange == false) {
        null
      } else {
        diffValueTarget
      }
      TextUtils.concat(
        " ",
        diffValue,
        " ",
        if (targetDifferenceVisible != null && targetDifferenceVisible != 0.0) {
          TextUtils.concat(
            "/",
            " ",
            toDecimalOrIntString(targetDifferenceVisible, 1),
            " "
          )
        } else {
          ""
        },
        localUnit(value.unitType)
      ).toString()
    }

    // The day count runs from the start date to the end date, both in yyyyMMdd form.
    val targetDuration = if (value.endValue == null) {
      ""
    } else {
      val diffDate =
        DateHelper.getDaysDifference(
          value.endValue.date, value.startValue?.date, "yyyyMMdd"
        )
      ProgressUtils.getProgressionDayDurationValue(diffDate)
    }
    val headerModel =
      GraphHeaderModel(
        value = modelValue,
        date = date,
        progress = progress,
        targetDuration = targetDuration,
        targetSet = value.target != null && value.target != 0.0
      )
    // Equal rounded values give false, so no arrow is shown.
    val showArrow = (originalEndValue ?: 0.0) > (originalStartValue ?: 0.0)

    val triple =
      Triple<GraphHeaderModel, Boolean?, Boolean>(
        headerModel, value.isPositiveChange, showArrow
      )
    mHeaderModelLive.postValue(Event(triple))
  }

  private fun observePlanLiveData() {
    // If activePlan() returns null, nothing is subscribed and no measurement data is loaded.
    PlanRepository.activePlan()?.let { livedata ->
      mPlanLive.removeSource(livedata)
      mPlanLive.addSource(livedata) {
        if (it.isSuccessful()) {
          loadMeasurementAggregate()
        }
      }
    }
  }

  private fun loadMeasurementAggregate() {
    AggregateRepository.observeMeasurements().also { livedata ->
      mMeasurementLogListLive.removeSource(livedata)
      mMeasurementLogListLive.addSource(livedata) {
        if (it.isSuccessful()) {
          getMeasurementData(it.data() as BaseAggregateWrap)
        }
      }
    }
  }

  private fun getMeasurementData(measurementAggregateWrap: BaseAggregateWrap) {
    // The same list objects are cleared and refilled, then posted again, so observers receive the
    // same list instances each time.
    mMeasurementLogList.clear()
    mGraphModel.clear()
    // The current user's settings are applied to MeasurementUnitUtils before getMeasurable() is
    // read.
    UserRepository.getCurrentUser()?.let { wrap ->
      MeasurementUnitUtils.updateSortedMap(wrap.user)
    }
    val availableMeasurable = MeasurementUnitUtils.getMeasurable()
    val measurable =
      availableMeasurable.firstOrNull { it.displayName == mSelectedMeasurementKey }
    // Regroups the date-keyed aggregate into measurement key, then date, then raw value.
    val map = hashMapOf<String, HashMap<String, Any>>()
    val measurementAggregate =
      measurementAggregateWrap as? MeasurementAggregateWrap

    measurementAggregate?.measurementAggregate?.keys?.toList()?.sortedBy { it }
      ?.forEach { datewithMeasurement ->
        (measurementAggregate.measurementAggregate[datewithMeasurement] as HashMap<String, Any>?)?.keys?.forEach { measurementKey ->
          val currentValue =
            (measurementAggregate.measurementAggregate[datewithMeasurement] as HashMap<String, Any>?)?.get(
              measurementKey
            )
          // Null or zero readings are skipped for this key only. Non-numeric values are kept here
          // and later parse to 0.0 as start or end values.
          if (currentValue == null || currentValue.toString()
              .toDoubleOrNull() == 0.0
          ) {
            return@forEach
          } else {
            if (map[measurementKey] == null) {
              map[measurementKey] = hashMapOf(datewithMeasurement to currentValue)
            } else {
              map[measurementKey]?.put(datewithMeasurement, currentValue)
            }
          }
        }
      }

    mMeasurementProgressionModelList.clear()
    // Every measurable gets a model; one without readings gets null start, end and verdict.
    availableMeasurable.forEach { modelItem ->
      if (map[modelItem.firestoreKey] != null) {
        val modelItemMap = map[modelItem.firestoreKey] ?: hashMapOf()
        val sortedKeyList = modelItemMap.keys.toList().sortedBy { it }
        val moreThanOneEntry = sortedKeyList.size > 1
        // Dates are yyyyMMdd strings, so a plain string sort is chronological: the first key is
        // the start and the last key is the end.
        val startValueKey = sortedKeyList.first()
        val startValue =
          ProgressionValueModel(startValueKey, modelItemMap[startValueKey].toString().toDoubleOrNull() ?: 0.0)
        val endValue =
          if (moreThanOneEntry) {
            val endValueKey = sortedKeyList.last()
            ProgressionValueModel(endValueKey, modelItemMap[endValueKey].toString().toDoubleOrNull() ?: 0.0)
          } else {
            null
          }

        // With no target, a rise counts as positive. If the target is at or above both readings, a
        // rise is positive. If it is at or below both, a fall is positive. Strictly between them
        // is always true: for example, target 70, start 60, end 80 gives true. Equal start and end
        // give null.
        val isPositiveChange =
          if (moreThanOneEntry) {
            if (modelItem.target == null || modelItem.target == 0.0) {
              if ((endValue?.value ?: 0.0) == startValue.value) {
                null
              } else {
                (endValue?.value ?: 0.0) > startValue.value
              }
            } else if (endValue != null) {
              if (modelItem.target == maxOf(
                  modelItem.target ?: 0.0, startValue.value, endValue.value
                )
              ) {
                if (endValue.value == startValue.value) {
                  null
                } else {
                  endValue.value > startValue.value
                }
              } else {
                if (modelItem.target != minOf(
                    modelItem.target ?: 0.0, startValue.value, endValue.value
                  )
                ) {
                  true
                } else {
                  if (endValue.value == startValue.value) {
                    null
                  } else {
                    endValue.value < startValue.value
                  }
                }
              }
            } else {
              null
            }
          } else {
            null
          }
        mMeasurementProgressionModelList.add(
          ProgressionMeasurementModel(
            modelItem.firestoreKey,
            modelItem.displayName ?: " - ",
            startValue,
            endValue,
            isPositiveChange,
            modelItem.target,
            modelItem.unitType,
            modelItem.priority
          )
        )
      } else {
        mMeasurementProgressionModelList.add(
          ProgressionMeasurementModel(
            modelItem.firestoreKey,
            modelItem.displayName ?: " - ",
            null,
            null,
            null,
            modelItem.target,
            modelItem.unitType,
            modelItem.priority
          )
        )
      }
    }

    // The goal is taken from the selected measurable only.
    var targetValue =  measurable?.target
    measurable?.let {
      // A second pass over the sorted dates fills the log and graph for the selected measurable
      // only, using the same null and zero skip rule.
      measurementAggregate?.measurementAggregate?.keys?.toList()
        ?.sortedBy { it }
        ?.forEach { datewithMeasurement ->
          val currentValue =
            (measurementAggregate.measurementAggregate[datewithMeasurement] as HashMap<String, Any>?)?.get(
              measurable.firestoreKey
            )
          if (currentValue == null || currentValue.toString()
              .toDoubleOrNull() == 0.0
          ) {
            return@forEach
          }
          mMeasurementLogList.add(
            GraphLogCell(
              DateHelper.formatDate(
                "yyyyMMdd", "dd MMM yyyy", datewithMeasurement
              ) ?: "",
              currentValue.getLogValueForMeasurement(measurable.unitType)
            )
          )

          mGraphModel.add(
            GraphEntryModel(
              datewithMeasurement, currentValue.getGraphValueForMeasurement(measurable.unitType)
            )
          )
        }
    }
    // Matches the rebuilt models by display name; with no selected measurable this is null and the
    // header becomes the placeholder.
    val measurableIndex =
      mMeasurementProgressionModelList.firstOrNull { it.name == measurable?.displayName }
    mMeasurementLogListLive.postValue(mMeasurementLogList)
    // The goal is 0.0 when there is no target or the unit type is blank.
    mGraphModelLive.postValue(
      Pair(mGraphModel, (targetValue ?: 0.0).getGoalValueForMeasurement(measurable?.unitType))
    )
    getHeaderData(measurableIndex)
  }

  /**
   * The unit type "none" shows only the number; any other unit appends its local label; a
   * non-numeric value shows " - ".
   */
  private fun Any.getLogValueForMeasurement(unitType: String?): String {
    return this.toString().toDoubleOrNull()?.localUnit(unitType ?: "")
      ?.let { result ->
        if (unitType == "none") {
          toDecimalOrIntString(result, 1)
        } else {
          "${toDecimalOrIntString(result, 1)} ${localUnit(unitType ?: "")}"
        }
      } ?: " - "
  }

  /**
   * A blank unit type gives a goal of 0.0 even when a target exists, whereas graph values below
   * keep the raw number.
   */
  private fun Any.getGoalValueForMeasurement(unitType: String?): Double {
    return this.toString().toDoubleOrNull()?.let { result ->
      if (unitType.isNullOrBlank()) {
        0.0
      } else {
        result.localUnit(unitType)
      }
    } ?: 0.0
  }

  private fun Any.getGraphValueForMeasurement(unitType: String?): Double {
    return this.toString().toDoubleOrNull()?.let { result ->
      if (unitType.isNullOrBlank()) {
        result
      } else {
        result.localUnit(unitType)
      }
    } ?: 0.0
  }

  /**
   * Returns null when no rebuilt model's name matches the selected display name.
   */
  fun getSelectedMeasurementKey(): String? {
    return mMeasurementProgressionModelList.firstOrNull { it.name == mSelectedMeasurementKey }?.firestoreKey
  }
}
