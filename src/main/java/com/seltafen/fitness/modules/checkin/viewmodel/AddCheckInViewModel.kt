/*
 * Builds the measurement input cells for a check-in form, turns the user's pose configuration into
 * photo cells, and validates and submits a check-in. The cells are built in a coroutine started
 * from init and published through measurementLiveData, and addCheckIn later reads the value held
 * by each cell in that same list. addCheckIn posts validation errors to addCheckInLiveData, then
 * starts the check-in upload, the onboarding update, saving the date for the user and, with an
 * active plan, the measurement upload. Upload failures from either use case reach the same
 * addCheckInLiveData through the mediator sources registered in init.
 */
package com.seltafen.fitness.modules.checkin.viewmodel

import android.app.Application
import android.text.InputType

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.seltafen.fitness.modules.checkin.delegate.CheckInPhotoCell
import com.seltafen.fitness.modules.checkin.models.PhotoModel
import com.seltafen.fitness.modules.checkin.useCase.UploadCheckInUseCase
import com.seltafen.fitness.modules.checkin.useCase.UploadMeasurementsUseCase
import com.seltafen.fitness.modules.checkin.utils.CheckInUtils
import com.seltafen.fitness.modules.checkin.utils.MeasurementUnitUtils
import com.seltafen.fitness.modules.profile.onboarding.useCases.UpdateOnBoardingCombineUseCase
import com.seltafen.fitness.modules.reminder.ReminderManager
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.imageCompression.ImageCompressionUtil
import com.seltafen.fitness.support.utils.ViewUtils
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.seltafen.fitness.ui.genericCells.UserInputSeparatorCell
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.components.serverUnit
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.platform.data.common.stringify
import com.seltafen.repository.platform.data.domain.checkin.FDPoseData
import com.seltafen.repository.platform.data.domain.reminders.ReminderType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AddCheckInViewModel(
    val appli: Application,
    private val uploadCheckInUseCase: UploadCheckInUseCase,
    private val uploadMeasurementsUseCase: UploadMeasurementsUseCase,
    private val updateOnBoardingCombineUseCase: UpdateOnBoardingCombineUseCase,
) : BaseQuestionViewModel(appli) {
    /**
     * Filled once by createMeasurementCellList and read by addCheckIn; if addCheckIn runs before
     * the coroutine has filled it, no measurement values are collected.
     */
    private val addMeasurementCellList = mutableListOf<Cell>()
    private val _measurementLiveData = MutableLiveData<List<Cell>>()
    val measurementLiveData: LiveData<List<Cell>> = _measurementLiveData
    /**
     * Receives only validation errors and upload failures; a successful upload posts nothing here.
     */
    private val _addCheckInLiveData = MediatorLiveData<Resource<Unit>>()
    val addCheckInLiveData: LiveData<Resource<Unit>> = _addCheckInLiveData

    private val _validateCheckInLiveData = MediatorLiveData<Resource<Unit>>()
    fun validateCheckInLiveData(): LiveData<Resource<Unit>> = _validateCheckInLiveData
    /**
     * Set to true by addCheckIn once validation passes and the uploads have been started, not when
     * they finish.
     */
    private val isValidatedLiveData = MutableLiveData<Boolean>()
    fun isValidated(): MutableLiveData<Boolean> = isValidatedLiveData

    init {
        // The launch uses Dispatchers.Main rather than the immediate dispatcher, so its body runs
        // after init returns, which is after the re-sort below.
        createMeasurementCellList()
        // Re-sort measurements list with user selected units
        if (UserRepository.isInitialized()) {
            // Skipped when the repository is not initialized or there is no current user.
            UserRepository.currentUser?.let { MeasurementUnitUtils.updateSortedMap(it.user) }
        }
        _addCheckInLiveData.addSource(uploadCheckInUseCase.resultLiveData) {
            // Only failures are forwarded, turned into a generic upload error message.
            if (!it.isSuccessful) {
                _addCheckInLiveData.value =
                    Resource(Exception(getApp().getString(R.string.error_uploading_check_in)))
            }
        }
        _addCheckInLiveData.addSource(uploadMeasurementsUseCase.resultLiveData) {
            if (!it.isSuccessful) {
                _addCheckInLiveData.value =
                    Resource(Exception(getApp().getString(R.string.error_uploading_check_in)))
            }
        }
    }

    private fun createMeasurementCellList() {
        viewModelScope.launch(Dispatchers.Main) {
            val measurements = MeasurementUnitUtils.getMeasurementsUnion(true)
            val tagWrap = TagsRepository.getTagWrap(TAGS.MEASUREMENTS.value)
            // With three measurements, three input cells are added, only the one at index 2 is
            // marked last, and a separator follows it, giving four cells.
            for (i in measurements.indices) {
                // unitKey keeps the lowercased raw unit that addCheckIn passes to serverUnit,
                // while unitNotation is the localized display form; a missing unit gives empty
                // strings, so no conversion is done later. The calculate button is shown unless
                // the trainer's bodyFatDisabled is explicitly true.
                addMeasurementCellList.add(
                    UserInputCell(
                        tagWrap?.valueOf(measurements[i].key),
                        valueHint = getApp().getString(R.string.empty_text),
                        value = getApp().getString(R.string.empty_text),
                        unitNotation = measurements[i].unit?.lowercase()?.let { localUnit(it) } ?: "",
                        unitKey = measurements[i].unit?.lowercase() ?: "",
                        firestoreKey = measurements[i].key ?: "",
                        textInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                        isOptional = measurements[i].optional,
                        isLastElement = i == measurements.size - 1,
                        isCalculateValueButtonVisible = TrainerRepository.trainer?.trainer?.features?.bodyFatDisabled != true
                    )
                )
                if (i == measurements.size - 1) {
                    addMeasurementCellList.add(UserInputSeparatorCell(true))
                }
            }
            // Posts the mutable list itself, so the UI and addCheckIn share the same cell
            // instances.
            _measurementLiveData.postValue(addMeasurementCellList)
        }
    }

    /**
     * Makes one photo cell per pose entry; a pose whose key maps to a non-null path gets completed
     * pose data with the encoded image, and any other pose gets null pose data. Returns an empty
     * list when there is no user or pose configuration.
     */
    fun generateList(
        imageHashMap: HashMap<String, String?>,
        identifier: String
    ): List<CheckInPhotoCell> {
        val checkInPhotoList = mutableListOf<CheckInPhotoCell>()
        // Sorting by key keeps the photo order the same on every call.
        val photoConfig = UserRepository.currentUser?.getPosesConfig()?.entries?.sortedBy { it.key }
        photoConfig?.let {
            for (photo in it) {
                val photoValueModel = PhotoModel(
                    DateHelper.getCurrentDate("yyyyMMdd"),
                    (480 / 720.toFloat()),
                    identifier, photo.value.value,
                    isOptional = photo.value.optional ?: true,
                    poseTag = photo.key,
                    poseData = if (imageHashMap[photo.key] == null) null else FDPoseData(
                        completed = true,
                        identifier = "$identifier.jpg",
                        image_data = ImageCompressionUtil.encode(imageHashMap[photo.key]!!)
                    )
                )
                checkInPhotoList.add(CheckInPhotoCell(photoValueModel, 0))
            }
        }
        return checkInPhotoList
    }

    fun addCheckIn(
        targetTag: String,
        imageHashMap: HashMap<String, String?>,
        identifier: String
    ) {
        val map = HashMap<String, Double>()

        // Value entered by user in keypad
        for (cell in addMeasurementCellList) {
            // Separator cells and empty inputs are skipped; values are parsed with the locale's
            // number format and converted to the server unit only when the cell has a unit.
            if (cell is UserInputCell && !cell.value.isNullOrEmpty()) {
                map[cell.firestoreKey] =
                    if (cell.unitKey.isBlank()) localeDouble(cell.value!!) else localeDouble(cell.value!!).serverUnit(
                        cell.unitKey
                    )
            }
        }

        //Logic to check if Images or Valid inputs present then valid not
        if (map.isEmpty() && imageHashMap.isEmpty()) {
            // A map whose keys all hold null paths still counts as having images, so it passes
            // this check.
            this._addCheckInLiveData.postValue(
                Resource(Exception(getApp().getString(R.string.toast_enter_atleast_one_value)))
            )
            return
        }

        // Check if atleast one question is answered or not if they are mandatory
        if (!areMandatoryQuestionsAnswered()) {
            _addCheckInLiveData.postValue(Resource(Exception(getApp().getString(R.string.question_mandatory))))
            return
        }

        //Check which all image are mandatory, if any of them are present or not
        UserRepository.currentUser?.getPosesConfig()?.entries?.forEach {
            // Only an explicit false makes a pose mandatory; a key present with a null path fails
            // just like a missing key, and the return leaves addCheckIn at the first such pose.
            if (it.value.optional == false && imageHashMap[it.key] == null) {
                _addCheckInLiveData.postValue(Resource(Exception("${it.value.value} Image is mandatory")))
                return
            }
        }
        // Check which all fields are mandatory or not
        val checkinConfig =
            UserRepository.currentUser?.user?.overrides?.checkin_config ?: TrainerRepository.trainer?.trainer?.checkInConfig
        // When neither a user override nor a trainer config exists, the elvis branch below posts
        // the upload error; the block itself ends in a Unit value, so the elvis never runs after
        // it.
        checkinConfig?.let {
            // The user's override measurements win; otherwise this equals the trainer config's
            // measurements.
            val measurements =
                UserRepository.currentUser?.user?.overrides?.checkin_config?.measurements
                    ?: checkinConfig.measurements
            measurements?.forEach {
                //Take the field key and will check if any of them are optional or not
                if (measurements[it.key]?.optional == false) {
                    // The elvis binds tighter than the comparison, so a blank field becomes 0.0;
                    // for example, a mandatory field left empty, or entered as 0, posts the
                    // field-mandatory error and stops.
                    if (map[it.key] ?: 0.0 <= 0.0) {
                        _addCheckInLiveData.postValue(Resource(Exception("${measurements[it.key]?.value} ${getApp().getString(R.string.field_mandatory)}")))
                        return
                    }
                }
            }

            val checkinUploadMap =
                CheckInUtils.createCheckInMap(
                    targetTag,
                    imageHashMap,
                    identifier,
                    map,
                    getCheckInQuestions()
                )

            // The upload starts here and reports failures only through the mediator source added
            // in init.
            uploadCheckInUseCase.execute(checkinUploadMap)

            this.updateCheckinIfRequired()

            /**
             * save to user latest
             */
            val checkInDate = checkinUploadMap["date"].stringify(null)
                ?.takeIf { it.isNotBlank() }
                ?: targetTag
            // The string comparison is lexicographic, so the later date wins only when both values
            // share the same fixed-width digit format.
            val date = maxOf(checkInDate, targetTag)

            UserRepository.currentUser?.let { user ->
                user.id?.let {
                    // Runs in its own coroutine, so the steps below do not wait for the save.
                    launch {
                        saveCheckInForUser(it, date)
                    }
                }
            }
            // Measurements are keyed by today's date rather than targetTag and are uploaded only
            // with an active plan.
            if (UserRepository.currentUser?.hasActivePlan() == true) {
                val measurementMap = HashMap<String, HashMap<String, Double>>()
                measurementMap[DateHelper.getCurrentDate("yyyyMMdd")] = map
                uploadMeasurementsUseCase.execute(measurementMap)
            }

            // Posted while the uploads may still be running; a later failure still arrives on
            // addCheckInLiveData.
            this.isValidatedLiveData.postValue(true)

        } ?: this._addCheckInLiveData.postValue(Resource(Exception(getApp().getString(R.string.error_uploading_check_in))))
    }


    fun getGender(): String {
        // Any value other than exactly "Male" or "Female", including a different case, falls back
        // to the trainer's default or an empty string.
        var gender = UserRepository.currentUser?.user?.profile?.gender ?: ""
        if (gender != "Male" && gender != "Female") gender =
            TrainerRepository.trainer?.trainer?.features?.defaultGender ?: ""
        return gender
    }

    fun areQuestionsAllowed(targetTag: String): Boolean {
        val pauseCheckIn = ReminderManager.getState()?.getReminderConfig(ReminderType.CheckIn)
        // The all-zero tag always disables questions; when the reminder allows any day,
        // no_questions must be explicitly false, and a null flag disables them.
        return if (targetTag == "00000000") {
            false
        } else if (pauseCheckIn?.any_day == true) {
            isCheckInQuestionnaireEnabled() && pauseCheckIn?.no_questions == false
        } else {
            this.isCheckInQuestionnaireEnabled()
        }
    }

    fun showImagesInGallery(pathsOfImages: Array<String>) {
        viewModelScope.launch {
            ViewUtils.showImagesInGallery(getApp(), pathsOfImages)
        }
    }

    private fun updateCheckinIfRequired() {
        // A null question list is treated as empty, so no onboarding update is sent.
        if (hasOnboardingRef(getCheckInQuestions() ?: mutableListOf(), true)) {
            val onboardingMap = this.getCheckinOBResponseMap()
            this.updateOnBoardingCombineUseCase.execute(onboardingMap)
        }
    }
}
