/*
 * Drives onboarding for the host activity and its steps. fetchBoardingList subscribes once to the
 * trainer's questionnaire, retypes BMR single selects and posts the questions with the first
 * unanswered index. Each step then reads its data by index through the tile, BMR, photo and
 * measurable getters. Saves go to Firestore through the use cases. Answers saved under a question
 * id are also kept in memory, so a revisited step shows them before the user document refreshes.
 * Measurements gathered along the way, plus body fat values, go out together in one check-in from
 * addCheckIn.
 */
package com.seltafen.fitness.modules.profile.onboarding.viewmodel

import android.app.Application
import android.content.SharedPreferences

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.seltafen.fitness.modules.checkin.useCase.UploadCheckInUseCase
import com.seltafen.fitness.modules.checkin.utils.CheckInUtils
import com.seltafen.fitness.modules.checkin.utils.MeasurementUnitUtils
import com.seltafen.fitness.modules.profile.onboarding.useCases.UpdateOnBoardingBmrUseCase
import com.seltafen.fitness.modules.profile.onboarding.useCases.UpdateOnBoardingUseCase
import com.seltafen.fitness.modules.profile.onboarding.useCases.UpdateOnboardingComplete
import com.seltafen.fitness.modules.profile.onboarding.useCases.UpdatePlanDateUseCase
import com.seltafen.fitness.modules.profile.onboarding.useCases.UpdateProfileUseCase
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.utils.ViewUtils
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.components.serverUnit
import com.seltafen.repository.core.QuestionnaireRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.BmrOptions
import com.seltafen.repository.data.Measurements
import com.seltafen.repository.data.Question
import com.seltafen.repository.data.QuestionType
import com.seltafen.repository.data.SUBTYPES
import com.seltafen.repository.data.User
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.launch

/**
 * Holds the onboarding flow shared by the host activity and its steps: the trainer's onboarding
 * questions in order, the answers given so far, and the writes of each answer to the user's
 * onboarding responses, profile and plan start date, ending with the onboarding check-in.
 */
class OnBoardingViewModel(
    val app: Application,
    private val updateOnBoardingUseCase: UpdateOnBoardingUseCase,
    private val updateOnBoardingBmrUseCase: UpdateOnBoardingBmrUseCase,
    private val uploadCheckInUseCase: UploadCheckInUseCase,
    private val updateProfileUseCase: UpdateProfileUseCase,
    private val updatePlanDateUseCase: UpdatePlanDateUseCase,
    private val preference: SharedPreferences,
    private val appPreference: AppPreference,
    private val updateOnboardingComplete: UpdateOnboardingComplete
) : BaseScopeViewModel(app) {

    /** The questions in the order they are asked, and the one to resume at. */
    data class OnBoardingDataList(
        val onBoardingResourceDataList: List<Question> = emptyList(),
        val startPos: Int = 0
    )

    /** A single or multi select (or gender) step: its options and the answers already given. */
    data class OnBoardingDataModel(
        val id: String?,
        val title: String?,
        val type: String?,
        val subType: String?,
        var optionsList: MutableList<String>?,
        val valueList: List<String>?,
        val enableUserText: Boolean
    )

    /** A BMR step: the trainer's options for its subtype and the texts already chosen. */
    data class BmrDataModel(
        val id: String?,
        val title: String?,
        val subType: String?,
        val options: List<BmrOptions>,
        val selected: List<String>
    )

    data class PhotoResourceData(val id: String?, val title: String?)

    /**
     * Re-posts the repository's questionnaire in the list-and-start shape the activity observes,
     * and also carries load errors.
     */
    private val _onBoardingList = MediatorLiveData<Resource<OnBoardingDataList>>()
    val onBoardingList: LiveData<Resource<OnBoardingDataList>> = _onBoardingList
    /**
     * The last loaded questions. The index-based getters read this list, so their indices match
     * the list last posted.
     */
    private var questions: List<Question> = emptyList()
    /**
     * Set once on the first subscription and never cleared, which is what makes later
     * fetchBoardingList calls return early.
     */
    private var questionsSource: LiveData<*>? = null

    // Answers given in this flow, by question id, so a step shown again shows them
    private val responses = HashMap<String, List<Any>>()
    /**
     * Current measurements in server units, keyed by subtype. saveMeasurableValue fills it and
     * addCheckIn reads it.
     */
    private val measurementMap = HashMap<String, Double>()

    private val _logoutLiveData = MutableLiveData<Resource<Boolean>>()
    val logoutLiveData: LiveData<Resource<Boolean>> = _logoutLiveData

    var imageHashMap = HashMap<String, String>()
    /**
     * Merged into the check-in after measurementMap, so a body fat value replaces a measurable
     * saved under the same key.
     */
    var bodyFatMeasurementValues = HashMap<SUBTYPES, Double>()

    /**
     * Read from the current user at each access, so it is null while no user is loaded.
     */
    val posesConfig: Map<String, Measurements>?
        get() = UserRepository.currentUser?.getPosesConfig()

    val userData: Resource<User?>
        get() = Resource(UserRepository.currentUser?.user)

    /**
     * Follows the trainer's onboarding questionnaire; each load posts the questions and the first
     * one the user has not answered yet. Later calls keep the first subscription.
     */
    fun fetchBoardingList() {
        // Skipping a second addSource matters, because MediatorLiveData rejects adding the same
        // source again with a different observer.
        if (questionsSource != null) return
        val source = QuestionnaireRepository.onBoardingQuestions
        if (source == null) {
            // Posts an error and leaves questionsSource null, so a later call can retry once a
            // questionnaire exists.
            _onBoardingList.value = Resource(Exception("No trainer"))
            return
        }
        questionsSource = source
        _onBoardingList.addSource(source) { resource ->
            val error = resource.error()
            if (error != null) {
                _onBoardingList.value = Resource(error)
                return@addSource
            }
            // The retype changes the Question objects held by the repository's resource in place,
            // not copies of them.
            questions = resource.data()?.questionnaire?.questions.orEmpty().onEach {
                // BMR subtypes asked as a single select take the BMR step, as check-ins do
                if (it.type == QuestionType.SINGLE_SELECT.value && it.subType in BMR_SUBTYPES) {
                    it.type = QuestionType.BMR.value
                }
            }
            // Example: answers for questions 0 and 1 but not 2 give startPos 2. With every
            // question answered, indexOfFirst gives -1 and the flow starts at 0.
            val firstOpen = questions.indexOfFirst { !isAnswered(it) }
            _onBoardingList.value = Resource(OnBoardingDataList(questions, if (firstOpen < 0) 0 else firstOpen))
        }
    }

    /**
     * Null for an index outside the loaded list, including before the first load.
     */
    fun getQuestion(index: Int): Question? = questions.getOrNull(index)

    /** The answers stored for a question: this flow's, else the user's onboarding responses. */
    fun getStoredAnswer(question: Question?): List<Any> {
        val id = question?.id ?: return emptyList()
        // A list kept in this flow wins even when it is empty, because ?: falls through only on
        // null.
        return responses[id] ?: UserRepository.currentUser?.user?.onboardingResponseMap?.get(id).orEmpty()
    }

    private fun isAnswered(question: Question): Boolean {
        // Profile questions are judged by the profile fields, since their saves go to the profile
        // and not to responses.
        if (question.type == QuestionType.PROFILE.value) {
            val profile = UserRepository.currentUser?.user?.profile
            return when (question.subType) {
                SUBTYPES.NAME.value -> !profile?.name.isNullOrBlank()
                SUBTYPES.GENDER.value -> !profile?.gender.isNullOrBlank()
                SUBTYPES.DOB.value -> !profile?.dob.isNullOrBlank()
                // Height counts as given even at 0; only null counts as unanswered.
                SUBTYPES.HEIGHT.value -> profile?.height != null
                else -> getStoredAnswer(question).isNotEmpty()
            }
        }
        return getStoredAnswer(question).isNotEmpty()
    }

    fun getTileData(index: Int): OnBoardingDataModel {
        val question = questions.getOrNull(index)
        // Gender is read from the profile rather than the stored answers, so it yields at most one
        // value.
        val answers = if (question?.subType == SUBTYPES.GENDER.value) {
            listOfNotNull(UserRepository.currentUser?.user?.profile?.gender)
        } else {
            getStoredAnswer(question).map { it.toString() }
        }
        // Options are copied into a new mutable list, so changing optionsList leaves the
        // question's own options untouched.
        return OnBoardingDataModel(
            question?.id,
            question?.title,
            question?.type,
            question?.subType,
            question?.options?.toMutableList() ?: mutableListOf(),
            answers,
            question?.enableUserText == true
        )
    }

    fun getBMRTileData(index: Int): BmrDataModel {
        val question = questions.getOrNull(index)
        // Options come from the trainer's BMR settings for the subtype. No trainer, setting or
        // subtype gives an empty list.
        val options = question?.subType?.let { TrainerRepository.trainer?.trainer?.bmr?.get(it)?.options }.orEmpty()
        // Answers may be BmrOptions or the id/text/value maps that saveBmrValuesToFirestore keeps.
        // Both reduce to their text, and entries with a null text are dropped.
        val selected = getStoredAnswer(question).mapNotNull {
            when (it) {
                is BmrOptions -> it.text
                is Map<*, *> -> it["text"] as? String
                else -> it.toString()
            }
        }
        return BmrDataModel(question?.id, question?.title, question?.subType, options, selected)
    }

    fun getPhotoData(index: Int): PhotoResourceData {
        val question = questions.getOrNull(index)
        return PhotoResourceData(question?.id, question?.title)
    }

    /** Keeps a step's own entries (tiles the user typed in) on the device, under the question. */
    fun saveAnswers(list: ArrayList<String>, key: String?) {
        // A null key is stored under the empty string, so all such steps share one entry. apply
        // writes asynchronously.
        preference.edit().putString(key.orEmpty(), Gson().toJson(list)).apply()
    }

    fun getAnswers(key: String?): List<String> {
        val json = preference.getString(key.orEmpty(), null)
        if (json.isNullOrEmpty()) return ArrayList()
        // The TypeToken carries ArrayList<String> past type erasure, so Gson builds strings.
        return Gson().fromJson(json, object : TypeToken<ArrayList<String>>() {}.type)
    }

    fun saveOnboardingValuesToFirestore(id: String?, value: List<Any>) {
        id ?: return
        // Copied so later changes to the caller's list do not alter the kept answer. A null id
        // saves nothing.
        responses[id] = ArrayList(value)
        updateOnBoardingUseCase.execute(id, value)
    }

    fun saveBmrValuesToFirestore(id: String?, options: List<BmrOptions>) {
        id ?: return
        // getBMRTileData reads this same map shape back, whether it comes from responses or from
        // Firestore.
        val answers = options.map { mapOf("id" to it.id, "text" to it.text, "value" to it.value) }
        responses[id] = answers
        updateOnBoardingBmrUseCase.execute(id, answers)
    }

    fun saveProfileValuesInFirestore(key: String, value: Any?) {
        updateProfileUseCase.execute(key, value)
    }

    fun updatePlanDate(id: String?, startDate: String) {
        // The date goes to the profile's startDate and, when id is non-null, to the question's
        // answer, so isAnswered treats the step as done.
        updatePlanDateUseCase.execute(startDate)
        saveOnboardingValuesToFirestore(id, listOf(startDate))
    }

    /** The unit type a measurable is typed in: "height" for the height, else its measurement's. */
    private fun unitOf(question: Question): String? =
        if (question.subType == SUBTYPES.HEIGHT.value) SUBTYPES.HEIGHT.value
        else MeasurementUnitUtils.getMeasurementsUnion(false).firstOrNull { it.key == question.subType }?.unit?.lowercase()

    /** The value already given for a height or measurable question, in the user's units. */
    fun getMeasurableValue(question: Question): Double? {
        // Profile questions use the stored height. Other questions need a numeric first answer;
        // otherwise the result is null.
        val stored = if (question.type == QuestionType.PROFILE.value) {
            UserRepository.currentUser?.user?.profile?.height
        } else {
            (getStoredAnswer(question).firstOrNull() as? Number)?.toDouble()
        } ?: return null
        val unit = unitOf(question)
        // With no unit, the stored value is returned unchanged; otherwise localUnit converts it
        // from server units.
        return if (unit.isNullOrBlank()) stored else stored.localUnit(unit)
    }

    /**
     * A height or measurement typed in the user's units, saved in server units: the height on the
     * profile, a measurement as the question's answer and, if it is a current one (not a target),
     * in the onboarding check-in.
     */
    fun saveMeasurableValue(question: Question, value: Double) {
        val unit = unitOf(question)
        // Uses the same unit lookup as getMeasurableValue, converting the typed value back to
        // server units.
        val serverValue = if (unit.isNullOrBlank()) value else value.serverUnit(unit)
        if (question.type == QuestionType.PROFILE.value) {
            // A profile question writes profile.height only; it is neither kept in responses nor
            // added to the check-in.
            saveProfileValuesInFirestore(SUBTYPES.HEIGHT.value, serverValue)
            return
        }
        // Only measurables join the check-in; other types, such as targets, are saved as answers
        // only. A missing subtype is keyed under the empty string.
        if (question.type == QuestionType.MEASURABLES.value) measurementMap[question.subType.orEmpty()] = serverValue
        saveOnboardingValuesToFirestore(question.id, listOf(serverValue))
    }

    /** The onboarding check-in, tagged "00000000", with the photos and measurements given. */
    fun addCheckIn(targetTag: String, imageHashMap: HashMap<String, String>?, identifier: String) {
        // A copy, so merging body fat values below leaves measurementMap as it was.
        val measurements = HashMap(measurementMap)
        bodyFatMeasurementValues.forEach { (subType, value) -> measurements[subType.value] = value }
        // With no measurements and no images, nothing is uploaded.
        if (measurements.isEmpty() && imageHashMap.isNullOrEmpty()) return
        uploadCheckInUseCase.execute(CheckInUtils.createCheckInMap(targetTag, imageHashMap, identifier, measurements))
    }

    fun showImagesInGallery(pathsOfImages: Array<String>) {
        // Runs in viewModelScope, so it is cancelled if the view model is cleared first.
        viewModelScope.launch {
            ViewUtils.showImagesInGallery(app, pathsOfImages)
        }
    }

    fun updateOnBoardingComplete(isSkipped: Boolean) {
        updateOnboardingComplete.execute(isSkipped)
    }

    /**
     * False when the trainer, its app config or the setting is missing.
     */
    fun fastSignUpEnabled(): Boolean = TrainerRepository.trainer?.trainer?.appConfig?.obConfig?.fastSignup == true

    /** A user who has not given a name yet. */
    fun isNewUser(): Boolean = UserRepository.currentUser?.user?.profile?.name.isNullOrBlank()

    fun logout() {
        // Signing out also fires FirebaseAuth listeners, such as the host activity's, which calls
        // its own logout.
        FirebaseAuth.getInstance().signOut()
        // Uses setValue, so this must run on the main thread.
        _logoutLiveData.value = Resource.success(true)
    }

    companion object {
        /**
         * The subtypes whose single-select questions fetchBoardingList turns into BMR steps.
         */
        private val BMR_SUBTYPES = listOf(SUBTYPES.BMR_ACTIVITY.value, SUBTYPES.BMR_DIET.value, SUBTYPES.BMR_GOAL.value)
    }
}
