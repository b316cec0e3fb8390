/*
 * Backs the screen for editing a saved check-in: it holds the pose photos, the body-fat
 * measurements and the question answers, and saves them back to the check-in. setPhotos builds the
 * photos list first, and generateList and isCompleted read that list later. update runs the save
 * in a fixed order: it deletes removed images from storage, attaches the remaining photos,
 * refreshes the measurement aggregate, collects answers, starts the image upload, then launches
 * the check-in update. Prefilled body-fat values come from the check-in first, then from
 * setBodyFatMeasurementValues, then from SharedPreferences.
 */
package com.seltafen.fitness.vms

import android.app.Application
import android.content.SharedPreferences
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.seltafen.fitness.modules.checkin.utils.CheckInUtils
import com.seltafen.fitness.modules.checkin.utils.MeasurementUnitUtils
import com.seltafen.fitness.modules.checkin.viewmodel.BaseQuestionViewModel
import com.seltafen.fitness.modules.profile.onboarding.useCases.UpdateOnBoardingCombineUseCase
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.imageCompression.ImageCompressionUtil
import com.seltafen.fitness.support.utils.ViewUtils
import com.seltafen.fitness.ui.checkin.useCases.UploadCheckInImagesUseCase
import com.seltafen.fitness.upload.ImageUploadUtils
import com.seltafen.repository.components.BaseAggregateWrap
import com.seltafen.repository.components.MeasurementAggregateWrap
import com.seltafen.repository.components.PhotoDataWrap
import com.seltafen.repository.components.UserWrap
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.BmrOptions
import com.seltafen.repository.data.Measurements
import com.seltafen.repository.data.QuestionType
import com.seltafen.repository.data.SUBTYPES
import com.seltafen.repository.platform.data.domain.checkin.CheckInPurpose
import com.seltafen.repository.platform.data.domain.checkin.FDCheckInWrap
import com.seltafen.repository.platform.data.domain.checkin.FDPoseData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.KoinComponent

class EditCheckInViewModel(
    application: Application,
    val imageUploader: UploadCheckInImagesUseCase,
    val updateOnBoardingCombineUseCase: UpdateOnBoardingCombineUseCase,
    private val sharedPreferences: SharedPreferences
) : BaseQuestionViewModel(application), KoinComponent {

    lateinit var userWrap: UserWrap
    /**
     * Rebuilt in place by setPhotos. The cells in it are the same objects that generateList
     * updates and returns.
     */
    var photos: MutableList<PhotoDataWrapCell> = ArrayList()
    val updateCheckInLiveData = MutableLiveData<Resource<FDCheckInWrap>>()
    /**
     * Replaced as a whole by setBodyFatMeasurementValues. getPrefilledDataForBodyFat uses it as
     * the second source, after the check-in's own measurements.
     */
    private var bodyFatMap: java.util.HashMap<SUBTYPES, Double?> = hashMapOf()
    val backOnImageDelete = MutableLiveData<Event<Boolean>>()
    /**
     * Passed to hasOnboardingRef in updateCheckinIfRequired, and starts as true.
     */
    private var mEditModeEnabled: Boolean = true

    init {
        // The isInitialized check comes before getCurrentUser, so the unit map is only refreshed
        // when the repository is ready and a user exists.
        if (UserRepository.isInitialized()) {
            UserRepository.getCurrentUser()?.let {
                MeasurementUnitUtils.updateSortedMap(it.user)
            }
        }
    }

    fun setEditMode(mode: Boolean) {
        mEditModeEnabled = mode
    }

    fun getEditMode(): Boolean {
        return mEditModeEnabled
    }

    fun update(
        checkInWrap: FDCheckInWrap, images: java.util.HashMap<String, Pair<String, String>>,
        imageDeletedHashMap: java.util.HashMap<String, Pair<String, String>>
    ) {

        // Storage files for deleted poses are removed before the photo list is built. generateList
        // below also drops those same poses because toDisplay is false.
        deleteStorageFiles(imageDeletedHashMap)

        // Cells whose pose type has a new image get fresh pose data here. This changes the cells
        // held in photos as well as the list that is saved.
        val photoList = generateList(images, imageDeletedHashMap, false).map { it.getWrap() }
        checkInWrap.setPhotos(photoList)

        if (!checkInWrap.getCheckIn().tag.equals("00000000")) {
            updateAggregate(checkInWrap)
        }

        val answers: MutableMap<String, List<String?>?> = HashMap()
        val answersBmr: MutableMap<String, List<BmrOptions>> = HashMap()
        // Non-BMR questions store their raw answer list under qId. BMR questions instead store
        // every option whose optionBmr text appears in the answers. A later cell with the same qId
        // overwrites an earlier one.
        getCheckInQuestions()?.map { questionCell ->
            questionCell.answer?.let { answer ->
                if (questionCell.question.type != QuestionType.BMR.value) {
                    answers[answer.qId] = answer.answers
                } else {
                    questionCell.options?.filter { option ->
                        answer.answers.contains(option.optionBmr?.text)
                    }?.mapNotNull { it.optionBmr }?.let { options ->
                        answersBmr[answer.qId] = options
                    }
                }
            }
        }
        checkInWrap.getCheckIn().answers = answers
        checkInWrap.getCheckIn().answersBmr = answersBmr

        // Only the first element of each compressed pair is sent to the uploader, keyed the same
        // way as the input map.
        val compressedImageMap = checkImageMap(images)
        val networkUrlMap = HashMap<String, String>()
        for ((key, value) in compressedImageMap) {
            networkUrlMap[key] = (value.first)
        }

        imageUploader.execute(networkUrlMap)
        launch {
            updateCheckInBlock(checkInWrap)
        }
        // Runs right after launching the update, without waiting for it to finish.
        updateCheckinIfRequired()
    }

    /**
     * Looks only at the first cell with a matching pose type. Returns false when there is no such
     * cell or its completed flag is null.
     */
    fun isCompleted(type: String): Boolean {
        return photos.firstOrNull { it.getWrap().getPoseType() == type }?.getWrap()?.getPoseData()
            ?.completed ?: false
    }


    /**
     * Each entry passes the last path segment of its first value to deleteImage, or an empty
     * string when the URI has no path segment.
     */
    private fun deleteStorageFiles(imageDeletedHashMap: HashMap<String, Pair<String, String>>) {
        for (imageHashMap in imageDeletedHashMap.entries) {
            ImageUploadUtils.deleteImage(
                if (Uri.parse(imageHashMap.value?.first).lastPathSegment != null) Uri.parse(
                    imageHashMap.value?.first
                ).lastPathSegment.toString() else ""
            )
        }
    }

    fun deleteLocalFile(filePath: String) {
        viewModelScope.launch {
            deleteLocalFileBlock(filePath)
        }
    }

    private fun checkImageMap(images: java.util.HashMap<String, Pair<String, String>>): java.util.HashMap<String, Pair<String, String>> {
        return CheckInUtils.getCompressedImageMapMultiIdentifier(images)
    }


    /**
     * Builds one cell per poses-config entry, using the matching photo or an empty FDPoseData.
     * Photos whose pose type is not in that config are then appended, named and flagged from the
     * global config when it has the key, and otherwise from the photo itself.
     */
    fun setPhotos(photoList: List<PhotoDataWrap>, identifier: String) {
        val currentUser = UserRepository.getCurrentUser()
        val posesConfig = currentUser?.getPosesConfig()

        photos.clear()
        var result = mutableListOf<PhotoDataWrapCell>()
        posesConfig?.entries?.forEach { (key, value) ->
            val wrap = photoList.firstOrNull { it.getPoseType() == key }
            // A configured pose with no matching photo gets an empty FDPoseData, takes the
            // identifier argument and a 0.68f aspect, and counts as optional unless the config
            // says otherwise.
            val poseData = wrap?.getPoseData() ?: FDPoseData()
            val cell = PhotoDataWrapCell(
                PhotoDataWrap(
                    poseData = poseData,
                    poseType = key,
                    identifier = wrap?.getIdentifier() ?: identifier,
                    aspect = wrap?.aspect ?: 0.68f,
                    name = value.value,
                    isOptional = value.optional ?: true
                )
            )
            result.add(cell)
        }

        val globalConfig = UserRepository.getCurrentUser()?.getGlobalConfig()
        photoList.forEach { wrap ->
            var globalEntry: Map.Entry<String, Measurements>? = null
            posesConfig?.entries?.firstOrNull { it.key == wrap.getPoseType() }?.let {
                globalEntry = it
            }
            if (null == globalEntry) {
                globalConfig?.entries?.firstOrNull { it.key == wrap.getPoseType() }?.let {
                    globalEntry = it
                }
            }

            // A photo whose type is already in the poses config was added by the first loop, so it
            // is not added twice.
            val inList = result.any { it.getWrap().getPoseType() == globalEntry?.key }

            if (inList.not()) {
                val cell = PhotoDataWrapCell(
                    PhotoDataWrap(
                        poseData = wrap.getPoseData(),
                        poseType = globalEntry?.key ?: wrap.getPoseType(),
                        identifier = wrap.getIdentifier(),
                        aspect = wrap.aspect,
                        isOptional = globalEntry?.value?.optional ?: wrap.isOptional(),
                        name = globalEntry?.value?.value ?: wrap.getName()
                        ?: wrap.getPoseType()
                    )
                )
                result.add(cell)
            }
        }
        // Poses keep the order in which they appear in the poses config
        photos.addAll(result.sortedBy { posesConfig?.keys?.indexOf(it.getWrap().getPoseType()) })
    }

    /**
     * With toDisplay true, a deleted pose stays in the list with its pose data cleared. With
     * toDisplay false, it is left out. Cells that are not deleted are always kept, updated only
     * when imageHashMap has their pose type.
     */
    fun generateList(
        imageHashMap: HashMap<String, Pair<String, String>>,
        imageDeletedHashMap: HashMap<String, Pair<String, String>>? = null,
        toDisplay: Boolean = true
    ): List<PhotoDataWrapCell> {
        val newList = ArrayList<PhotoDataWrapCell>()
        photos.forEach {
            val isDeleted = imageDeletedHashMap?.containsKey(it.getWrap().getPoseType()) ?: false
            if (!isDeleted) {
                val pair = imageHashMap[it.getWrap().getPoseType()]
                if (pair != null) {
                    it.getWrap().setPoseData(
                        FDPoseData(
                            false,
                            pair.second,
                            ImageCompressionUtil.encode(pair.first)
                        )
                    )
                }
            } else if (toDisplay) it.getWrap().setPoseData(FDPoseData(false, null, null))
            else {
                return@forEach
            }
            newList.add(it)
        }
        return newList
    }

    /**
     * Each value takes the first available source: the check-in's measurement, then bodyFatMap
     * (only when the check-in lacks that key), then SharedPreferences when the value is still null
     * or not above zero. For example, a check-in waist of 0.0 skips bodyFatMap and falls through
     * to waist_value_f, whose default is 0.0.
     */
    fun getPrefilledDataForBodyFat(checkInWrap: FDCheckInWrap): java.util.HashMap<SUBTYPES, Double?> {
        val prefilledData = hashMapOf<SUBTYPES, Double?>()
        val lastCheckInMeasurements = checkInWrap.getCheckIn().measurementsMap ?: mapOf()
        lastCheckInMeasurements.forEach { (key, value) ->
            when (key) {
                SUBTYPES.HEIGHT.value -> prefilledData[SUBTYPES.HEIGHT] = value
                SUBTYPES.HIPS.value -> prefilledData[SUBTYPES.HIPS] = value
                SUBTYPES.WAIST.value -> prefilledData[SUBTYPES.WAIST] = value
                SUBTYPES.NECK.value -> prefilledData[SUBTYPES.NECK] = value
            }
        }

        // The profile height always replaces any height taken from the check-in, even when the
        // profile height is null.
        prefilledData[SUBTYPES.HEIGHT] = UserRepository.getCurrentUser()?.user?.profile?.height
        if (lastCheckInMeasurements.contains(SUBTYPES.HIPS.value).not() && bodyFatMap[SUBTYPES.HIPS] != null) {
            prefilledData[SUBTYPES.HIPS] = bodyFatMap[SUBTYPES.HIPS]
        }

        if (lastCheckInMeasurements.contains(SUBTYPES.WAIST.value).not() && bodyFatMap[SUBTYPES.WAIST] != null) {
            prefilledData[SUBTYPES.WAIST] = bodyFatMap[SUBTYPES.WAIST]
        }

        if (lastCheckInMeasurements.contains(SUBTYPES.NECK.value).not() && bodyFatMap[SUBTYPES.NECK] != null) {
            prefilledData[SUBTYPES.NECK] = bodyFatMap[SUBTYPES.NECK]
        }

        if (prefilledData[SUBTYPES.HIPS] == null || (prefilledData[SUBTYPES.HIPS] ?: 0.0) <= 0.0) {
            prefilledData[SUBTYPES.HIPS] =
                sharedPreferences.getFloat("hip_value_f", 0.0f).toDouble()
        }

        if (prefilledData[SUBTYPES.WAIST] == null || (prefilledData[SUBTYPES.WAIST] ?: 0.0) <= 0.0) {
            prefilledData[SUBTYPES.WAIST] =
                sharedPreferences.getFloat("waist_value_f", 0.0f).toDouble()
        }

        if (prefilledData[SUBTYPES.NECK] == null || (prefilledData[SUBTYPES.NECK] ?: 0.0) <= 0.0) {
            prefilledData[SUBTYPES.NECK] =
                sharedPreferences.getFloat("neck_value_f", 0.0f).toDouble()
        }
        return prefilledData
    }

    fun setBodyFatMeasurementValues(value: HashMap<SUBTYPES, Double?>) {
        bodyFatMap = value
    }

    /**
     * Wraps the check-in's measurements under its date, dropping entries whose value is null. For
     * example, date d with waist 80.0 and neck null sends {d: {waist: 80.0}}. When the date or the
     * map is null, an empty map is sent.
     */
    private fun updateAggregate(checkIn: FDCheckInWrap): LiveData<Resource<BaseAggregateWrap>> {
        val measurementMapForDate = HashMap<String, HashMap<String, Double>>()
        val checkInData = checkIn.getCheckIn()
        val date = checkInData.date
        if (date != null) {
            checkInData.measurementsMap?.let { measurements ->
                val dataForSpecificDate = HashMap<String, Double>()
                for ((key, value) in measurements) {
                    dataForSpecificDate[key] = value ?: continue
                }
                measurementMapForDate[date] = dataForSpecificDate
            }
        }
        return AggregateRepository.update(
            MeasurementAggregateWrap.makeWrap(measurementMapForDate)
        )
    }

    /**
     * The profile gender is used only when it is exactly Male or Female. Otherwise the trainer's
     * default gender is used, and an empty string is returned when neither exists.
     */
    fun getGender(): String {
        val gender = UserRepository.getCurrentUser()?.user?.profile?.gender ?: ""
        if (gender == "Male" || gender == "Female") {
            return gender
        }
        return TrainerRepository.getTrainer()?.trainer?.features?.defaultGender ?: ""
    }

    /**
     * AnyDay check-ins also need noQuestions to be exactly false, so a null value blocks
     * questions. Onboarding check-ins never allow questions, and other purposes depend only on the
     * questionnaire setting.
     */
    fun areQuestionsAllowed(checkIn: FDCheckInWrap): Boolean {
        val purpose = checkIn.getCheckIn().purpose
        return if (purpose == CheckInPurpose.AnyDay.key) {
            isCheckInQuestionnaireEnabled() && checkIn.getCheckIn().noQuestions == false
        } else if (purpose == CheckInPurpose.Onboarding.key) {
            false
        } else {
            isCheckInQuestionnaireEnabled()
        }
    }

    fun showImagesInGallery(pathsOfImages: Array<String>) {
        viewModelScope.launch {
            ViewUtils.showImagesInGallery(getApp(), pathsOfImages)
        }
    }

    fun deleteCheckInImageOnExit(imageHashMap: java.util.HashMap<String, Pair<String, String>>) {
        // Uses a new IO scope instead of viewModelScope, so clearing the ViewModel does not cancel
        // this deletion.
        CoroutineScope(Dispatchers.IO).launch {
            deleteCheckInImageOnExitBlock(imageHashMap, this@EditCheckInViewModel)
        }
    }

    private fun updateCheckinIfRequired() {
        val questionsList = getCheckInQuestions() ?: mutableListOf()
        // The onboarding response map is sent only when hasOnboardingRef accepts the current
        // questions and edit mode.
        if (hasOnboardingRef(questionsList, getEditMode())) {
            val map = getCheckinOBResponseMap()
            updateOnBoardingCombineUseCase.execute(map)
        }
    }
}
