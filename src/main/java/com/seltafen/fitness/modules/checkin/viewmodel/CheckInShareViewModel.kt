/*
 * Builds the overlay choices for sharing a check-in comparison from the measurements recorded on
 * the "before" photo. setPhotoMapAndGenerateCellList stores the photo map, keeps only the weight
 * and body-fat entries whose key is present in the "before" photo's measurement map, and then
 * prepends a header and a "NONE" choice. getOverlayList returns that same list, so it must be
 * called after the setter to see any rows.
 */
package com.seltafen.fitness.modules.checkin.viewmodel

import android.app.Application
import com.seltafen.fitness.modules.checkin.delegate.MeasurementHeaderCell
import com.seltafen.fitness.modules.checkin.delegate.ShareOverlayCell
import com.seltafen.fitness.modules.checkin.models.ComparePhotosModel
import com.seltafen.fitness.modules.checkin.models.ComparisonHeaderModel
import com.seltafen.fitness.modules.checkin.models.ShareOverlayModel
import com.seltafen.fitness.modules.checkin.utils.MeasurementUnitUtils
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.util.MeasurementViewType

class CheckInShareViewModel(val app: Application) : BaseScopeViewModel(app) {

    /**
     * Filled only by setPhotoMapAndGenerateCellList and never cleared in this class, so each call
     * adds rows to what is already there.
     */
    private val cellList = ArrayList<Cell>()
    var photoMap = HashMap<String, ComparePhotosModel>()


    fun setPhotoMapAndGenerateCellList(
        map: HashMap<String, ComparePhotosModel>
    ) {
        photoMap = map
        val values = MeasurementUnitUtils.getMeasurementsUnion(false)
        // Passed as the isSelected argument, so only the first matching measurement starts
        // selected.
        var addNone = true
        for (i in values.indices) {
            // Matches on the display text, while the key is used for the lookup, so both must line
            // up with the "before" photo's map.
            if (values[i].value.equals(MeasurementViewType.BODY_FAT.displayText) ||
                values[i].value.equals(MeasurementViewType.WEIGHT.displayText)
            ) {
                if (photoMap["before"]?.measurementMap?.containsKey(values[i].key) == true) {
                    cellList.add(
                        ShareOverlayCell(
                            ShareOverlayModel(
                                values[i].value,
                                values[i].key,
                                addNone,
                                true,
                                ""
                            )
                        )
                    )
                    addNone = false
                }

            }

        }
        // The header and "NONE" are added only when at least one measurement matched. With weight
        // and body fat both present, the list becomes header, NONE (unselected), first match
        // (selected), second match.
        if (cellList.isNotEmpty()) {
            cellList.add(
                0,
                MeasurementHeaderCell(
                    ComparisonHeaderModel(
                        app.getString(R.string.title_measurement_overlays),
                        app.getString(R.string.empty_text),
                        app.getString(R.string.empty_text)
                    )
                )
            )
            cellList.add(
                1, ShareOverlayCell(
                    ShareOverlayModel(
                        app.getString(R.string.title_none),
                        "NONE",
                        false,
                        true,
                        ""
                    )
                )
            )
        }
    }

    fun getOverlayList():
            List<Cell> {
        return cellList
    }

}
