/*
 * Queues user files (check-in images and chat attachments) for upload to Firebase Storage and
 * reports their progress. uploadImages validates each file, saves it in the upload table and
 * enqueues a WorkManager job that carries only the file's storage path. uploadFileToFirebase then
 * starts the put for that path and attaches progress, success and failure listeners. Those
 * listeners update the row's state, post events on FitnessEventBus and, for chat files, update the
 * local chat table and the Firestore message. All coroutines run on the main dispatcher and share
 * uploadTaskMap and the three batch counters.
 */
package com.seltafen.fitness.upload

import android.app.Application
import android.content.Intent
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.seltafen.fitness.R
import com.seltafen.fitness.support.common.ContentType
import com.seltafen.fitness.support.common.FileSource
import com.seltafen.fitness.support.common.FileUploadData
import com.seltafen.fitness.support.common.FitnessEventBus
import com.seltafen.fitness.support.common.NotificationUploadData
import com.seltafen.fitness.support.common.UploadState
import com.seltafen.fitness.support.utils.UploadFileSource
import com.seltafen.repository.db.FitnessDB
import com.seltafen.repository.db.entities.UploadFile
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.seltafen.fitness.modules.chat.legacy.local.DownloadingStatus
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber

object ImageUploadUtils : KoinComponent, CoroutineScope {

    private val applicationContext: Application by inject()
    private val fitnessDB: FitnessDB by inject()
    /**
     * Reading fitnessDB here resolves the lazy Koin injection as soon as the object initialises,
     * so Koin must already provide a FitnessDB.
     */
    internal val uploadDao = fitnessDB.uploadFileDao()
    private val userChatDao = fitnessDB.userChatDao()

    private val opts = FirebaseApp.getInstance().getOptions()

    private val bucketName = "gs://" + opts.storageBucket

    private var intent: Intent? = null

    /**
     * Storage
     */
    internal val firebaseStorage: FirebaseStorage = FirebaseStorage.getInstance(bucketName)

    /**
     * Replaced as a whole by the pending and failed queries rather than appended to.
     */
    internal var filesToUpload: MutableList<UploadFile> = mutableListOf()

    /**
     * Holds running uploads so they can be cancelled. An entry is added when a put starts and
     * removed on success, on failure or on delete.
     */
    internal val uploadTaskMap = HashMap<StorageReference, UploadTask>()
    /**
     * The three counters drive the batch notification and return to zero once every counted file
     * has finished.
     */
    private var totalImageCount = 0
    private var completedImageCount: Int = 0
    private var failedImageCount: Int = 0

    /**
     * With a SupervisorJob, a launch that throws does not cancel the object's other coroutines.
     */
    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Upload any pending files
     */

    fun uploadPendingFiles() {
        launch {
            // Resumes rows left INITIALIZED or UPLOADING, for example after the process stopped
            // mid-upload.
            uploadPendingFilesInternal()
        }
    }

    /**
     * This method picks all the Failed tasks and puts
     * them in a queue to be uploaded again
     */
    fun uploadFailedFiles() {
        launch {
            val queryList = listOf(UploadState.FAILED)
            filesToUpload = uploadDao.getFiles(queryList).toMutableList()

            if (filesToUpload.isNotEmpty()) {
                filesToUpload.forEach {
                    // Each retried file is counted again as a new file in the batch total.
                    sendDownloadStateEvent(UploadState.INITIALIZED)
                    uploadImage(it)
                }
            }
        }
    }

    fun uploadImages(uploadFileList: List<UploadFile>) {
        launch {
            uploadImagesInternal(uploadFileList)
        }
    }

    fun deleteImage(fileName: String, source: UploadFileSource = UploadFileSource.CHECK_IN) {
        launch {
            deleteImageInternal(fileName)
        }
    }

    internal fun checkValidProgressImage(uploadFile: UploadFile): Boolean {
        // Throws instead of returning false, so callers must catch it. uploadImagesInternal turns
        // the exception into a skipped file.
        if (uploadFile.fileSource == FileSource.CHECK_IN && (uploadFile.poseType.isNullOrBlank() && uploadFile.progressImageType == null))
            throw java.lang.Exception(applicationContext.getString(R.string.exception_file_upload))

        return true
    }


    internal fun uploadImage(uploadUri: UploadFile) {
        launch {
            val workManager = WorkManager.getInstance(applicationContext)
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // The job receives only the storage path, so the row must already be in the upload
            // table; uploadFileToFirebaseInternal returns null without it.
            val inputData = Data.Builder()
            inputData.putString("fileToUpload", uploadUri.fileStorageReference.path)
            // The job runs only while a network connection is available.
            val request = OneTimeWorkRequest.Builder(UploadWorker::class.java)
                .setConstraints(constraints).setInputData(inputData.build()).build()
            workManager.enqueue(request);
        }
    }

    /**
     * Returns a Deferred that yields the started UploadTask, or null.
     */
    fun uploadFileToFirebase(storageRefString: String) =
        async {
            uploadFileToFirebaseInternal(storageRefString)
        }

    internal fun updateFileUploadStatusForChat(fileInfo: UploadFile, uploadPercentage: Int) {
        launch {
            updateFileUploadStatusForChatInternal(fileInfo, uploadPercentage)
        }
    }

    internal fun updateAttachmentCompleteStatus(
        fileInfo: UploadFile,
        isGroupMessage: Boolean = false
    ) {
        val userDocId = fileInfo.userDocId
        // Only FILE, VIDEO and AUDIO attachments with a userDocId are marked, even for group
        // messages.
        if (userDocId != null && (fileInfo.contentType == ContentType.FILE ||
                    fileInfo.contentType == ContentType.VIDEO || fileInfo.contentType == ContentType.AUDIO)
        ) {
            val ref = if (isGroupMessage) {
                // Takes the chat id from the path's second segment. "/groupChats/abc/f.jpg" splits
                // into groupChats, abc, f.jpg, giving "abc"; a one-segment path gives null and no
                // query.
                val docId = fileInfo.fileStorageReference.path.removePrefix("/").split("/")
                    .getOrNull(1)
                if (docId != null) {
                    FirebaseFirestore.getInstance().collection("groupChats").document(docId)
                        .collection("messages")
                } else {
                    null
                }
            } else {
                FirebaseFirestore.getInstance().collection("user_profiles").document(userDocId)
                    .collection("messages")
            }

            // Matches messages whose attachment identifier equals the storage file name, the
            // path's last segment.
            val queryOrSnapshot = ref?.whereEqualTo(
                "attachment.identifier",
                fileInfo.fileStorageReference.name
            )?.get()

            queryOrSnapshot?.addOnSuccessListener {
                onAttachmentQuery(it)
            }
        }
    }

    /**
     * Remove the file from the device's local storage
     */
    internal fun removeImageFromStorage(imageFile: UploadFile) {
        // Only check-in copies are deleted from the device; chat sources are kept.
        if (imageFile.fileSource == FileSource.CHECK_IN) {
            val file = File(imageFile.fileUri.path)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    internal fun uploadState(
        fileName: String,
        imageFile: UploadFile,
        uploadState: UploadState,
        progress: Int?
    ) {
        // The event is posted right away, while the database write is launched and lands later.
        sendUploadStatusEvent(
            fileName,
            uploadState,
            progress,
            imageFile.fileSource == FileSource.CHECK_IN
        )
        updateStateInDb(imageFile, uploadState)
    }

    private fun updateStateInDb(uploadFile: UploadFile, progressState: UploadState) {
        launch {
            updateStateInDbInternal(uploadFile, progressState)
        }
    }

    internal fun removeImageFromDb(uploadFile: UploadFile) {
        launch {
            removeImageFromDbInternal(uploadFile)
        }
    }

    internal suspend fun addFileToDb(uploadFile: UploadFile): Boolean {
        // A check-in keeps one row per date and pose type. An earlier row still INITIALIZED or
        // UPLOADING is cancelled and deleted, while UPLOADED or FAILED rows are left.
        if (uploadFile.fileSource == FileSource.CHECK_IN) {
            val file = uploadDao.getImage(
                FileSource.CHECK_IN,
                uploadFile.date,
                uploadFile.poseType
            )

            if (file != null && (file.uploadState == UploadState.INITIALIZED || file.uploadState == UploadState.UPLOADING)) {
                uploadTaskMap[file.fileStorageReference]?.cancel()
                uploadDao.deleteItem(file)
            }
        }

        uploadDao.insertOrReplaceItem(uploadFile)

        return true
    }

    private fun sendUploadStatusEvent(
        fileName: String,
        uploadStatus: UploadState,
        uploadProgress: Int?,
        isCheckinImage: Boolean
    ) {
        val data = FileUploadData(fileName, uploadStatus, uploadProgress)

        Timber.d(data.toString())
        // Check-in events are sticky, so a late subscriber still gets the latest state. UPLOADED
        // clears every sticky event on the bus, not just this file's.
        if (isCheckinImage) {
            if (uploadStatus == UploadState.UPLOADED)
                FitnessEventBus.removeAllSticky()
            else
                FitnessEventBus.postEventSticky(data)
        }
        FitnessEventBus.postEvent(data)
    }

    internal fun sendDownloadStateEvent(uploadStatus: UploadState) {
        // Other states change no counter but still post a notification.
        when (uploadStatus) {
            UploadState.INITIALIZED -> totalImageCount++
            UploadState.UPLOADED -> completedImageCount++
            UploadState.FAILED -> failedImageCount++
            else -> {}
        }

        var status: String
        val title = "$completedImageCount / $totalImageCount files have been uploaded"
        var isCompleted = false

        // For three INITIALIZED, two UPLOADED and one FAILED, 3 equals 2 + 1, giving "1 failed"
        // and isCompleted.
        if (totalImageCount == (completedImageCount + failedImageCount)) {
            status = if (failedImageCount == 0) {
                "All files have been uploaded successfully"
            } else {
                "$failedImageCount failed"
            }
            isCompleted = true
            // The title was built before this reset, but the data below is built after it. It
            // therefore carries zero counts with the title "2 / 3".
            resetCounts()
        } else {
            // Failed files count as pending: total 3, completed 1, failed 1 gives "2 pending".
            val pending = totalImageCount - completedImageCount
            status = "$pending pending"
        }

        val data =
            NotificationUploadData(
                totalImageCount,
                completedImageCount,
                failedImageCount,
                title,
                status,
                isCompleted
            )
        FitnessEventBus.postEvent(data)
    }

    private fun resetCounts() {
        totalImageCount = 0
        completedImageCount = 0
        failedImageCount = 0
    }

    private suspend fun uploadPendingFilesInternal() {
        filesToUpload = uploadDao.getFiles(listOf(UploadState.INITIALIZED, UploadState.UPLOADING)).toMutableList()
        filesToUpload.forEach {
            sendDownloadStateEvent(UploadState.INITIALIZED)
            uploadImage(it)
        }
    }

    private suspend fun uploadImagesInternal(uploadFileList: List<UploadFile>) {
        uploadFileList.forEach { file ->
            if (!runCatching { checkValidProgressImage(file) }.getOrDefault(false)) return@forEach
            addFileToDb(file)
            sendDownloadStateEvent(UploadState.INITIALIZED)
            uploadImage(file)
        }
    }

    /** Drops the stored upload of [fileName]: its running task, its stored copy and its row. */
    private suspend fun deleteImageInternal(fileName: String) {
        // Searches every state and matches by file name alone, so rows with that name under any
        // path are removed.
        val states = UploadState.values().toList()
        uploadDao.getFiles(states).filter { it.fileStorageReference.name == fileName }.forEach { file ->
            uploadTaskMap.remove(file.fileStorageReference)?.cancel()
            removeImageFromStorage(file)
            uploadDao.deleteItem(file)
        }
    }

    /**
     * Uploads the file queued under [storageRefString]; progress, success and failure go to the
     * database, the event bus and, for a chat attachment, the message. Returns the upload, or
     * null when no file is queued under it.
     */
    private suspend fun uploadFileToFirebaseInternal(storageRefString: String): UploadTask? {
        val ref = firebaseStorage.getReference(storageRefString)
        // The put starts only when a row exists for this reference.
        val file = uploadDao.getImageByRef(ref) ?: return null
        val isChat = file.fileSource == FileSource.CHAT
        val task = ref.putFile(file.fileUri)
        // The task is stored before any listener can fire, so the listeners can remove it.
        uploadTaskMap[ref] = task
        uploadState(ref.name, file, UploadState.UPLOADING, 0)
        task.addOnProgressListener { snapshot ->
            val progress = if (snapshot.totalByteCount > 0) (100 * snapshot.bytesTransferred / snapshot.totalByteCount).toInt() else 0
            uploadState(ref.name, file, UploadState.UPLOADING, progress)
            if (isChat) updateFileUploadStatusForChat(file, progress)
        }
        task.addOnSuccessListener {
            uploadTaskMap.remove(ref)
            uploadState(ref.name, file, UploadState.UPLOADED, 100)
            sendDownloadStateEvent(UploadState.UPLOADED)
            removeImageFromStorage(file)
            if (isChat) {
                updateFileUploadStatusForChat(file, 100)
                // A path starting with "groupChats" selects the group-chat collection.
                updateAttachmentCompleteStatus(file, ref.path.removePrefix("/").startsWith("groupChats"))
            }
        }
        task.addOnFailureListener {
            uploadTaskMap.remove(ref)
            // Leaving the row FAILED lets uploadFailedFiles pick it up again.
            uploadState(ref.name, file, UploadState.FAILED, null)
            sendDownloadStateEvent(UploadState.FAILED)
        }
        return task
    }

    private suspend fun updateFileUploadStatusForChatInternal(fileInfo: UploadFile, uploadPercentage: Int) {
        // Any value of 100 or more marks the chat row as completed.
        val status = if (uploadPercentage >= 100) DownloadingStatus.UPLOADING_COMPLETED else DownloadingStatus.UPLOADING
        userChatDao.updateUploadPercentageForChatWithIdentifier(uploadPercentage, status.value, fileInfo.fileStorageReference.name)
    }

    private suspend fun updateStateInDbInternal(uploadFile: UploadFile, progressState: UploadState) {
        // Mutates the caller's object, so it reflects the new state even before the write
        // finishes.
        uploadFile.uploadState = progressState
        uploadDao.updateItem(uploadFile)
    }

    private suspend fun removeImageFromDbInternal(uploadFile: UploadFile) {
        uploadDao.deleteItem(uploadFile)
    }

    /** The messages that carry the uploaded attachment now show it as complete. */
    private fun onAttachmentQuery(snapshot: QuerySnapshot) {
        snapshot.documents.forEach { it.reference.update("attachment.completed", true) }
    }
}
