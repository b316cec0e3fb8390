/*
 * Builds the trainer's company document path from the stored trainer id, reads that document
 * through the base repository's get, and turns each snapshot into a TrainerWrap on that path's
 * LiveData. current, trainer and their Java-style getters all go through trainerPath. They return
 * null until a non-blank trainer id is stored, and trainer also stays null until a snapshot has
 * arrived. The chat limits read the loaded trainer's chat config, and only the attachment size
 * falls back to the app config before a fixed default.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.TrainerWrap
import com.seltafen.repository.data.Trainer
import com.seltafen.repository.platform.data.domain.FBCollection
import com.google.firebase.firestore.DocumentSnapshot

/**
 * The trainer's company document, for the trainer the app belongs to. Reading it the first time
 * starts listening to it.
 */
object TrainerRepository : BaseFireStoreRepository<TrainerWrap>() {
    /**
     * Last-resort limits, used only when the config values in front of them are null.
     */
    private const val DEFAULT_ATTACHMENT_MB = 10.0
    private const val DEFAULT_VIDEO_MB = 50.0
    private const val DEFAULT_VIDEO_SECONDS = 60.0

    /**
     * A blank id counts as missing, so no path is built from it.
     */
    private val trainerPath: String?
        get() = preference.getTrainerId()?.takeIf { it.isNotBlank() }?.let { FBCollection.Companies.getDocPath(it) }

    /**
     * Renames the JVM getter to current(), because getCurrent() below would otherwise have the
     * same JVM signature.
     */
    @get:JvmName("current")
    val current: LiveData<Resource<TrainerWrap>>?
        get() = trainerPath?.let { get(it) }

    @get:JvmName("trainer")
    val trainer: TrainerWrap?
        get() = current?.value?.data

    fun getCurrent(): LiveData<Resource<TrainerWrap>>? = current

    fun getTrainer(): TrainerWrap? = trainer

    // Largest chat attachment, in MB
    fun getChatAttachmentMaxSize(): Double = trainer?.trainer?.chatConfig?.client_max_file_size
        ?: ConfigRepository.appConfig?.client_chat_file_max_size ?: DEFAULT_ATTACHMENT_MB

    // Largest chat video, in MB
    fun getChatVideoMaxSize(): Double = trainer?.trainer?.chatConfig?.client_max_video_size ?: DEFAULT_VIDEO_MB

    // Longest chat video, in seconds
    fun getChatVideoMaxDuration(): Double =
        trainer?.trainer?.chatConfig?.client_max_video_duration ?: DEFAULT_VIDEO_SECONDS

    @Suppress("UNCHECKED_CAST")
    override fun onDocumentSnapshot(remotePath: String, snapshot: DocumentSnapshot?) {
        // Snapshots for paths with no LiveData registered are dropped.
        val liveData = docsLiveData[remotePath] ?: return
        // A missing document and one that does not map to Trainer both end in the error resource.
        val trainer = snapshot?.takeIf { it.exists() }?.toObject(Trainer::class.java)
        if (trainer == null) {
            liveData.setOrPost(Resource(Exception("Trainer $remotePath not found")))
            return
        }
        val wrap = TrainerWrap(snapshot.id, remotePath, trainer)
        // The raw app_config value is kept only when it is a HashMap, otherwise appConfigHash is
        // null.
        wrap.appConfigHash = snapshot.get("app_config") as? HashMap<String, Any>
        liveData.setOrPost(Resource(wrap))
    }
}
