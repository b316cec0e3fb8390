/*
 * Backs the edit-profile screen: it turns the current user's profile into an ordered list of
 * editable cells and turns the edited cells back into a map of profile fields to upload.
 * getEditProfileDetails listens to the current-user stream, keeps the latest profile in
 * profileDataToResponseMap, and has generateProfileList rebuild cellList from it and post the
 * list. onSaveClick converts the edited cells to server form and passes them to
 * saveValuesToFirestore, which prefixes the keys, may record a dated weight measurement, and
 * reports the upload result on updateLiveData. An uploaded profile picture takes the same save
 * path through updateImageProgress, once setProfilePic has named the file to wait for.
 */
package com.seltafen.fitness.modules.profile.viewmodel

import android.app.Application
import android.text.InputType

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.seltafen.fitness.modules.checkin.useCase.UploadMeasurementsUseCase
import com.seltafen.fitness.modules.profile.cell.HeightSpinnerCell
import com.seltafen.fitness.modules.profile.cell.ProfilePicCell
import com.seltafen.fitness.modules.profile.enums.UnitSystemEnum
import com.seltafen.fitness.modules.profile.useCases.UploadProfileUseCase
import com.seltafen.fitness.modules.profile.utils.UserProfileDataSource
import com.seltafen.fitness.modules.profile.utils.UserProfileTagKeys
import com.seltafen.fitness.support.common.FileUploadData
import com.seltafen.fitness.support.common.UploadState
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.utils.ImageReferenceUtils
import com.seltafen.fitness.support.utils.UploadFileSource
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.seltafen.fitness.ui.genericCells.UserInputCellSpinner
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.components.UserWrap
import com.seltafen.repository.components.heightNotation
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.components.localUnitSystem
import com.seltafen.repository.components.serverUnit
import com.seltafen.repository.core.CheckInRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.trainer.FDLeaderboardUserProfile
import com.seltafen.repository.platform.data.domain.trainer.FDLeaderboardUserSummary
import com.seltafen.repository.platform.data.domain.trainer.IFDLeaderboardUserRepo
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.util.UnitMeasure
import com.seltafen.repository.util.UnitUtils

import java.math.RoundingMode

import kotlin.math.roundToInt

import kotlinx.coroutines.launch

/**
 * Runs coroutines through launch directly, so unfinished leaderboard updates live in the base view
 * model's scope.
 */
class EditProfileViewModel(
    private val uploadProfileUseCase: UploadProfileUseCase,
    private val uploadMeasurementsUseCase: UploadMeasurementsUseCase,
    val app: Application,
    val appPreference: AppPreference
) : BaseScopeViewModel(app) {

    /**
     * fileName is matched against upload events; compressFile is saved as the profile's image
     * data.
     */
    data class ProfilePic(val fileName: String, val compressFile: String)

    /**
     * Stays null until setProfilePic is called, and updateImageProgress does nothing while it is
     * null.
     */
    private var profilePic: ProfilePic? = null
    /**
     * Reused on every rebuild: it is cleared and refilled, and the same instance is posted each
     * time.
     */
    private val cellList by lazy { mutableListOf<Cell>() }
    private val _profileListLiveData by lazy {
        MediatorLiveData<DataState<List<Cell>>>()
    }
    val profileListLiveData: LiveData<DataState<List<Cell>>> by lazy {
        _profileListLiveData
    }

    /**
     * Holds the last successful current-user value under PROFILE, which generateProfileList reads
     * back and casts to UserWrap.
     */
    private val profileDataToResponseMap by lazy {
        mutableMapOf<UserProfileDataSource, Any?>()
    }

    val updateHeaderLive = MutableLiveData<Boolean>()

    private val _errorLiveData = MutableLiveData<Boolean>()
    private val loaderLiveData = MutableLiveData<Boolean>()
    /**
     * Replaced with a fresh instance on each getEditProfileDetails call, so a save result appears
     * only on the instance that was current when the save finished.
     */
    private var updateDataLiveData = MediatorLiveData<Boolean>()

    val errorLiveData: LiveData<Boolean>
        get() = _errorLiveData


    /**
     * The getter returns whichever instance is current, so observe it after calling
     * getEditProfileDetails.
     */
    val updateLiveData: LiveData<Boolean>
        get() = updateDataLiveData

    fun setProfilePic(profilePic: ProfilePic) {
        this.profilePic = profilePic
    }

    /**
     * Subscribes only while no list has been posted yet, so repeat calls after the first load only
     * reset updateDataLiveData.
     */
    fun getEditProfileDetails() {
        updateDataLiveData = MediatorLiveData()

        if (_profileListLiveData.value == null) {
            profileDataToResponseMap.clear()

            // MediatorLiveData.addSource throws if the same source is already attached with a
            // different observer, so any earlier subscription is removed first.
            _profileListLiveData.removeSource(UserRepository.current)
            _profileListLiveData.addSource(UserRepository.current) {
                when {
                    // Every successful emission rebuilds the whole cell list and pushes the name
                    // and image to the leaderboards again.
                    it.isSuccessful -> {
                        profileDataToResponseMap[UserProfileDataSource.PROFILE] =
                            it.data()
                        generateProfileList()

                        updateChallengeUserInfo()
                    }
                    else -> {
                        // A failure whose error() is null posts null, which clears the list value.
                        _profileListLiveData.postValue(
                            it.error()?.let { it1 ->
                                toFailureDataState(
                                    it1
                                )
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Runs only when there is an active plan that reports active challenges, and makes one
     * leaderboard update per challenge master.
     */
    private fun updateChallengeUserInfo() {
        PlanRepository.getActivePlan()?.let {
            val list = it.getCurrentActiveChallengesMaster()
            if (list != null) {
                // Only the image, image data and name are filled in here, and each update is sent
                // with an empty summary.
                val fdLeaderboardUserProfile = FDLeaderboardUserProfile()
                fdLeaderboardUserProfile.image =
                    UserRepository.getCurrentUser()?.user?.profile?.image
                fdLeaderboardUserProfile.image_data =
                    UserRepository.getCurrentUser()?.user?.profile?.imageData
                fdLeaderboardUserProfile.name =
                    UserRepository.getCurrentUser()?.user?.profile?.name
                launch {
                    list.forEach {
                        Repo.get<IFDLeaderboardUserRepo>().updateUserLeaderboard(
                            appPreference.getTrainerId(),
                            it.master.id,
                            appPreference.getUserId() ?: "NA",
                            FDLeaderboardUserSummary(),
                            fdLeaderboardUserProfile
                        )
                    }
                }
            }
        }

    }

    /**
     * Posts nothing when the profile is null. Cells are built in a fixed order: picture, name,
     * gender, date of birth, height, weight.
     */
    private fun generateProfileList() {
        cellList.clear()

        // This unchecked cast relies on the PROFILE entry having just been set from a successful
        // user value.
        val userWrap =
            profileDataToResponseMap[UserProfileDataSource.PROFILE] as UserWrap

        val tagsWrap = TagsRepository.getTagWrap(TAGS.PROFILE.value)

        userWrap.user.profile?.let { profile ->
            val heightString = profile.height?.let {
                localUnit(it.toDouble(), "height").heightNotation()
            } ?: ""

            val weightString = profile.weight?.let {
                localUnit(it.toDouble(), "weight").format(2, RoundingMode.HALF_UP)
            } ?: ""

            // Stored dates are yyyyMMdd, e.g. 19900305 shows as 05 Mar 1990; a value that cannot
            // be reformatted shows today's date.
            val lastUpdatedDateString = profile.dob?.let {
                DateHelper.formatDate(
                    "yyyyMMdd",
                    "dd MMM yyyy",
                    it
                ) ?: DateHelper.getCurrentDate("dd MMM yyyy")
            } ?: ""


            when {
                // The image branch also needs imageData to be non-null because of the !!.
                profile.image?.isNullOrEmpty() == false -> {
                    cellList.add(
                        ProfilePicCell(
                            profile.name.toString(),
                            profile.image!!,
                            ImageReferenceUtils.getDownloadStorageRef(
                                UploadFileSource.PROFILE,
                                profile.image!!,
                                false
                            ),
                            profile.imageData!!,
                            true,
                            UserProfileTagKeys.IMAGE.value
                        )
                    )
                }
                else -> {
                    // With no image, the cell gets no path, no storage reference, no image data
                    // and no tag key.
                    cellList.add(
                        ProfilePicCell(
                            profile.name.toString(),
                            null,
                            null, null, true
                        )
                    )
                }
            }

            cellList.add(
                UserInputCell(
                    tagsWrap?.valueOf(UserProfileTagKeys.NAME.value) ?: " - ",
                    profile.name,
                    app.resources.getString(R.string.placeholder_name),
                    null,
                    null,
                    UserProfileTagKeys.NAME.value,
                    InputType.TYPE_CLASS_TEXT
                )
            )

            // Stored "Male" and "Female" map to their localized labels; anything else, including
            // null, shows the Other label.
            cellList.add(
                UserInputCellSpinner(
                    tagsWrap?.valueOf(UserProfileTagKeys.GENDER.value) ?: " - ",
                    generateGenderSpinner(),
                    when (profile.gender) {
                        "Male" -> {
                            app.getString(R.string.genderMale)
                        }
                        "Female" -> {
                            app.getString(R.string.genderFemale)
                        }
                        else -> {
                            app.applicationContext.getString(R.string.genderOther)
                        }
                    },
                    UserProfileTagKeys.GENDER.value
                )
            )

            cellList.add(
                UserInputCell(
                    tagsWrap?.valueOf(UserProfileTagKeys.DOB.value) ?: " - ",
                    lastUpdatedDateString,
                    "DD MM YYYY",
                    null,
                    null,
                    UserProfileTagKeys.DOB.value
                )
            )

            // Only the metric and the two imperial systems add a height cell; any other value
            // leaves height out of the list.
            val UoM = localUnitSystem("height")
            if (UoM == UnitMeasure.METRIC.value) {
                cellList.add(
                    UserInputCell(
                        tagsWrap?.valueOf(UserProfileTagKeys.HEIGHT.value) ?: " - ",
                        heightString,
                        "0",
                        UnitUtils.getUnitSuffix(UnitUtils.UnitMap.HEIGHT),
                        null,
                        UserProfileTagKeys.HEIGHT.value,
                        InputType.TYPE_CLASS_NUMBER
                    )
                )
            } else {
                if (UoM == UnitMeasure.IMPERIAL.value || UoM == UnitMeasure.IMPERIAL_US.value) {
                    // The split stops after the first apostrophe, so 5'11" gives "5" and "11\"",
                    // and removing the quote leaves 11 inches.
                    if (heightString.isNotBlank()) {
                        // Height notation is feet and inches, e.g. 5'11"
                        val res = heightString.split("'".toRegex(), 2)
                        cellList.add(
                            HeightSpinnerCell(
                                tagsWrap?.valueOf(UserProfileTagKeys.HEIGHT.value) ?: " - ",
                                res[0].toInt(),
                                res[1].replace("\"", "").toInt(),
                                UserProfileTagKeys.HEIGHT.value
                            )
                        )
                    } else {
                        cellList.add(
                            HeightSpinnerCell(
                                tagsWrap?.valueOf(UserProfileTagKeys.HEIGHT.value) ?: " - ",
                                0,
                                0,
                                UserProfileTagKeys.HEIGHT.value
                            )
                        )
                    }
                }
            }

            // The decimal input type here is what makes getValue parse weight as a locale-aware
            // Double.
            cellList.add(
                UserInputCell(
                    tagsWrap?.valueOf(UserProfileTagKeys.WEIGHT.value) ?: " - ",
                    weightString,
                    "0",
                    UnitUtils.getUnitSuffix(
                        UnitUtils.UnitMap.WEIGHT
                    ),
                    fireStoreKey = UserProfileTagKeys.WEIGHT.value,
                    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                )
            )

            _profileListLiveData.postValue(DataState.Success(cellList))
        }
    }


    /**
     * Order is Female, Male, Other, all taken from localized strings.
     */
    private fun generateGenderSpinner(): MutableList<String> {
        val list = arrayListOf<String>()
        val female = app.applicationContext.getString(R.string.genderFemale)
        list.add(female)
        val male = app.applicationContext.getString(R.string.genderMale)
        list.add(male)
        val other = app.applicationContext.getString(R.string.genderOther)
        list.add(other)
        return list
    }

    /**
     * Reverses the localized label into its stored key; a label that matches none of the three is
     * saved as "Male".
     */
    private fun getGenderKey(value: String): String {
        return if (value == app.applicationContext.getString(R.string.genderFemale))
            "Female"
        else if (value == app.applicationContext.getString(R.string.genderMale))
            "Male"
        else if (value == app.applicationContext.getString(R.string.genderOther)) {
            "Other"
        } else {
            "Male"
        }
    }

    /**
     * Empty or null input values are skipped, so only filled-in fields reach the upload map.
     */
    fun onSaveClick(items: List<Cell>) {
        val map = HashMap<String, Any>()
        items.forEach { item ->
            when (item) {
                is UserInputCell -> {
                    val value = item.value
                    if (!value.isNullOrEmpty()) {
                        val data = when {
                            // Reverses the display format, e.g. 05 Mar 1990 becomes 19900305; if
                            // formatDate returns null, no date key is added.
                            item.firestoreKey == UserProfileTagKeys.DOB.value -> {
                                value.let {
                                    DateHelper.formatDate(
                                        "dd MMM yyyy",
                                        "yyyyMMdd",
                                        it
                                    )
                                }
                            }
                            else -> {
                                if (item.firestoreKey == UserProfileTagKeys.WEIGHT.value) {
                                    // A metric weight is sent as typed; any other system converts
                                    // it with serverUnit first. Either way the value also goes to
                                    // the latest check-in.
                                    when (UnitUtils.getSelectedUnitMeasure()) {
                                        UnitSystemEnum.METRIC.value -> {
                                            (getValue(item) as Number).also {
                                                updateWeightInCheckInRepoFirestore(it.toDouble())

                                            }
                                        }
                                        else -> {
                                            serverUnit(
                                                (getValue(item) as Number).toDouble(),
                                                "weight"
                                            ).also {
                                                updateWeightInCheckInRepoFirestore(it)

                                            }
                                        }
                                    }

                                } else {
                                    getValue(item)
                                }
                            }
                        }

                        // Leaves the key out of the map when conversion gives null.
                        data?.let {
                            map[item.firestoreKey] = it
                        }
                    }
                }
                is HeightSpinnerCell -> {
                    // Feet and inches to feet, then to the server unit
                    map[item.fireStoreKey] =
                        serverUnit((12 * item.selectedFeet + item.selectedInches) / 12.0, "height")
                            .roundToInt()
                }
                is UserInputCellSpinner -> {
                    // A spinner with no selection adds nothing; gender is mapped back to its
                    // stored key and other spinners are saved as the label text.
                    item.value?.let {
                        when (item.firestoreKey) {
                            "gender" -> {
                                map[item.firestoreKey] = getGenderKey(it)
                            }
                            else -> map[item.firestoreKey] = it
                        }
                    }
                }
            }
        }
        // Nothing to save counts as an error, and no upload starts.
        if (map.isEmpty()) {
            _errorLiveData.value = true
        } else {
            saveValuesToFirestore(map)
        }
    }

    /**
     * Chooses the parse from the cell's input type: the metric height cell gives an Int, the
     * weight cell a Double, and text cells the raw string.
     */
    private fun getValue(userInputItem: UserInputCell): Any {
        return when (userInputItem.textInputType) {
            InputType.TYPE_CLASS_NUMBER -> {
                // A null value gives zero, but onSaveClick only calls this for non-empty values.
                userInputItem.value?.toInt() ?: 0
            }
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL -> {
                userInputItem.value?.localeDouble() ?: 0.0
            }
            else -> {
                userInputItem.value ?: ""
            }
        }
    }

    /**
     * Shared by profile saves and image saves, so the same loader, measurement and result steps
     * run for both.
     */
    private fun saveValuesToFirestore(hashMap: HashMap<String, Any>) {
        loaderLiveData.postValue(true)
        var newWeight: Double? = null

        // Keys become dotted paths under profile, e.g. weight becomes profile.weight, so that each
        // field is addressed inside the profile object.
        val map = HashMap(hashMap.mapKeys {
            // The new weight is picked up only when it is a Double, so a non-Double weight skips
            // the measurement update.
            if (it.key == UserProfileTagKeys.WEIGHT.value && it.value is Double) {
                newWeight = it.value as Double
            }
            "profile.${it.key}"
        })

        updateWeightInMeasurement(newWeight)
        // When execute returns null, no listener is attached and updateLiveData gets no result.
        uploadProfileUseCase.execute(map)?.addOnCompleteListener { updateDataLiveData.value = it.isSuccessful }
    }

    /**
     * Stops early when there is no current user, no active plan, no new weight, or a weight equal
     * to the stored one.
     */
    private fun updateWeightInMeasurement(updatedWeight: Double?) {
        val currentUser = UserRepository.getCurrentUser() ?: return
        if (!currentUser.hasActivePlan()) return
        updatedWeight?.let {
            val isDiff = UserRepository.getCurrentUser()?.user?.profile?.weight !=
                    it

            if (isDiff) {
                val updateMap: HashMap<String, Any> = hashMapOf()

                // The measurement is keyed by today's yyyyMMdd date, holding a single weight
                // entry.
                val date = DateHelper.getCurrentDate("yyyyMMdd")
                val measurement = hashMapOf(UserProfileTagKeys.WEIGHT.value to it)

                updateMap[date] = measurement
                uploadMeasurementsUseCase.execute(updateMap)
            }
        }
    }

    /**
     * Receives the weight after any serverUnit conversion done in onSaveClick.
     */
    private fun updateWeightInCheckInRepoFirestore(
        updatedWeightInMetricUnit:
        Double
    ) {
        val trainer = TrainerRepository.getTrainer()

        // A missing trainer or config counts as true, so the check-in is updated by default.
        val shouldUpdateCIWeight =
            trainer?.trainer?.appConfig?.shouldUpdateLastCheckInWeight ?: true

        if (shouldUpdateCIWeight) {
            val list = CheckInRepository.currentCheckInList().value?.data()

            if (list?.isNotEmpty() == true) {
                // Only the first check-in in the current list is changed, and only its entries
                // keyed "weight".
                val checkInData = list.first()
                val measurements = checkInData.measurements
                for (measurement in measurements) {
                    if (measurement.key == "weight") {
                        measurement.value = updatedWeightInMetricUnit
                    }
                }
                // Writes the changed check-in back only when the list has at least one entry.
                CheckInRepository.update(checkInData)
            }
        }
    }


    /**
     * Saves the picture only for an UPLOADED event whose file name matches the one given to
     * setProfilePic; other events are ignored.
     */
    fun updateImageProgress(fileUploadData: FileUploadData) {
        profilePic?.let { profile ->
            if (fileUploadData.fileName == profile.fileName && fileUploadData.uploadState == UploadState.UPLOADED) {
                val hashMap = hashMapOf<String, Any>()
                hashMap[UserProfileTagKeys.IMAGE.value] = profile.fileName
                hashMap[UserProfileTagKeys.IMAGEDATA.value] = profile.compressFile
                saveValuesToFirestore(hashMap)
            }
        }
    }


    /**
     * Posts true so that observers refresh the profile header.
     */
    fun updateProfileHeader() {
        updateHeaderLive.postValue(true)
    }
}
