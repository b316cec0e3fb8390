/*
 * Builds the detail view for one body measurement: a graph model of dated values plus the user's
 * target, and a list of dated entry cells. getData connects two repository streams, measurement
 * aggregates and the current user, to a MediatorLiveData. Each successful emission stores its
 * resource in resourceHashMap and asks createDataModel for a rebuild. A rebuild starts only once
 * both resources are present. It then runs on a background dispatcher under a mutex, refills
 * cellList and graphEntries, and posts the finished ProgressGraphDataModel to graphLiveData.
 */
package com.seltafen.fitness.modules.progress.viewmodel

import android.app.Application

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope

import com.seltafen.fitness.modules.checkin.models.ComparisonValueModel
import com.seltafen.fitness.modules.progress.ProgressUtils
import com.seltafen.fitness.modules.progress.model.GraphEntryModel
import com.seltafen.fitness.modules.progress.model.ProgressGraphDataModel
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.model.layoutModels.DailyEntryData
import com.seltafen.fitness.support.utils.NumberFormatter
import com.seltafen.fitness.support.utils.StringDateComparator
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.layoutCells.DailyEntryCell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.MeasurementAggregateWrap
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.components.UserWrap
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.toberemoved.DataSingletonHolder
import com.seltafen.repository.util.ProgressViewType

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ComparisonDetailViewModel(val app: Application) : BaseScopeViewModel(app) {

    /**
     * Assigned only inside a rebuild, just before it is posted; reading it before the first
     * rebuild would throw.
     */
    private lateinit var progressGraphDataModel: ProgressGraphDataModel
    private val dataSingletonHolder = DataSingletonHolder.getInstance()
    private var progressLiveData = MediatorLiveData<ProgressGraphDataModel>()
    /**
     * Set only in the MEASUREMENT branch. Calls with a null model or another view type leave it
     * false, so a later call can still attach the sources.
     */
    private var sourcesAttached = false
    private val buildMutex = Mutex()
    /**
     * Keyed by the two fixed strings "measurements" and "user_profiles", so it holds at most two
     * keys. Each successful emission replaces its entry, and a failed emission keeps the previous
     * one.
     */
    private val resourceHashMap = HashMap<String, ProgressDataResource>()

    val cellList: MutableList<Cell> = mutableListOf()
    var graphEntries: MutableList<GraphEntryModel> = mutableListOf()
        private set


    /**
     * Returns the same mediator instance that receives the posted models.
     */
    val graphLiveData: MediatorLiveData<ProgressGraphDataModel>
        get() = progressLiveData


    fun getData(
        progressViewType: ProgressViewType,
        comparisonValueModel: ComparisonValueModel?
    ) {


        // Sources are attached only once, so repeated calls add no duplicate observers.
        if (!sourcesAttached) {

            if (comparisonValueModel != null) {

                when (progressViewType) {

                    ProgressViewType.MEASUREMENT -> {
                        val compositeResourceData = AggregateRepository.observeMeasurements()
                        sourcesAttached = true
                        // The lambda captures comparisonValueModel from this first call. Later
                        // getData calls skip attaching, so a different model passed afterwards is
                        // never used.
                        progressLiveData.addSource(compositeResourceData) { compositeResource ->
                            if (compositeResource.isSuccessful) {
                                resourceHashMap["measurements"] =
                                    ProgressDataResource(
                                        ReferenceIdType.MEASUREMENT_PROGRESS,
                                        compositeResource
                                    )
                                createDataModel(comparisonValueModel = comparisonValueModel)
                            }

                        }
                        progressLiveData.addSource(
                            UserRepository.getCurrent()
                        ) { compositeResource ->

                            when {
                                compositeResource.isSuccessful -> {
                                    resourceHashMap["user_profiles"] =
                                        ProgressDataResource(
                                            ReferenceIdType.USER_DATA,
                                            compositeResource
                                        )
                                    createDataModel(comparisonValueModel)
                                }

                            }
                        }
                    }

                    else -> {}
                }

            }
        }

    }

    private fun createDataModel(comparisonValueModel: ComparisonValueModel) {

        // Until both streams have delivered at least one successful value, emissions are only
        // stored. After that, every new emission from either stream triggers a full rebuild.
        if (resourceHashMap.keys.size == 2) {
            // The work runs off the main thread, so results go out through postValue. The mutex
            // makes overlapping rebuilds run one after another, so two of them never clear and
            // fill cellList and graphEntries at the same time.
            viewModelScope.launch(Dispatchers.Default) {
              buildMutex.withLock {

                // This clear happens before the aggregate's type is checked. A rebuild whose
                // measurements resource is not a MeasurementAggregateWrap with a non-null
                // aggregate therefore leaves cellList empty and posts nothing.
                cellList.clear()

                var dateList: MutableList<String> = mutableListOf()
                var measurementCameraMap: Map<String, Map<String, Any>>? = null
                resourceHashMap["measurements"]?.resource?.data()
                    .let { progressData ->
                        (progressData as? MeasurementAggregateWrap)?.measurementAggregate?.let { mAggWrap ->
                            measurementCameraMap = mAggWrap
                            // The keys are yyyyMMdd dates, ordered below by StringDateComparator
                            // built on the same pattern.
                            dateList = mAggWrap.keys.toMutableList()

                            // sort dates by date
                            val size = dateList.size
                            val default = Locale.getDefault()
                            val dateFormat = SimpleDateFormat("yyyyMMdd", default)
                            dateList.sortWith(StringDateComparator(dateFormat))
                            // A fresh list is made for each rebuild, so a list taken from an
                            // earlier build is left unchanged.
                            graphEntries = mutableListOf()

                            val measurementObject = ProgressUtils.getMeasurementObject(
                                dateList,
                                comparisonValueModel,
                                mAggWrap
                            )

                            // One pass fills both outputs: graph entries follow the sorted order
                            // and cells follow the reverse order. With sorted dates [A, B, C], pos
                            // 0 adds A's entry and C's cell, and pos 2 adds C's entry and A's
                            // cell. A date whose map lacks firestoreKey adds nothing to either
                            // output.
                            for (pos in dateList.indices) {

                                if (measurementCameraMap?.get(dateList[pos])?.get(comparisonValueModel.firestoreKey) != null)
                                    // The stored value is converted to text, read back with
                                    // localeDouble and passed through localUnit with the model's
                                    // unitType before it is graphed.
                                    graphEntries.add(
                                        GraphEntryModel(
                                            dateList[pos],
                                            localUnit(
                                                (measurementCameraMap?.get(dateList[pos])?.get(
                                                    comparisonValueModel.firestoreKey
                                                ))!!.toString().localeDouble(), comparisonValueModel.unitType

                                            )
                                        )
                                    )
                                // cells are filled from the end of the sorted dates
                                if (measurementCameraMap?.get(dateList[size - pos - 1])
                                        ?.get(comparisonValueModel.firestoreKey) != null
                                ) {
                                    // Turns the yyyyMMdd key into the dd MMM yyyy display form for
                                    // the cell.
                                    val dateModelNew = DateHelper.formatDate(
                                        "yyyyMMdd",
                                        "dd MMM yyyy",
                                        dateList[size - pos - 1]
                                    )
                                    val bodyMeasurement =
                                        measurementCameraMap?.get(dateList[size - pos - 1])
                                            ?.get(
                                                comparisonValueModel.firestoreKey
                                            )!!.toString().localeDouble()
                                    val bodyMeasurementFormat =
                                        localUnit(bodyMeasurement, comparisonValueModel.unitType)

                                    // The cell text comes from the unit_value string resource,
                                    // filled with the formatted converted number and the unit
                                    // label from localUnit(unitType).
                                    cellList.add(
                                        DailyEntryCell(
                                            DailyEntryData(
                                                dateModelNew,
                                                app.getString(
                                                    R.string.unit_value,

                                                    NumberFormatter.formatNumber(
                                                        bodyMeasurementFormat
                                                    ),
                                                    localUnit(comparisonValueModel.unitType)
                                                )
                                            )
                                        )
                                    )


                                }

                            }

                            // target is the user's stored target for the same firestoreKey as a
                            // Float. It is null when the user resource, its measurements or that
                            // key is missing, and the graph model is still built and posted in
                            // that case.
                            measurementObject.let { mObj ->
                                resourceHashMap["user_profiles"]?.resource?.data()
                                    .let { usrData ->
                                        (usrData as? UserWrap)?.user?.measurements.let { mes ->

                                            val target = mes?.get(comparisonValueModel.firestoreKey)?.target?.toFloat()

                                            progressGraphDataModel = ProgressGraphDataModel(
                                               mObj,
                                                graphEntries,
                                                target
                                            )
                                            progressLiveData.postValue(progressGraphDataModel)


                                        }
                                    }

                            }

                        }
                    }
              }

            }


        }

    }

}
