/*
 * Starts one storage upload for each non-blank path in the map. Each upload goes to the reference
 * ImageReferenceUtils gives for the check-in source and the file's name.
 */
package com.seltafen.fitness.ui.checkin.useCases

import android.net.Uri
import com.seltafen.fitness.network.HeaderManager
import com.seltafen.fitness.support.utils.ImageReferenceUtils
import com.seltafen.fitness.support.utils.UploadFileSource
import com.seltafen.repository.core.CheckInRepository
import com.google.firebase.firestore.FirebaseFirestore
import java.io.File

/**
 * Uploads a check-in's compressed pose photos (pose key to local file path) to the user's
 * check-in storage, each under its file name.
 */
class UploadCheckInImagesUseCase(
    headerManager: HeaderManager,
    userId: String,
    checkInRepository: CheckInRepository,
    remoteConfig: FirebaseFirestore
) {
    fun execute(imageMap: Map<String, String>) {
        // Only the values are used, so pose keys play no part in where a file goes. A blank path
        // is skipped, and putFile is started without waiting on its result.
        imageMap.values.filter { it.isNotBlank() }.map { File(it) }.forEach { file ->
            ImageReferenceUtils.getUploadStorageRef(UploadFileSource.CHECK_IN, file.name)
                .putFile(Uri.fromFile(file))
        }
    }
}
