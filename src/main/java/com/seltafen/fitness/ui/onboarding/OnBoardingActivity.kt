/*
 * Runs a step-by-step onboarding questionnaire and hands the user to the home screen when it ends.
 * The view model delivers the question list through onBoardingDetailsChanged, which stores it in
 * typeList and rebuilds the fragment stack up to the start position. goForward then maps each
 * entry's type and subtype to a question fragment class and places it in the viewpagerOnboarding
 * container. Next asks the visible fragment to save its answer, and the OnDataUpdated callback
 * moves one step forward. When currentFragmentIndex reaches the list size, a check-in is recorded
 * and markOnboardingCompleted opens HomeActivity. Every button handler returns early until
 * typeList is set.
 */
package com.seltafen.fitness.ui.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityOnBoardingUserInputBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.checkin.utils.CheckInUtils
import com.seltafen.fitness.modules.profile.onboarding.interfaces.OnBoardingCheckinListener
import com.seltafen.fitness.modules.profile.onboarding.interfaces.OnBodyFatCalculated
import com.seltafen.fitness.modules.profile.onboarding.interfaces.OnDataSelected
import com.seltafen.fitness.modules.profile.onboarding.interfaces.OnDataUpdated
import com.seltafen.fitness.modules.profile.onboarding.model.enumeration.ElementType
import com.seltafen.fitness.modules.profile.onboarding.view.AbstractOnBoardingActivity
import com.seltafen.fitness.modules.profile.onboarding.viewmodel.OnBoardingViewModel
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.extension.launcherActivityAlias
import com.seltafen.fitness.support.helper.KeyboardUtil
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.ButtonAppearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.checkin.useCases.UploadCheckInImagesUseCase
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.FragmentListener
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.onboarding.fragments.BmrTileFragment
import com.seltafen.fitness.ui.onboarding.fragments.DateFragment
import com.seltafen.fitness.ui.onboarding.fragments.FlexBoxFragment
import com.seltafen.fitness.ui.onboarding.fragments.FreeTextFragment
import com.seltafen.fitness.ui.onboarding.fragments.PhotosFragment
import com.seltafen.fitness.ui.onboarding.fragments.ScaleFragment
import com.seltafen.fitness.ui.onboarding.fragments.TextFieldFragment
import com.seltafen.fitness.ui.onboarding.fragments.TileFragment
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.QuestionType
import com.seltafen.repository.data.SUBTYPES
import com.seltafen.repository.hubspot.HubSpotManager
import com.seltafen.repository.util.AnalyticsUtils
import org.koin.android.ext.android.inject
import java.util.HashMap
import java.util.UUID
import kotlin.math.roundToInt

/**
 * Screen that owns the onboarding flow and takes callbacks from its question fragments: data
 * updated, data selected, photos picked, body fat calculated and fragment shown.
 * currentFragmentIndex, typeList and the photo-skip flag carry the progress between these
 * callbacks.
 */
class OnBoardingActivity :
    AbstractOnBoardingActivity<ActivityOnBoardingUserInputBinding>(),
    FragmentNavigation,
    OnDataUpdated,
    OnBoardingCheckinListener,
    OnDataSelected,
    FragmentListener,
    OnBodyFatCalculated {

    /**
     * Index into typeList.onBoardingResourceDataList of the question on screen. It can equal the
     * list size once goForward has stepped past the last entry. That state is what triggers
     * completion and the final check-in.
     */
    private var currentFragmentIndex = 0
    /**
     * Set by Skip on a PHOTOS question and cleared by Next on one. When the flow ends it decides
     * whether the check-in is added without images or with compressed uploads. It starts false, so
     * a flow with no PHOTOS question takes the image path.
     */
    private var isUploadPhotosQuestionSkipped: Boolean = false
    /**
     * Read once in onCreate. It is one of the four conditions that end onboarding early after the
     * name question.
     */
    private var isFirstInstanceAfterLogin: Boolean = false
    /**
     * Stays null until onBoardingDetailsChanged runs. Every handler that reads it returns early
     * while it is null.
     */
    private var typeList: OnBoardingViewModel.OnBoardingDataList? = null
    /**
     * Injected lazily through Koin and used only when the check-in images are uploaded at the end.
     */
    private val uploadCheckInImageUseCase: UploadCheckInImagesUseCase by inject()
    /**
     * Background color for the status bar; the navigation bar below reuses the same value.
     */
    override fun statusBarParsedColor(): Int? {
        return Colors.bg.secondary
    }

    override fun navigationBarParsedColor(): Int? {
        return statusBarParsedColor()
    }

    /**
     * Keeps the picked photo map on the view model. The flow reads it again only at the end, where
     * the values are compressed, uploaded and passed on as file paths for the gallery.
     */
    override fun onPhotoClicked(imageHashMap: HashMap<String, String>) {
        viewModel.imageHashMap = imageHashMap
    }
    /**
     * Fragments call this to gate Next. true gives full opacity and enables the button; false dims
     * it to the theme's disabled opacity and disables it. It does nothing once the binding has
     * been released.
     */
    override fun onDataSelected(isTrue: Boolean) {
        val binding = _binding ?: return
        if (isTrue) {
            binding.btnNext.alpha = 1.0f
            binding.btnNext.isEnabled = true
        } else {
            binding.btnNext.alpha = ButtonAppearance.Style.disabledOpacity
            binding.btnNext.isEnabled = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is a property set when the activity is constructed, so it already exists
        // here. A logout started later through logout() lands in it.
        viewModel.logoutLiveData.observe(this, logoutObserver)
        // A missing intent or missing extra counts as false, which turns off the fast sign-up
        // exit.
        isFirstInstanceAfterLogin = intent != null && intent.getBooleanExtra("keyFirstInstanceAfterLogin", false)
        setUpView()
    }

    /**
     * One-time styling of the static controls. Skip and Complete later take their labels from
     * keyToString, with string resources as the fallback.
     */
    private fun setUpView() {
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.secondary)
        binding.tvSkip.setTitle(keyToString("skip", com.seltafen.fitness.ui.R.string.skip))
        binding.tvSkipAll.setTitle(keyToString("completeLater", com.seltafen.fitness.ui.R.string.completeLater))
        binding.btnNext.setIcon(R.drawable.ic_fd_next)
        binding.btnBack.setIcon(R.drawable.ic_fd_back)
        binding.progressOnBoarding.apply {
            setup()
        }
    }

    /**
     * Wires Next, Skip, Complete later and Back. All four act on the question at
     * currentFragmentIndex.
     */
    override fun setBackAndForthListeners() {
        // Next does not advance by itself. It looks up the fragment now in viewpagerOnboarding and
        // calls saveDataToFirestore on it; the move forward happens only when setOnDataUpdated
        // fires. The class each branch casts to matches the class goForward and
        // openCurrentFragment create for that question type.
        _binding?.btnNext?.setOnClickListener {
            // The type and subType captured here are reused in the fast sign-up check below.
            val typeList = this.typeList ?: return@setOnClickListener
            val type =
                typeList.onBoardingResourceDataList[currentFragmentIndex].type
            val subType =
                typeList.onBoardingResourceDataList[currentFragmentIndex].subType
            // FREE_TEXT and PROFILE share one subtype switch. HEIGHT saves through
            // TextFieldFragment, DOB through DateFragment, GENDER through TileFragment, and any
            // other subtype through FreeTextFragment.
            if (typeList.onBoardingResourceDataList[currentFragmentIndex].type == QuestionType.FREE_TEXT.value ||
                typeList.onBoardingResourceDataList[currentFragmentIndex].type == QuestionType.PROFILE.value
            ) {
                when (typeList.onBoardingResourceDataList[currentFragmentIndex].subType) {
                    SUBTYPES.HEIGHT.value -> {
                        val textFieldFragment = this.supportFragmentManager.findFragmentById(R.id.viewpagerOnboarding) as
                            TextFieldFragment?
                        textFieldFragment?.saveDataToFirestore()
                    }

                    SUBTYPES.DOB.value -> {
                        val dateFragment = this.supportFragmentManager.findFragmentById(R.id.viewpagerOnboarding) as
                            DateFragment?
                        dateFragment?.saveDataToFirestore()
                    }

                    SUBTYPES.GENDER.value -> {
                        val tileFragment = this.supportFragmentManager.findFragmentById(R.id.viewpagerOnboarding) as
                            TileFragment?
                        tileFragment?.saveDataToFirestore()
                    }

                    else -> {
                        val freeTextFragment =
                            this.supportFragmentManager.findFragmentById(R.id.viewpagerOnboarding)
                        // This branch checks the type with is instead of casting, so a different
                        // fragment in the container is passed over without saving.
                        if (freeTextFragment is FreeTextFragment)
                            freeTextFragment.saveDataToFirestore()
                    }
                }
            } else if (typeList.onBoardingResourceDataList[currentFragmentIndex].type == QuestionType.SINGLE_SELECT.value ||
                typeList.onBoardingResourceDataList[currentFragmentIndex].type == QuestionType.MULTI_SELECT.value
            ) {
                // Single and multi select questions both use TileFragment, matching the fragment
                // goForward creates for them.
                val tileFragment = this.supportFragmentManager.findFragmentById(R.id.viewpagerOnboarding) as
                    TileFragment?
                tileFragment?.saveDataToFirestore()
            } else if (typeList.onBoardingResourceDataList[currentFragmentIndex].type == QuestionType.BMR.value) {
                val bmrFragment = this.supportFragmentManager.findFragmentById(R.id.viewpagerOnboarding) as BmrTileFragment?
                bmrFragment?.saveDataToFirestore()
            } else if (typeList.onBoardingResourceDataList[currentFragmentIndex].type == QuestionType.MEASURABLES.value) {
                val measurableFragment = this.supportFragmentManager.findFragmentById(R.id.viewpagerOnboarding) as
                    TextFieldFragment?
                measurableFragment?.saveDataToFirestore()
            } else if (typeList.onBoardingResourceDataList[currentFragmentIndex].type == QuestionType.TARGET_MEASURABLES.value) {
                val measurableFragment = this.supportFragmentManager.findFragmentById(R.id.viewpagerOnboarding) as
                    TextFieldFragment?
                measurableFragment?.saveDataToFirestore()
            } else if (typeList.onBoardingResourceDataList[currentFragmentIndex].type == QuestionType.PHOTOS.value) {
                // Pressing Next on the photo question means the photos count as given. The final
                // check-in therefore goes through compression and upload.
                isUploadPhotosQuestionSkipped = false
                val photosFragment = this.supportFragmentManager.findFragmentById(R.id.viewpagerOnboarding) as
                    PhotosFragment?
                photosFragment?.saveDataToFirestore()
            } else if (typeList.onBoardingResourceDataList[currentFragmentIndex].type == QuestionType.START_DATE.value) {
                val dateFragment = this.supportFragmentManager.findFragmentById(R.id.viewpagerOnboarding) as DateFragment?
                dateFragment?.saveDataToFirestore()
            } else if (typeList.onBoardingResourceDataList[currentFragmentIndex].type == QuestionType.SCALE.value) {
                val scaleFragment = this.supportFragmentManager.findFragmentById(R.id.viewpagerOnboarding) as ScaleFragment?
                scaleFragment?.saveDataToFirestore()
            }
            // Acts only if currentFragmentIndex already equals the list size by this point.
            // Otherwise the check-in waits for a later call.
            updateCheckInIfApplicable()

            // Fast sign-up exit. Pressing Next on the PROFILE/NAME question, right after login
            // with fast sign-up on, ends onboarding as skipped. The save request above is still
            // issued first.
            if (viewModel.fastSignUpEnabled() &&
                type == QuestionType.PROFILE.value &&
                subType == SUBTYPES.NAME.value &&
                isFirstInstanceAfterLogin
            ) {
                completeLater()
            }
        }
        // Skip moves forward without calling saveDataToFirestore. It does nothing when the index
        // is already past the list.
        _binding?.tvSkip?.setOnClickListener {
            val typeList = this.typeList ?: return@setOnClickListener
            if (typeList.onBoardingResourceDataList.size > currentFragmentIndex) {
                when (typeList.onBoardingResourceDataList[currentFragmentIndex].type) {
                    // A FLEXBOX entry first lets its fragment discard any selections made before
                    // skipping.
                    ElementType.FLEXBOX.value -> {
                        val flexBoxFragment = this.supportFragmentManager.findFragmentById(R.id.viewpagerOnboarding) as
                            FlexBoxFragment?
                        flexBoxFragment?.removeChangesOnSkip()
                    }

                    QuestionType.PHOTOS.value -> {
                        isUploadPhotosQuestionSkipped = true
                    }
                }
                // The order of these two calls matters. With 5 questions at index 4, goForward
                // raises the index to 5 and starts the home screen. updateCheckInIfApplicable then
                // sees 5 == 5 and records the check-in. finish() does not stop the handler, so the
                // second call still runs.
                goForward()
                updateCheckInIfApplicable()
            }
        }
        _binding?.tvSkipAll?.setOnClickListener {
            completeLater()
        }
        _binding?.btnBack?.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Ends onboarding early. It hides the keyboard, logs the skipped events to analytics and
     * HubSpot, then marks onboarding done with isSkipped = true, which suppresses the completed
     * events.
     */
    private fun completeLater() {
        KeyboardUtil.hideKeyboard(this)
        AnalyticsUtils.logEvent("onboarding_skipped")
        HubSpotManager.logHubSpotEvent("client_onboarding_skipped")
        markOnboardingCompleted(true)
    }

    /**
     * Records the end-of-onboarding check-in, but only in the past-the-end state. The skip flag
     * chooses between a check-in with no image map and one with compressed, uploaded images.
     */
    private fun updateCheckInIfApplicable() {
        val typeList = this.typeList
        val isLastFragment =
            typeList != null && typeList.onBoardingResourceDataList != null && currentFragmentIndex == typeList.onBoardingResourceDataList.size
        if (isLastFragment) {
            if (isUploadPhotosQuestionSkipped) {
                viewModel.addCheckIn("00000000", null, "")
            } else {
                addAndUploadCheckInImages()
            }
        }
    }

    private fun addAndUploadCheckInImages() {
        // A fresh random id per check-in. It names the compressed images and the props value, for
        // example "<id>.jpg".
        val checkInId = UUID.randomUUID().toString()
        val compressedImageMap = CheckInUtils.getCompressedImageMap(checkInId, viewModel.imageHashMap)
        val props = "${checkInId}.jpg"
        // The check-in is added with the compressed map before the upload use case gets that same
        // map. The gallery step then gets the original, uncompressed paths.
        viewModel.addCheckIn("00000000", compressedImageMap, props)
        uploadCheckInImageUseCase.execute(compressedImageMap)
        showImagesInGallery(viewModel.imageHashMap)
    }

    /**
     * Collects the non-null, non-blank values of the photo map as paths and passes them to the
     * view model as an array. A map of three entries with one blank value gives a two-element
     * array.
     */
    private fun showImagesInGallery(imageHashMap: HashMap<String, String>) {
        val imagesPath = arrayListOf<String>()
        imageHashMap.entries.forEach {
            if (!it.value.isNullOrBlank())
                imagesPath.add(it.value)
        }
        viewModel.showImagesInGallery(imagesPath.toTypedArray())
    }

    /**
     * Callback from a question fragment after its data is stored. It is the step that moves Next
     * forward.
     */
    override fun setOnDataUpdated() {
        goForward()
    }

    /**
     * Advances one question and shows it, or finishes the flow. The increment is capped at the
     * list size, so repeated calls at the end stay at size and call markOnboardingCompleted again.
     * With 3 questions at index 2, the index becomes 3 and onboarding completes. An entry whose
     * type matches no branch still advances the index but pushes no fragment.
     */
    private fun goForward() {
        val typeList = this.typeList ?: return
        if (currentFragmentIndex < typeList.onBoardingResourceDataList.size) {
            ++currentFragmentIndex
        }
        when {
            // Each pushed fragment gets the same slide animations and receives its list index,
            // which it uses to read its own question.
            currentFragmentIndex < typeList.onBoardingResourceDataList.size -> {
                when {
                    // Mapping from question type to fragment. FREE_TEXT uses FreeTextFragment;
                    // MEASURABLES and TARGET_MEASURABLES use TextFieldFragment; SINGLE_SELECT and
                    // MULTI_SELECT use TileFragment; BMR uses BmrTileFragment; PHOTOS uses
                    // PhotosFragment; START_DATE uses DateFragment; SCALE uses ScaleFragment.
                    typeList.onBoardingResourceDataList[currentFragmentIndex].type == QuestionType.FREE_TEXT.value -> {
                        startFragment(
                            this,
                            R.id.viewpagerOnboarding,
                            FreeTextFragment.newInstance(currentFragmentIndex),
                            enterAnim = R.animator.slide_in_left,
                            exitAnim = R.animator.slide_out_left,
                            popEnterAnim = R.animator.slide_out_right,
                            popExitAnim = R.animator.slide_in_right
                        )
                    }
                    typeList.onBoardingResourceDataList[currentFragmentIndex].type == QuestionType.MEASURABLES.value -> {
                        startFragment(
                            this,
                            R.id.viewpagerOnboarding,
                            TextFieldFragment.newInstance(currentFragmentIndex),
                            enterAnim = R.animator.slide_in_left,
                            exitAnim = R.animator.slide_out_left,
                            popEnterAnim = R.animator.slide_out_right,
                            popExitAnim = R.animator.slide_in_right
                        )
                    }
                    typeList.onBoardingResourceDataList[currentFragmentIndex].type == QuestionType.TARGET_MEASURABLES.value -> {
                        startFragment(
                            this,
                            R.id.viewpagerOnboarding,
                            TextFieldFragment.newInstance(currentFragmentIndex),
                            enterAnim = R.animator.slide_in_left,
                            exitAnim = R.animator.slide_out_left,
                            popEnterAnim = R.animator.slide_out_right,
                            popExitAnim = R.animator.slide_in_right
                        )
                    }

                    typeList.onBoardingResourceDataList[currentFragmentIndex].type == QuestionType.SINGLE_SELECT.value -> {
                        startFragment(
                            this,
                            R.id.viewpagerOnboarding,
                            TileFragment.newInstance(currentFragmentIndex),
                            enterAnim = R.animator.slide_in_left,
                            exitAnim = R.animator.slide_out_left,
                            popEnterAnim = R.animator.slide_out_right,
                            popExitAnim = R.animator.slide_in_right
                        )
                    }
                    typeList.onBoardingResourceDataList[currentFragmentIndex].type == QuestionType.MULTI_SELECT.value -> {
                        startFragment(
                            this,
                            R.id.viewpagerOnboarding,
                            TileFragment.newInstance(currentFragmentIndex),
                            enterAnim = R.animator.slide_in_left,
                            exitAnim = R.animator.slide_out_left,
                            popEnterAnim = R.animator.slide_out_right,
                            popExitAnim = R.animator.slide_in_right
                        )
                    }
                    typeList.onBoardingResourceDataList[currentFragmentIndex].type == QuestionType.BMR.value -> {
                        startFragment(
                            this,
                            R.id.viewpagerOnboarding,
                            BmrTileFragment.newInstance(currentFragmentIndex),
                            enterAnim = R.animator.slide_in_left,
                            exitAnim = R.animator.slide_out_left,
                            popEnterAnim = R.animator.slide_out_right,
                            popExitAnim = R.animator.slide_in_right
                        )
                    }
                    // PROFILE questions pick the fragment by subtype. HEIGHT gets a text field,
                    // DOB a date picker, GENDER tiles, and every other subtype, NAME included, the
                    // free-text fragment. The Next handler saves through the same classes.
                    typeList.onBoardingResourceDataList[currentFragmentIndex].type == QuestionType.PROFILE.value -> {
                        when (typeList.onBoardingResourceDataList[currentFragmentIndex].subType) {
                            SUBTYPES.HEIGHT.value -> {
                                startFragment(
                                    this,
                                    R.id.viewpagerOnboarding,
                                    TextFieldFragment.newInstance(currentFragmentIndex),
                                    enterAnim = R.animator.slide_in_left,
                                    exitAnim = R.animator.slide_out_left,
                                    popEnterAnim = R.animator.slide_out_right,
                                    popExitAnim = R.animator.slide_in_right
                                )
                            }
                            SUBTYPES.DOB.value -> {
                                startFragment(
                                    this,
                                    R.id.viewpagerOnboarding,
                                    DateFragment.newInstance(currentFragmentIndex),
                                    enterAnim = R.animator.slide_in_left,
                                    exitAnim = R.animator.slide_out_left,
                                    popEnterAnim = R.animator.slide_out_right,
                                    popExitAnim = R.animator.slide_in_right
                                )
                            }
                            SUBTYPES.GENDER.value -> {
                                startFragment(
                                    this,
                                    R.id.viewpagerOnboarding,
                                    TileFragment.newInstance(currentFragmentIndex),
                                    enterAnim = R.animator.slide_in_left,
                                    exitAnim = R.animator.slide_out_left,
                                    popEnterAnim = R.animator.slide_out_right,
                                    popExitAnim = R.animator.slide_in_right
                                )
                            }
                            else -> {
                                startFragment(
                                    this,
                                    R.id.viewpagerOnboarding,
                                    FreeTextFragment.newInstance(currentFragmentIndex),
                                    enterAnim = R.animator.slide_in_left,
                                    exitAnim = R.animator.slide_out_left,
                                    popEnterAnim = R.animator.slide_out_right,
                                    popExitAnim = R.animator.slide_in_right
                                )
                            }
                        }
                    }
                    typeList.onBoardingResourceDataList[currentFragmentIndex].type == QuestionType.PHOTOS.value -> {
                        startFragment(
                            this,
                            R.id.viewpagerOnboarding,
                            PhotosFragment.newInstance(currentFragmentIndex),
                            enterAnim = R.animator.slide_in_left,
                            exitAnim = R.animator.slide_out_left,
                            popEnterAnim = R.animator.slide_out_right,
                            popExitAnim = R.animator.slide_in_right
                        )
                    }
                    typeList.onBoardingResourceDataList[currentFragmentIndex].type == QuestionType.START_DATE.value -> {
                        startFragment(
                            this,
                            R.id.viewpagerOnboarding,
                            DateFragment.newInstance(currentFragmentIndex),
                            enterAnim = R.animator.slide_in_left,
                            exitAnim = R.animator.slide_out_left,
                            popEnterAnim = R.animator.slide_out_right,
                            popExitAnim = R.animator.slide_in_right
                        )
                    }

                    typeList.onBoardingResourceDataList[currentFragmentIndex].type == QuestionType.SCALE.value -> {
                        startFragment(
                            this,
                            R.id.viewpagerOnboarding,
                            ScaleFragment.newInstance(currentFragmentIndex),
                            enterAnim = R.animator.slide_in_left,
                            exitAnim = R.animator.slide_out_left,
                            popEnterAnim = R.animator.slide_out_right,
                            popExitAnim = R.animator.slide_in_right
                        )
                    }
                }
            }
            else -> {
                markOnboardingCompleted()
            }
        }
    }

    /**
     * Finishes onboarding. The view model records completion together with whether it was skipped.
     * Completed events are logged only for a real completion. HomeActivity starts with
     * FLAG_ACTIVITY_CLEAR_TOP, and this activity finishes.
     */
    private fun markOnboardingCompleted(isSkipped: Boolean = false) {
        viewModel.updateOnBoardingComplete(isSkipped)
        if (!isSkipped) {
            HubSpotManager.logHubSpotEvent("client_onboarding_completed")
            AnalyticsUtils.logEvent("onboarding_completed")
        }
        val intent = Intent(this, HomeActivity::class.java)
        intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    /**
     * For PhotosFragment, DateFragment, TileFragment and BmrTileFragment the keyboard is forced
     * hidden on attach. The other question fragments are left alone.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is PhotosFragment ||
            fragment is DateFragment ||
            fragment is TileFragment ||
            fragment is BmrTileFragment
        ) {
            KeyboardUtil.alwaysHideKeyboard(this)
        }
    }

    /**
     * Entry point for the question list. Both branches of the if give startPos, so startPos 3
     * makes the index 3. openCurrentFragment then pushes questions 0 through 3.
     */
    override fun onBoardingDetailsChanged(typeList: OnBoardingViewModel.OnBoardingDataList) {
        this.typeList = typeList
        currentFragmentIndex = if (typeList.startPos == 0) {
            0
        } else {
            typeList.startPos
        }
        openCurrentFragment(typeList)
    }

    // Rebuilds the stack of question fragments up to the current one; earlier ones skip their animation
    private fun openCurrentFragment(typeList: OnBoardingViewModel.OnBoardingDataList) {
        // The range is inclusive and getOrNull skips positions past the list. With startPos 2,
        // three fragments are pushed and only i = 2 has isSkippingAnimation false. Most types pass
        // only the exit and pop-enter animations here. DOB, GENDER, START_DATE and SCALE pass all
        // four.
        for (i in 0..currentFragmentIndex) {
            val onboardingResourceData = typeList.onBoardingResourceDataList.getOrNull(i)
            if (onboardingResourceData != null) {
                when {
                    onboardingResourceData.type == QuestionType.FREE_TEXT.value -> {
                        startFragment(
                            this,
                            R.id.viewpagerOnboarding,
                            FreeTextFragment.newInstance(i, isSkippingAnimation = i != currentFragmentIndex),
                            exitAnim = R.animator.slide_out_left,
                            popEnterAnim = R.animator.slide_out_right
                        )
                    }
                    onboardingResourceData.type == QuestionType.MEASURABLES.value -> {
                        startFragment(
                            this,
                            R.id.viewpagerOnboarding,
                            TextFieldFragment.newInstance(i, isSkippingAnimation = i != currentFragmentIndex),
                            exitAnim = R.animator.slide_out_left,
                            popEnterAnim = R.animator.slide_out_right
                        )
                    }
                    onboardingResourceData.type == QuestionType.TARGET_MEASURABLES.value -> {
                        startFragment(
                            this,
                            R.id.viewpagerOnboarding,
                            TextFieldFragment.newInstance(i, isSkippingAnimation = i != currentFragmentIndex),
                            exitAnim = R.animator.slide_out_left,
                            popEnterAnim = R.animator.slide_out_right
                        )
                    }

                    onboardingResourceData.type == QuestionType.SINGLE_SELECT.value -> {
                        startFragment(
                            this,
                            R.id.viewpagerOnboarding,
                            TileFragment.newInstance(i, isSkippingAnimation = i != currentFragmentIndex),
                            exitAnim = R.animator.slide_out_left,
                            popEnterAnim = R.animator.slide_out_right
                        )
                    }
                    onboardingResourceData.type == QuestionType.MULTI_SELECT.value -> {
                        startFragment(
                            this,
                            R.id.viewpagerOnboarding,
                            TileFragment.newInstance(i, isSkippingAnimation = i != currentFragmentIndex),
                            exitAnim = R.animator.slide_out_left,
                            popEnterAnim = R.animator.slide_out_right
                        )
                    }
                    onboardingResourceData.type == QuestionType.BMR.value -> {
                        startFragment(
                            this,
                            R.id.viewpagerOnboarding,
                            BmrTileFragment.newInstance(i, isSkippingAnimation = i != currentFragmentIndex),
                            exitAnim = R.animator.slide_out_left,
                            popEnterAnim = R.animator.slide_out_right
                        )
                    }
                    onboardingResourceData.type == QuestionType.PROFILE.value -> {
                        when (onboardingResourceData.subType) {
                            SUBTYPES.HEIGHT.value -> {
                                startFragment(
                                    this,
                                    R.id.viewpagerOnboarding,
                                    TextFieldFragment.newInstance(i, isSkippingAnimation = i != currentFragmentIndex),
                                    exitAnim = R.animator.slide_out_left,
                                    popEnterAnim = R.animator.slide_out_right
                                )
                            }
                            SUBTYPES.DOB.value -> {
                                startFragment(
                                    this,
                                    R.id.viewpagerOnboarding,
                                    DateFragment.newInstance(i, isSkippingAnimation = i != currentFragmentIndex),
                                    enterAnim = R.animator.slide_in_left,
                                    exitAnim = R.animator.slide_out_left,
                                    popEnterAnim = R.animator.slide_out_right,
                                    popExitAnim = R.animator.slide_in_right
                                )
                            }
                            SUBTYPES.GENDER.value -> {
                                startFragment(
                                    this,
                                    R.id.viewpagerOnboarding,
                                    TileFragment.newInstance(i, isSkippingAnimation = i != currentFragmentIndex),
                                    enterAnim = R.animator.slide_in_left,
                                    exitAnim = R.animator.slide_out_left,
                                    popEnterAnim = R.animator.slide_out_right,
                                    popExitAnim = R.animator.slide_in_right
                                )
                            }
                            else -> {
                                startFragment(
                                    this,
                                    R.id.viewpagerOnboarding,
                                    FreeTextFragment.newInstance(i, isSkippingAnimation = i != currentFragmentIndex),
                                    exitAnim = R.animator.slide_out_left,
                                    popEnterAnim = R.animator.slide_out_right
                                )
                            }
                        }
                    }
                    onboardingResourceData.type == QuestionType.PHOTOS.value -> {
                        startFragment(
                            this,
                            R.id.viewpagerOnboarding,
                            PhotosFragment.newInstance(i, isSkippingAnimation = i != currentFragmentIndex),
                            exitAnim = R.animator.slide_out_left,
                            popEnterAnim = R.animator.slide_out_right
                        )
                    }
                    onboardingResourceData.type == QuestionType.START_DATE.value -> {
                        startFragment(
                            this,
                            R.id.viewpagerOnboarding,
                            DateFragment.newInstance(i, isSkippingAnimation = i != currentFragmentIndex),
                            enterAnim = R.animator.slide_in_left,
                            exitAnim = R.animator.slide_out_left,
                            popEnterAnim = R.animator.slide_out_right,
                            popExitAnim = R.animator.slide_in_right
                        )
                    }
                    onboardingResourceData.type == QuestionType.SCALE.value -> {
                        startFragment(
                            this,
                            R.id.viewpagerOnboarding,
                            ScaleFragment.newInstance(i, isSkippingAnimation = i != currentFragmentIndex),
                            enterAnim = R.animator.slide_in_left,
                            exitAnim = R.animator.slide_out_left,
                            popEnterAnim = R.animator.slide_out_right,
                            popExitAnim = R.animator.slide_in_right
                        )
                    }
                }
            }
        }
    }

    /**
     * Refreshes the chrome for the question at currentFragmentIndex. The progress argument is the
     * number of steps treated as done. Back is hidden only on the first question.
     */
    private fun updateProgressDetails(progress: Int) {
        val binding = _binding ?: return
        if (currentFragmentIndex == 0) {
            binding.btnBack.visibility = View.INVISIBLE
        } else {
            binding.btnBack.visibility = View.VISIBLE
        }
        val typeList = this.typeList ?: return

        // Handling Skip here
        if (typeList.onBoardingResourceDataList.size > currentFragmentIndex &&
            typeList.onBoardingResourceDataList[currentFragmentIndex].optional == true
        ) {
            // Skip is shown only when optional is exactly true. A null optional hides it.
            binding.tvSkip.visibility = View.VISIBLE
        } else {
            binding.tvSkip.visibility = View.INVISIBLE
        }
        // On the PROFILE/NAME question, Complete later is always hidden, and for a new user Skip
        // is hidden as well. Otherwise Complete later shows when fastSignup is on or noLater is
        // off. With noLater true and fastSignup false it stays hidden, and a missing config counts
        // as false for both.
        if (typeList.onBoardingResourceDataList[currentFragmentIndex].type == QuestionType.PROFILE.value &&
            typeList.onBoardingResourceDataList[currentFragmentIndex].subType == SUBTYPES.NAME.value
        ) {
            binding.tvSkipAll.visibility = View.INVISIBLE
            if (viewModel.isNewUser()) {
                binding.tvSkip.visibility = View.INVISIBLE
            }
        } else {
            val isNoLaterEnabled = TrainerRepository.trainer?.trainer?.appConfig?.obConfig?.noLater ?: false
            val fastSignupEnabled = TrainerRepository.trainer?.trainer?.appConfig?.obConfig?.fastSignup ?: false
            binding.tvSkipAll.setEnabled(true)
            Visibility(fastSignupEnabled || !isNoLaterEnabled, binding.tvSkipAll)
        }
        val totalActivities = typeList.onBoardingResourceDataList.size
        binding.progressOnBoarding.setMax(100)
        // Percentage of questions done, rounded. At 1 of 8 the value is 12.5, which rounds to 13.
        // A result of 0 becomes 2, so the bar is never drawn empty on the first question.
        val currentPercent = ((progress.toFloat() / totalActivities) * 100).roundToInt()
        val progressInPercentage = if (currentPercent == 0) 2 else currentPercent
        binding.progressOnBoarding.setProgress(progressInPercentage)
    }

    /**
     * Moves back one question and refreshes the chrome for it before the framework handles back.
     * super.onBackPressed runs in both branches, including after finish() on the first question.
     */
    override fun onBackPressed() {
        if (currentFragmentIndex != 0) {
            --currentFragmentIndex
            updateProgressDetails(currentFragmentIndex)
        } else {
            finish()
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Keeps the soft keyboard from staying open after the screen goes away.
        KeyboardUtil.alwaysHideKeyboard(this)
        super.onDestroy()
    }

    /**
     * Supplies the view binding the base activity inflates and holds as _binding.
     */
    override fun getBindingView(inflater: LayoutInflater): ActivityOnBoardingUserInputBinding {
        return ActivityOnBoardingUserInputBinding.inflate(inflater)
    }

    /**
     * Called by a fragment once it is on screen. The current index is used as the completed count,
     * so the first question shows 2%.
     */
    override fun onFragmentShowed() {
        updateProgressDetails(currentFragmentIndex)
    }
    /**
     * Receives a body fat result and its per-subtype inputs. The value goes to the visible
     * TextFieldFragment only when the current question is MEASURABLES or TARGET_MEASURABLES with
     * subtype BODY_FAT. The map is stored on the view model in every case once typeList is set.
     */
    override fun onCalculated(value: Double, data: HashMap<SUBTYPES, Double>) {
        val typeList = this.typeList ?: return
        if (typeList.onBoardingResourceDataList[currentFragmentIndex].type == QuestionType.MEASURABLES.value ||
            typeList.onBoardingResourceDataList[currentFragmentIndex].type == QuestionType.TARGET_MEASURABLES.value
        ) {
            when (typeList.onBoardingResourceDataList[currentFragmentIndex].subType == SUBTYPES.BODY_FAT.value) {
                true -> {
                    val textFieldFragment = this.supportFragmentManager.findFragmentById(R.id.viewpagerOnboarding) as
                        TextFieldFragment?
                    textFieldFragment?.onCalculated(value)
                }
                false -> {}
            }
        }
        viewModel.bodyFatMeasurementValues = data
    }

    /**
     * Reacts to any emission from logoutLiveData without reading its contents. It relaunches the
     * launcher alias with FLAG_ACTIVITY_CLEAR_TOP and finishes, or does nothing when no alias is
     * found.
     */
    private val logoutObserver = Observer<Resource<Boolean>> {
        val alias = launcherActivityAlias()
        if (!alias.isNullOrEmpty()) {
            val splash = Intent(Intent.ACTION_VIEW).setClassName(this.packageName, alias)
            splash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            this.startActivity(splash)
            this.finish()
        }
    }

    /**
     * Starts logout on the view model. Navigation away happens later, through the logoutObserver
     * registered in onCreate.
     */
    override fun logout() {
        viewModel.logout()
    }
}
