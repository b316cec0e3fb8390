package com.seltafen.fitness.modules.home.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.home.cell.QuickActionCell
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.utils.FDFeature
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.DayActivityWrap
import com.seltafen.repository.components.MicsBmrWrap
import com.seltafen.repository.core.MiscRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.core.VimeoRepository
import com.seltafen.repository.data.Macros
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardConfig
import com.seltafen.repository.platform.data.domain.config.dashboard.QuickActionType
import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType
import com.seltafen.repository.platform.data.domain.config.tab.HomeTabType
import com.seltafen.repository.platform.data.domain.trainer.IFDTrainerRepo
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.trackers.TrackerManager
import com.seltafen.repository.util.FitnessTracker

class HomeFragmentViewModel(application: Application) : BaseScopeViewModel(application) {

    private fun getQuickActions(config: DashboardConfig): List<Cell> {
        val user = UserRepository.getCurrentUser()
        // Each configured action becomes a cell or null; nulls are dropped, so config order is
        // kept for the actions that remain.
        return config.inAppActions.mapNotNull {
            when (it.action) {
                QuickActionType.Favorite -> {

                    // A null user or an unset explore flag hides Favorites, and at least one of
                    // the workout or nutrition modules must be on.
                    if (user?.isExploreEnabled == true && (FDFeature.workoutModule || FDFeature.nutritionModule)) {
                        QuickActionCell(
                            it.title ?: app.keyToString(
                                "favorites", R.string.favorites
                            ),
                            R.drawable.ic_quick_bookmark,
                            R.drawable.ic_more,
                            QuickActionType.Favorite,
                            true
                        )
                    } else {
                        null
                    }
                }

                // These session types never produce a quick action on this screen.
                QuickActionType.BookLiveSession, QuickActionType.UpcomingSession, QuickActionType.UpcomingGCInstances -> null

                QuickActionType.OfflineWorkout -> {

                    // A missing trainer or a null flag counts as enabled here, so structured
                    // downloads are on unless explicitly false. Only when that flag is false does
                    // the single-workout flag get checked, and that one must be explicitly true.
                    if (TrainerRepository.getTrainer()?.isStructWorkoutDownloadEnable != false) {
                        if (FDFeature.workoutModule) {
                            QuickActionCell(
                                it.title ?: app.keyToString(
                                    "downloads",
                                    R.string.downloads
                                ),
                                R.drawable.ic_quick_wo_download,
                                R.drawable.ic_more,
                                QuickActionType.OfflineWorkout,
                                true
                            )
                        } else {
                            null
                        }
                    } else if (TrainerRepository.getTrainer()?.isSingleWorkoutDownloadEnable == true) {
                        if (FDFeature.workoutModule) {
                            QuickActionCell(
                                it.title ?: app.keyToString(
                                    "downloads",
                                    R.string.downloads
                                ),
                                R.drawable.ic_quick_wo_download,
                                R.drawable.ic_more,
                                QuickActionType.OfflineWorkout,
                                true
                            )
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }

                QuickActionType.GroceryList -> {

                    if (UserRepository.getCurrentUser()?.isGroceryEnabled == true && FDFeature.nutritionModule) {
                        QuickActionCell(
                            it.title ?: app.keyToString(
                                "groceryList",
                                R.string.groceryList
                            ),
                            R.drawable.ic_quick_grocery_list,
                            R.drawable.ic_more,
                            QuickActionType.GroceryList,
                            true
                        )
                    } else {
                        null
                    }
                }

                QuickActionType.RecommendedRecipes -> {
                    // Shown only when browseRecipe is present and non-empty; a missing trainer,
                    // features or browseRecipe hides the action.
                    if (TrainerRepository.getTrainer()?.getTrainer()?.features?.browseRecipe?.isNullOrEmpty() == false && FDFeature.nutritionModule) {
                        QuickActionCell(
                            it.title ?: app.keyToString(
                                "browseRecipesTitle",
                                R.string.browseRecipesTitle
                            ),
                            R.drawable.ic_quick_recipe,
                            R.drawable.ic_more,
                            QuickActionType.RecommendedRecipes,
                            true
                        )
                    } else {
                        null
                    }
                }

                QuickActionType.Resources -> {
                    // Unknown or null icon keys fall back to the generic resource icon.
                    val icon = if (it.icon == "icon-tips") {
                        R.drawable.ic_fd_tips
                    } else if (it.icon == "icon-star") {
                        R.drawable.ic_fd_star
                    } else {
                        R.drawable.ic_profile_resource
                    }
                    QuickActionCell(
                        it.title ?: app.keyToString(
                            "resources",
                            R.string.resources
                        ),
                        icon,
                        R.drawable.ic_more,
                        QuickActionType.Resources,
                        true,
                        deeplink = it.deepLink
                    )
                }

                QuickActionType.Share -> {
                    QuickActionCell(
                        it.title ?: app.keyToString(
                            "tellFriend",
                            R.string.tellFriend
                        ),
                        R.drawable.ic_fd_share_app,
                        R.drawable.ic_more,
                        QuickActionType.Share,
                        true
                    )
                }

                QuickActionType.ManualWorkout -> {
                    // A missing trainer or a null result counts as enabled, so the action shows
                    // unless manual workouts are explicitly switched off.
                    if (TrainerRepository.getTrainer()
                            ?.isManualWorkoutEnabled() != false && FDFeature.workoutModule
                    ) {
                        QuickActionCell(
                            it.title ?: app.keyToString(
                                "logOtherWorkout",
                                R.string.logOtherWorkout
                            ),
                            R.drawable.ic_quick_log_other,
                            R.drawable.ic_more,
                            QuickActionType.ManualWorkout,
                            true
                        )
                    } else {
                        null
                    }
                }

                QuickActionType.Progress -> {
                    QuickActionCell(
                        it.title ?: app.keyToString(
                            "progressTrendsTitle",
                            R.string.progressTrendsTitle
                        ),
                        R.drawable.ic_nav_progress,
                        R.drawable.ic_more,
                        QuickActionType.Progress,
                        true
                    )
                }
            }

        }.let { actions ->
            val repo = Repo.get() as IFDTrainerRepo
            val trainer = repo.getTrainer(appPreference.trainerId)
            // Only the first five tabs are checked; a Progress tab further down the list still
            // lets the fallback action be added.
            val hasProgress = trainer?.tabs()?.take(5)?.any { it.type == HomeTabType.Progress }
            val hasProgressCta = config.sections.any {
                it.type == SectionType.ProgressCTA.type
            }
            //adding progress quick action where its missing
            val hasProgressPanel = actions.any { (it as QuickActionCell).type == QuickActionType.Progress }
            // Adds a Progress quick action only when no Progress tab sits in the trainer's first
            // five tabs, no ProgressCTA section is configured and the config did not already
            // produce one, so progress stays reachable from the home screen. A null trainer or tab
            // list counts as no tab.
            if (!hasProgressPanel && hasProgress != true && hasProgressCta != true) {
                // The mapped list is copied before the append, and the appended cell always uses
                // the localized title rather than a config title.
                actions.toMutableList().also {
                    it.add(
                        QuickActionCell(
                            app.keyToString(
                                "progressTrendsTitle",
                                R.string.progressTrendsTitle
                            ),
                            R.drawable.ic_nav_progress,
                            R.drawable.ic_more,
                            QuickActionType.Progress,
                            true
                        )
                    )
                }
            } else {
                actions
            }
        }

    }



    var timerLiveData: MutableLiveData<Boolean> = MutableLiveData()

    private val app: Application = application
    /**
     * Must be initialized before getQuickActions runs, since it reads the trainer id from it.
     */
    private lateinit var appPreference: AppPreference

    //BMR COMPONENT DATA
    internal fun fetchBMRMacrosData() {
        val liveData = MiscRepository.observeBMR()
        // Removing before adding lets this be called repeatedly without registering the same
        // source twice, which MediatorLiveData rejects.
        get_bmrLiveData().removeSource(liveData)
        get_bmrLiveData().addSource(liveData) {
            val transformed = when {
                // Macros are cached only on success with a MicsBmrWrap payload; any other result
                // is passed on as an error resource and leaves the cached macros unchanged.
                it.isSuccessful && it.data() is MicsBmrWrap -> {
                    val wrap = (it.data() as? MicsBmrWrap)
                    setMacros(wrap?.bmr?.macros)
                    Resource(it.data())
                }

                else -> {
                    Resource(it.error())
                }
            }
            // publish runs before the new BMR value is posted.
            publish()
            get_bmrLiveData().postValue(transformed)
        }
    }

    private var macros: Macros? = null

    private fun checkForZeroActivity(activityWrap: DayActivityWrap): DayActivityWrap? {
        // Null and zero are treated alike. Any nonzero distance keeps the record; with no
        // distance, it is kept if at least one of energy, flights, move minutes or steps is
        // nonzero.
        if (activityWrap.dayActivity.distance_travelled == null || activityWrap.dayActivity.distance_travelled == 0.0) {
            if ((activityWrap.dayActivity.energy == null || activityWrap.dayActivity.energy == 0)
                && (activityWrap.dayActivity.flights == null || activityWrap.dayActivity.flights == 0)
                && (activityWrap.dayActivity.move_minutes == null || activityWrap.dayActivity.move_minutes == 0)
                && (activityWrap.dayActivity.steps == null || activityWrap.dayActivity.steps == 0)
            ) {
                // A day with no recorded activity at all yields null instead of an empty record.
                return null
            } else {
                return activityWrap
            }
        } else {
            return activityWrap
        }
    }

    private val mVimeoUrlParsedLive = MediatorLiveData<Event<String>>()

    fun getMVimeoUrlParsedLive(): MediatorLiveData<Event<String>> {
        return mVimeoUrlParsedLive
    }

    internal fun getConnectedTracker(): FitnessTracker = TrackerManager.getConnectedTracker()

    fun updateProfileWearables(tracker: FitnessTracker) =
        TrackerManager.updateProfileWearables(tracker)

    fun getVimeoVideo(exploreId: String) {
        // Returns without posting anything when the id has no last path segment; the loading flag
        // is not touched in that case.
        val uri = Uri.parse(exploreId) ?: return
        val videoID = uri.lastPathSegment ?: return
        // A cached link is posted at once without toggling the loading flag. Only a cache miss
        // shows loading and fetches the config.
        VimeoRepository.getCachedLink(videoID)?.let {
            mVimeoUrlParsedLive.postValue(Event(it))
        } ?: kotlin.run {
            getLoadDataLD().postValue(true)
            val liveData = VimeoRepository.getVimeoConfig(videoID)
            // Guards against adding the same source twice on repeated calls for the same video.
            mVimeoUrlParsedLive.removeSource(liveData)
            mVimeoUrlParsedLive.addSource(liveData) {
                // Loading is cleared on every emission, whether it succeeds or fails.
                getLoadDataLD().postValue(false)
                if (it.isSuccessful) {
                    // An empty string is posted both for a failure and for a success without a
                    // playable link, so observers get an event either way.
                    getMVimeoUrlParsedLive().postValue(Event(it.data()?.playableLink ?: ""))
                } else {
                    getMVimeoUrlParsedLive().postValue(Event(""))
                }
            }
        }
    }
}
