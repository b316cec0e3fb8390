/*
 * Suspend helpers for editing a check-in. They save it through the repository, posting the result
 * as a Resource, and delete local photo files on the IO dispatcher.
 */
package com.seltafen.fitness.vms

import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.checkin.FDCheckInWrap
import com.seltafen.repository.platform.data.domain.checkin.IFDCheckInRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** Stores the edited check-in and posts it, or the failure, to updateCheckInLiveData. */
suspend fun EditCheckInViewModel.updateCheckInBlock(checkInWrap: FDCheckInWrap) {
    try {
        Repo.get<IFDCheckInRepo>().updateCheckIn(checkInWrap)
        // postValue can be called from any thread; success carries the saved wrap and failure
        // carries the exception.
        updateCheckInLiveData.postValue(Resource(checkInWrap))
    } catch (e: Exception) {
        updateCheckInLiveData.postValue(Resource(e))
    }
}

/** Deletes a local photo file. */
suspend fun deleteLocalFileBlock(filePath: String) = withContext(Dispatchers.IO) {
    // Returns the result of File.delete, which is false when the file was not deleted, for example
    // when it no longer exists.
    File(filePath).delete()
}

/** Deletes the local files of the photos picked while editing (pose key to local path and name). */
suspend fun deleteCheckInImageOnExitBlock(
    imageHashMap: HashMap<String, Pair<String, String>>,
    viewModel: EditCheckInViewModel
) = withContext(Dispatchers.IO) {
    // Only the first element of each pair, the local path, is used.
    imageHashMap.values.forEach { deleteLocalFileBlock(it.first) }
}
