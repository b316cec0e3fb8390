/*
 * Callbacks a check-in detail list sends to its host about photo removal, image loads, clicks and
 * the last loaded item; the host also supplies its fragment.
 */
package com.seltafen.fitness.ui.progress.adapter

import com.seltafen.fitness.modules.checkin.delegate.CheckInPhotoCell
import com.seltafen.fitness.modules.checkin.models.CheckInDetailModel
import com.seltafen.fitness.modules.checkin.models.CheckInHeaderModel
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseFragment

interface DetailCellListener {
    fun onImageRemoved(cell: CheckInPhotoCell)
    fun onImageLoadCompleted()
    fun onLastItemLoaded(cell: Cell)
    /**
     * Has an empty default body, as does onCellEditClicked, so implementers need override only the
     * rest.
     */
    fun onCheckIn(checkInModel: CheckInHeaderModel) {}
    fun getFragment(): BaseFragment<*, *>
    fun onCellClicked(cell: CheckInPhotoCell)
    fun onCellEditClicked(checkInModel: CheckInDetailModel){}
}
