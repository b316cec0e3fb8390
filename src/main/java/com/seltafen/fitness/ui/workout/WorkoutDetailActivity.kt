/*
 * Shows a workout's details with one tab for the main workout and one for each alternate workout,
 * and passes the chosen tab's workout to the view model's setUp. onCreate adds the detail fragment
 * once, builds and labels the tabs, then either shows a tab bar, picks a tab directly when the
 * theme lists tabs elsewhere, or selects the main tab. Back presses, new intents and activity
 * results go to whichever live-workout fragment sits last in the fragment manager. The event bus
 * subscription runs from onStart to onStop, so download-failure toasts appear only while the
 * activity is started.
 */
package com.seltafen.fitness.ui.workout

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityWorkoutDetailBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.workout.view.AbstractWorkoutDetailActivity
import com.seltafen.fitness.support.common.BaseEventClass
import com.seltafen.fitness.support.common.FitnessEventBus
import com.seltafen.fitness.support.common.WorkoutDownloadFailedEvent
import com.seltafen.fitness.support.extension.showLongToast
import com.seltafen.fitness.support.extension.showShortToast
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.data.FitnessEvent
import com.seltafen.fitness.ui.workout.workoutmarkcomplete.WorkoutMarkCompleteNFragment
import com.seltafen.fitness.ui.workout.workoutprogress.WorkoutPausedFragment
import com.seltafen.fitness.ui.workout.workoutsettings.WorkoutSettingFragment
import com.seltafen.fitness.ui.workout.workoutsummary.WorkoutSummaryFragment
import com.seltafen.fitness.ui.workout.workoutsummary.WorkoutSummaryNFragment
import com.seltafen.fitness.views.FDTab
import com.seltafen.fitness.views.FDTabBar
import com.seltafen.fitness.views.tabbedConfig
import com.seltafen.repository.core.ExerciseRepository
import com.seltafen.repository.data.Workout
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.seltafen.repository.trackers.TrackerManager
import com.seltafen.repository.util.FitnessTracker
import com.bumptech.glide.manager.SupportRequestManagerFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WorkoutDetailActivity : AbstractWorkoutDetailActivity<ActivityWorkoutDetailBinding>(),
    FragmentNavigation {

    /**
     * Both system bars take the default background colour; initStatusAndNavigationBar re-applies
     * them whenever the back stack returns to its root.
     */
    override fun statusBarParsedColor() = Colors.bg.default
    override fun navigationBarParsedColor() = Colors.bg.default

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE blocks screenshots and screen recording of this window when recording is not
        // allowed.
        if (!viewModel.shouldRecord) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE
            )
        }

        val alternateWorkouts = viewModel.workoutBundle.alternateWorkouts
        // Clearing first keeps a repeated onCreate from appending a second set of tabs.
        tabs.clear()

        val tab1Name = keyToString(this, "alternateName", com.seltafen.fitness.ui.R.string.alternateName)
        val tab1NameIfVideo = keyToString(this, "guidedVideo", com.seltafen.fitness.ui.R.string.guidedVideo)

        val woType = viewModel.workoutBundle.woType
        val woId = viewModel.workoutBundle.woId.orEmpty()
        val selectedAlternateIndex = viewModel.workoutBundle.selectedAlternate ?: -1
        val workout = viewModel.workoutBundle.workout

        val fragments = supportFragmentManager.fragments
        // After recreation the fragment manager restores its fragments itself, so the detail
        // fragment is added only when none is found; otherwise there would be two copies.
        val fd = fragments.find { it is FDWorkoutDetailFragment }
        if (fd == null) {
            addFragments(
                this,
                FDWorkoutDetailFragment.instance(),
                R.id.workout_details,
                false,
                true,
                false
            )
        }

        // Kotlin evaluates the arguments left to right, so the tab id comes from the workout's own
        // id before apply replaces it with woId and woType. The label is altNameFinal when it is
        // not blank, otherwise the guided-video string for single-video workouts, otherwise the
        // alternate-name string.
        val mainTab = FDTab(
            workout.id.orEmpty(),
            workout.altNameFinal?.takeIf { it.isNotBlank() } ?: if (workout.isSingleVideo == true) tab1NameIfVideo else tab1Name,
            workout.apply {
                id = woId
                type = woType
            }
        )

        val altTabs = alternateWorkouts.mapIndexed { index, altWorkout ->
            altWorkout.apply {
                // mainTab's apply has already set workout.id to woId, so every alternate points at
                // woId, whether or not that is blank.
                isAlternateTo = workout.id?.takeIf { it.isNotBlank() } ?: woId
            }.let {
                FDTab(
                    it.id.orEmpty(),
                    it.altNameFinal?.takeIf { it.isNotBlank() }
                        ?: (if (it.isSingleVideo == true) tab1NameIfVideo else tab1Name) + " ${index + 1}",
                    it
                )
            }
        }

        tabs.add(mainTab)
        tabs.addAll(altTabs)

        // With no binding, the method stops after building the tabs, before any tab is selected.
        val binding = _binding ?: return
        with(binding) {
            root.setBackgroundColor(Colors.bg.primary)
            tabsWorkoutDetail.setBackgroundColor(Colors.bg.default)

            // The tab bar appears only when the template is not Silbe and at least one alternate
            // exists.
            val showTabs = !showTabsInList() && alternateWorkouts.isNotEmpty()
            // The tab bar is hidden whenever any fragment is on the back stack and reappears only
            // at the root, and only if showTabs was true.
            supportFragmentManager.addOnBackStackChangedListener {
                Visibility(
                    supportFragmentManager.backStackEntryCount == 0 && showTabs, tabsWorkoutDetail
                )
                if (supportFragmentManager.backStackEntryCount == 0) {
                    initStatusAndNavigationBar()
                }
            }
            Visibility(showTabs, tabsWorkoutDetail)

            if (showTabs) {
                // The main tab is index 0, so alternate n is tab n + 1; a selectedAlternate of 0
                // opens tab 1, and a missing one (-1) opens tab 0.
                tabsWorkoutDetail.setItems(
                    tabs,
                    tabbedConfig(FDTabBar.TextSize.Regular, layoutType = FDTabBar.LayoutType.Auto),
                    if (selectedAlternateIndex > -1) selectedAlternateIndex + 1 else 0
                ) {
                    onTabSelected(it)
                }
            } else if (showTabsInList()) {
                val index = if (selectedAlternateIndex > -1) selectedAlternateIndex + 1 else 0
                // getOrNull falls back to the main tab when selectedAlternate points past the
                // built tabs.
                onTabSelected(tabs.getOrNull(index) ?: mainTab)
            } else {
                onTabSelected(mainTab)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        FitnessEventBus.subscribe(this)
    }

    override fun onStop() {
        super.onStop()
        FitnessEventBus.unSubscribe(this)
    }

    private var selectedTabIndex = -1
    /**
     * Before any tab has been chosen, the index comes from the bundle, shifted past the main tab;
     * selectedAlternate 2 gives 3, and null gives -1, which max turns into 0.
     */
    fun selectedTabIndex(): Int {
        var index = selectedTabIndex
        if (index == -1) {
            index = viewModel.workoutBundle.selectedAlternate ?: -1
            if (index > -1) {
                ++index
            }
        }
        return Math.max(0, index)
    }

    fun fallbackThumbnail() = viewModel.workoutBundle.keyThumbnail
    fun getProgramMeta() = viewModel.workoutBundle.primaryProgramMeta

    fun showTabsInList() = Theme.template == ThemeConfig.Template.Silbe

    /**
     * A tab that is not in the list (indexOf returns -1) counts as index 0. Choosing the current
     * index again returns early, so setUp runs once per change. The index is stored before the tag
     * check, so a tab without a Workout tag still becomes the selected one.
     */
    fun onTabSelected(tab: FDTab) {
        var index = tabs.indexOf(tab)
        index = Math.max(0, index)
        if (index == selectedTabIndex) return
        selectedTabIndex = index
        val programMeta = getProgramMeta()
        val selectedDate = viewModel.workoutBundle.selectedDate.orEmpty()
        val workout = (tab.tag as? Workout) ?: return
        viewModel.workoutId = workout.id
        // Manual workouts are passed to setUp as cardio, just like cardio workouts.
        val isCardio = workout.type == HomeDataUtils.WorkoutTypes.CARDIO.value
                || workout.type == HomeDataUtils.WorkoutTypes.MANUAL.value
        viewModel.setUp(workout, isCardio, selectedDate, programMeta)
    }

    /**
     * The order is the main tab followed by the alternates in bundle order; the index arithmetic
     * above depends on this.
     */
    val tabs = mutableListOf<FDTab>()

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val fragments = supportFragmentManager.fragments
        // Only the most recently added fragment receives the intent, and only if it is one of the
        // three live-workout types.
        val fragment = fragments.last()
        when (fragment) {
            is LiveWorkoutFragment -> {
                fragment.onActivityNewIntent(intent)
            }
            is LiveCardioFragment -> {
                fragment.onActivityNewIntent(intent)
            }
            is SingleVideoFragment -> {
                fragment.onActivityNewIntent(intent)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragments = supportFragmentManager.fragments
        // The detail fragment receives every result, and the topmost live-workout fragment also
        // receives it.
        fragments.find { it is FDWorkoutDetailFragment }
            ?.onActivityResult(requestCode, resultCode, data)

        val fragment = supportFragmentManager.fragments.last()
        when (fragment) {
            is LiveWorkoutFragment, is LiveCardioFragment, is SingleVideoFragment -> {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
        // For this request code, the confirmation toast appears only if Google Fit is connected,
        // but the FitnessEvent is posted in both cases.
        if (requestCode == 12434) {
            if (TrackerManager.isTrackerConnected(com.seltafen.repository.util.FitnessTracker.GOOGLE_FIT)) {
                showLongToast(this, getString(com.seltafen.fitness.ui.R.string.connectedConfirmation))
            }
            FitnessEventBus.postEvent(
                FitnessEvent(
                    FitnessTracker.GOOGLE_FIT
                )
            )
        }
    }

    override fun onBackPressed() {
        // In landscape, back first rotates the screen to portrait instead of navigating, unless
        // the top fragment is a LiveWorkoutFragment.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            var fragment = supportFragmentManager.fragments.last()

            if (fragment !is LiveWorkoutFragment) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                return
            }
        }

        if (supportFragmentManager.fragments.isNotEmpty()) {
            var fragment = supportFragmentManager.fragments.last()

            // Glide's SupportRequestManagerFragment can be the last fragment, so the one before it
            // is used as the screen to handle back.
            if (supportFragmentManager.fragments.size > 1 && fragment is SupportRequestManagerFragment) {
                fragment =
                    supportFragmentManager.fragments.get(supportFragmentManager.fragments.indexOf(
                        fragment
                    ) - 1)
            }

            // workoutStarted is reset for every fragment type, including the paused case where
            // back otherwise does nothing.
            viewModel.workoutStarted.value = false
            when (fragment) {
                is LiveWorkoutFragment -> {
                    fragment.onBackPressed()
                }
                is LiveCardioFragment -> {
                    fragment.onBackPressed()
                }
                is SingleVideoFragment -> {
                    fragment.onBackPressed()
                }
                is RepWeightEditFragment -> {
                    fragment.onBackPressed()
                }
                is WorkoutSettingFragment -> {
                    // Closing settings resumes the live workout, which is found by the tag equal
                    // to its class name.
                    supportFragmentManager.popBackStack()
                    (supportFragmentManager.findFragmentByTag(LiveWorkoutFragment::class.java.name) as? LiveWorkoutFragment)?.onResumeExercise()
                }
                is WorkoutPausedFragment -> {
                    // Back is ignored while the workout is paused
                }
                is WorkoutMarkCompleteNFragment -> {
                    supportFragmentManager.popBackStack()
                }
                is WorkoutSummaryFragment -> {
                    // From either summary screen, back ends the whole activity instead of popping
                    // back to the workout.
                    finish()
                }
                is WorkoutSummaryNFragment -> {
                    finish()
                }
                else -> {
                    super.onBackPressed()
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // These are repository-wide objects, so the alternate selections and observers are cleared
        // only when the activity is destroyed.
        ExerciseRepository.altSelectMap.clear()
        ExerciseRepository.removeAllObservers()
    }

    override fun getBindingView(layoutInflater: LayoutInflater): ActivityWorkoutDetailBinding {
        return ActivityWorkoutDetailBinding.inflate(layoutInflater)
    }

    override fun finish() {
        super.finish()
        // The reverse slide animation follows every finish call, including those from the summary
        // screens.
        overridePendingTransition(
            R.anim.slide_in_from_left, R.anim.slide_out_to_right
        )
    }

    /**
     * Delivered on the main thread. Events of other types are ignored. Code 1006 shows the
     * insufficient-space message, and any other code shows the generic failure title with the code
     * appended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveDownloadEvent(event: BaseEventClass) {
        (event as? WorkoutDownloadFailedEvent)?.let { failed ->
            when (failed.code) {
                1006 -> showShortToast(
                    this@WorkoutDetailActivity,
                    getString(
                        com.seltafen.fitness.ui.R.string.downloadFailedInsufficientSpace
                    )
                )
                else -> showShortToast(
                    this@WorkoutDetailActivity,
                    getString(
                        com.seltafen.fitness.ui.R.string.downloadFailedTitle
                    ) + " Code: " + failed.code
                )
            }
        }
    }

    companion object {
        const val KeySelectedAlt = "KeySelectedAlt"
        const val KeyThumbnail = "KeyThumbnail"
    }
}
