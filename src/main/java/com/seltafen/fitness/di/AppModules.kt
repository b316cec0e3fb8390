/*
 * Assembles the app's single Koin module for dependency injection: network services, repositories,
 * database DAOs, use cases and every screen's view model. Koin resolves each get() from the type
 * the constructor expects, and only when that definition is first instantiated. The order of
 * declarations here therefore does not matter; HeaderManager, for example, is declared after the
 * user-id factory that reads it. Singles are built once and shared, the String factory is rebuilt
 * on every lookup, and viewModel entries give one instance per view-model owner. The many
 * Definition objects are plain functions of scope and parameters that plug straight into
 * viewModel(definition = ...).
 */
package com.seltafen.fitness.di

import com.seltafen.fitness.explore.viewmodel.ExploreFavoriteViewModel
import com.seltafen.fitness.explore.viewmodel.ExploreViewModel
import com.seltafen.fitness.explore.viewmodel.HomeExploreListViewModel
import com.seltafen.fitness.explore.viewmodel.HomeExploreViewModel
import com.seltafen.fitness.support.retrofit.NetworkBuilder
import com.seltafen.repository.api.AccountApi
import com.seltafen.repository.api.BookingApi
import com.seltafen.repository.api.FitbuddVimeoApi
import com.seltafen.repository.api.HomeExploreApi
import com.seltafen.repository.api.MindBodyApi
import com.seltafen.repository.api.PaymentApi
import com.seltafen.repository.api.ScheduleApi
import com.seltafen.repository.api.SearchApi
import com.seltafen.repository.api.repository.HomeExploreRepository
import com.seltafen.repository.api.repository.HomeExploreRepositoryImpl
import com.seltafen.repository.api.repository.MindBodyRepository
import com.seltafen.repository.api.repository.MindBodyRepositoryImpl
import com.seltafen.repository.api.repository.PaymentRepository
import com.seltafen.repository.api.repository.PaymentRepositoryImpl
import com.seltafen.repository.api.repository.ScheduleRepository
import com.seltafen.repository.api.repository.ScheduleRepositoryImpl
import com.seltafen.repository.api.repository.VideoCallRepository
import com.seltafen.repository.api.repository.VideoCallRepositoryImpl
import com.seltafen.fitness.modules.home.userCases.CustomerDailyDetailFormRemoteUseCase
import com.seltafen.fitness.modules.home.userCases.RemoteUpdateWaterUseCase
import com.seltafen.fitness.modules.progress.viewmodel.ComparisonDetailViewModel
import com.seltafen.fitness.modules.progress.viewmodel.MeasurementProgressionDetailViewModel
import com.seltafen.fitness.nutrition.vms.FoodDetailViewModel
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.fitness.nutrition.vms.CustomMealViewModel
import com.seltafen.fitness.vms.EditCheckInViewModel
import com.seltafen.fitness.nutrition.vms.NutritionCategoryViewModel
import com.seltafen.fitness.nutrition.vms.NutritionDayViewModel
import com.seltafen.fitness.nutrition.vms.NutritionOverviewViewModel
import com.seltafen.fitness.nutrition.vms.MealPlanViewModel
import com.seltafen.fitness.nutrition.vms.SupplementDetailsViewModel
import com.seltafen.fitness.modules.home.viewmodel.HomeFragmentViewModel
import com.seltafen.fitness.modules.home.viewmodel.WorkoutListViewModel
import com.seltafen.fitness.modules.home.viewmodel.WaterDetailHomeViewModel
import com.seltafen.fitness.intro.IntroViewModel
import com.seltafen.fitness.modules.purchase.viewmodel.PlanDetailViewModel
import com.seltafen.fitness.modules.purchase.viewmodel.PlanPurchaseViewModel
import com.seltafen.fitness.network.HeaderManager
import com.seltafen.fitness.modules.profile.useCases.CustomerProfileFormRemoteUseCase
import com.seltafen.fitness.modules.profile.useCases.CustomerSettingFormRemoteUseCase
import com.seltafen.fitness.modules.profile.onboarding.viewmodel.BodyFatCalculatorViewModel
import com.seltafen.fitness.modules.profile.viewmodel.EditProfileViewModel
import com.seltafen.fitness.modules.profile.viewmodel.MeasurementViewModel
import com.seltafen.fitness.modules.profile.viewmodel.ProfileSettingsViewModel
import com.seltafen.fitness.profile.AboutTrainerViewModel
import com.seltafen.fitness.profile.TrainerProfileViewModel
import com.seltafen.repository.db.FitnessDB
import com.seltafen.repository.db.RepositoryDb
import com.seltafen.repository.db.dao.DwExerciseDao
import com.seltafen.repository.db.dao.DwWorkoutDao
import com.seltafen.repository.db.dao.DwWorkoutExerciseCrossRefDao
import com.seltafen.repository.db.dao.UnreadNotificationDao
import com.seltafen.repository.db.dao.UserChatDao
import com.seltafen.repository.platform.data.domain.reminders.IReminderUserConfigRepo
import com.seltafen.repository.platform.data.domain.reminders.ReminderUserConfigRepo
import com.seltafen.fitness.vms.ProgressDialogViewModel
import com.seltafen.fitness.modules.checkin.viewmodel.CheckInShareViewModel
import com.seltafen.fitness.modules.checkin.viewmodel.SelectCheckInViewModel
import com.seltafen.fitness.modules.checkin.viewmodel.AddCheckInViewModel
import com.seltafen.fitness.modules.progress.viewmodel.ExerciseProgressionListViewModel
import com.seltafen.fitness.modules.progress.viewmodel.ExerciseProgressionDetailViewModel
import com.seltafen.repository.core.CheckInRepository
import com.seltafen.repository.core.UserRepository
import org.koin.android.ext.koin.androidContext
import com.seltafen.fitness.modules.workout.viewmodel.ExerciseDetailViewModel
import com.seltafen.fitness.ui.workout.MarkCompleteViewModel
import com.seltafen.fitness.ui.workout.RepWeightEditViewModel
import com.seltafen.fitness.modules.progress.viewmodel.ExerciseLogViewModel
import com.seltafen.fitness.ui.workout.LiveCardioViewModel
import com.seltafen.fitness.ui.workout.LiveWorkoutViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The app's Koin modules: every definition of this package, and the repositories, DAOs and APIs
 * that those definitions take from the scope.
 */
val appModules: List<Module>
    get() = listOf(module {
        // appModules is a getter, so each read builds a fresh list and module.
        // UtilModuleDefinitions receives this module itself, so whatever it declares sits beside
        // the definitions below and can resolve them or be resolved by them.
        UtilModuleDefinitions(this)
        // The signed-in user's id, the repositories and the profile writers that UtilModuleDefinitions' use cases take
        factory<String> { get<HeaderManager>().userId }
        // There is no constructor call here: the object that the bare name refers to is
        // registered. Lookups by its type return the same instance that other code reaches
        // statically, for example UserRepository.getCurrentUser() in the explore screens.
        single { UserRepository }
        single { CheckInRepository }
        // These use cases are singles, so the profile and settings view models below share one
        // instance of each.
        single { CustomerProfileFormRemoteUseCase(get()) }
        single { CustomerSettingFormRemoteUseCase(get()) }
        viewModel { ProfileSettingsViewModel(get(), get()) }
        viewModel { MeasurementViewModel(get()) }
        // Each get() takes its type from the matching constructor parameter. Any parameter typed
        // String receives the signed-in user's id from the factory above, read again from
        // HeaderManager every time a view model is built.
        viewModel { EditProfileViewModel(get(), get(), get(), get()) }
        viewModel { BodyFatCalculatorViewModel(get(), get()) }
        // createdAtStart = false keeps these lazy: each is built on first lookup and then reused.
        // RepositoryDb lookups return the FitnessDB resolved from the scope, so code asking for
        // either type reaches that database object.
        single<RepositoryDb>(createdAtStart = false) { get<FitnessDB>() }
        // Each DAO is fetched from the database once and cached, so every consumer shares one DAO
        // instance.
        single<DwWorkoutDao>(createdAtStart = false) { get<FitnessDB>().dwWorkoutDao() }
        single<DwExerciseDao>(createdAtStart = false) { get<FitnessDB>().dwExerciseDow() }
        single<UnreadNotificationDao>(createdAtStart = false) { get<FitnessDB>().unreadNotificationDao() }
        single<UserChatDao>(createdAtStart = false) { get<FitnessDB>().userChatDao() }
        single<DwWorkoutExerciseCrossRefDao>(createdAtStart = false) { get<FitnessDB>().dwWorkoutExerciseCrossRefDao() }
        single<IReminderUserConfigRepo>(createdAtStart = false) { ReminderUserConfigRepo() }
        // Each Definition object is a Function2<Scope, DefinitionParameters, T>, the same shape as
        // a Koin definition lambda, so the object itself serves as the definition.
        viewModel(definition = ImagePreviewViewModelDefinition)
        viewModel(definition = OnboardViewModelDefinition)
        viewModel(definition = TestViewModelDefinition)
        viewModel(definition = ReminderViewModelDefinition)
        viewModel(definition = HomeActivityViewModelDefinition)
        viewModel(definition = WorkoutDetailViewModelDefinition)
        viewModel(definition = WorkoutDownloadViewModelDefinition)
        viewModel { ExerciseDetailViewModel(get()) }
        viewModel { LiveCardioViewModel(get(), get()) }
        viewModel { MarkCompleteViewModel(get(), get()) }
        viewModel { BaseViewModel(get()) }
        viewModel { RepWeightEditViewModel(get()) }
        viewModel { ExerciseLogViewModel(get(), get()) }
        viewModel(definition = WorkoutSummaryViewModelDefinition)
        // HeaderManager is a single, so the user-id factory always reads the same instance.
        single { HeaderManager(get()) }
        // There is one shared service instance per API interface, all built against
        // FITBUD_BASE_URL. The two trailing get() calls resolve from the parameter types of
        // NetworkBuilder.create.
        single { NetworkBuilder.create(NetworkBuilder.FITBUD_BASE_URL, AccountApi::class.java, get(), get()) }
        single { NetworkBuilder.create(NetworkBuilder.FITBUD_BASE_URL, BookingApi::class.java, get(), get()) }
        single { NetworkBuilder.create(NetworkBuilder.FITBUD_BASE_URL, FitbuddVimeoApi::class.java, get(), get()) }
        single { NetworkBuilder.create(NetworkBuilder.FITBUD_BASE_URL, MindBodyApi::class.java, get(), get()) }
        single { NetworkBuilder.create(NetworkBuilder.FITBUD_BASE_URL, PaymentApi::class.java, get(), get()) }
        single { NetworkBuilder.create(NetworkBuilder.FITBUD_BASE_URL, SearchApi::class.java, get(), get()) }
        // The explore and schedule services are built against FITBUD_EXPLORE_BASE_URL instead, so
        // requests on these two interfaces go to that base address.
        single { NetworkBuilder.create(NetworkBuilder.FITBUD_EXPLORE_BASE_URL, HomeExploreApi::class.java, get(), get()) }
        single { NetworkBuilder.create(NetworkBuilder.FITBUD_EXPLORE_BASE_URL, ScheduleApi::class.java, get(), get()) }
        // Each repository is bound to its interface type, so constructors asking for the interface
        // get this one shared Impl. The Impl is itself built from whichever single its constructor
        // parameter names.
        single<HomeExploreRepository> { HomeExploreRepositoryImpl(get()) }
        single<ScheduleRepository> { ScheduleRepositoryImpl(get()) }
        single<MindBodyRepository> { MindBodyRepositoryImpl(get()) }
        single<PaymentRepository> { PaymentRepositoryImpl(get()) }
        single<VideoCallRepository> { VideoCallRepositoryImpl(get()) }
        viewModel(definition = GroceryFragmentViewModelDefinition)
        viewModel(definition = GroceryRangeDialogViewModelDefinition)
        viewModel(definition = GroceryViewModelDefinition)
        viewModel(definition = GroceryAlternatesFragmentViewModelDefinition)
        viewModel(definition = QuickMacroAddViewModelDefinition)
        viewModel { NutritionCategoryViewModel(get(), get(), get()) }
        viewModel { FoodDetailViewModel(get(), get(), get()) }
        viewModel { CustomMealViewModel(get()) }
        viewModel { EditCheckInViewModel(get(), get(), get(), get()) }
        viewModel(definition = AlternativeFoodViewModelDefinition)
        viewModel { NutritionOverviewViewModel(get()) }
        viewModel { NutritionDayViewModel(get()) }
        viewModel { MealPlanViewModel(get()) }
        viewModel { SupplementDetailsViewModel(get()) }
        viewModel { MeasurementProgressionDetailViewModel(get()) }
        // The water and daily-detail use cases are singles, so every view model that takes them
        // shares one instance.
        single { RemoteUpdateWaterUseCase(get()) }
        single { CustomerDailyDetailFormRemoteUseCase(get()) }
        viewModel { ExploreViewModel(get()) }
        viewModel(definition = HomeExploreSelectProgramViewModelDefinition)
        viewModel(definition = WorkoutSearchViewModelDefinition)
        viewModel(definition = ExerciseSearchViewModelDefinition)
        viewModel(definition = RecipeSearchViewModelDefinition)
        viewModel(definition = ResourceSearchViewModelDefinition)
        viewModel { ExploreFavoriteViewModel(get(), get(), get()) }
        @OptIn(ExperimentalStdlibApi::class)
        viewModel { HomeExploreViewModel(get(), get(), get(), get(), get()) }
        viewModel { HomeExploreListViewModel(get(), get(), get()) }
        viewModel(definition = ChallengeDetailViewModelDefinition)
        viewModel(definition = OnBoardingQuestionnaireViewModelDefinition)
        viewModel(definition = ProfilQuestionnaireViewModelDefinition)
        viewModel(definition = GroupClassViewModelDefinition)
        viewModel(definition = SessionAvailabilityViewModelDefinition)
        viewModel(definition = LiveSessionUpcomingViewModelDefinition)
        viewModel(definition = VideoCallViewModelDefinition)
        viewModel(definition = BookSessionViewModelDefinition)
        viewModel(definition = LiveSessionHistoryViewModelDefinition)
        viewModel(definition = SubmitReviewViewModelDefinition)
        viewModel(definition = OrderHistoryViewModelDefinition)
        viewModel { AboutTrainerViewModel(get(), get()) }
        viewModel { TrainerProfileViewModel(get(), get()) }
        viewModel(definition = StaffViewModelDefinition)
        viewModel(definition = ServicesViewModelDefinition)
        viewModel(definition = CheckInQuestionnaireViewModelDefinition)
        viewModel(definition = TrackerResultViewModelDefinition)
        // All seven dependencies are resolved by parameter type at creation. A type without a
        // definition makes Koin throw when this view model is first requested, not when the module
        // is loaded.
        viewModel { WaterDetailHomeViewModel(get(), get(), get(), get(), get(), get(), get()) }
        viewModel { HomeFragmentViewModel(get(), get()) }
        viewModel { WorkoutListViewModel(get(), get()) }
        viewModel(definition = ConnectedAppViewModelDefinition)
        viewModel(definition = ChallengeLeaderboardViewModelDefinition)
        viewModel { ProgressDialogViewModel(get(), get(), get()) }
        viewModel(definition = StatsViewModelDefinition)
        viewModel { ExerciseProgressionListViewModel(get()) }
        viewModel { ExerciseProgressionDetailViewModel(get()) }
        viewModel(definition = StatsPagerViewModelDefinition)
        viewModel(definition = StatsDetailViewModelDefinition)
        viewModel(definition = MeasurementProgressionListViewModelDefinition)
        viewModel(definition = HomeProgressionViewModelDefinition)
        viewModel { ComparisonDetailViewModel(get()) }
        viewModel(definition = ChatPagedFragmentViewModelDefinition)
        viewModel(definition = VideoPlayerViewModelDefinition)
        viewModel { PlanPurchaseViewModel(get(), get(), get()) }
        viewModel { IntroViewModel(get(), get(), get(), get()) }
        viewModel { PlanDetailViewModel(get(), get()) }
        viewModel(definition = SpotifyViewModelDefinition)
        viewModel(definition = MealScheduleDetailViewModelDefinition)
        viewModel(definition = ProgramScheduleDetailViewModelDefinition)
        viewModel(definition = MealPlanDetailViewModelDefinition)
        viewModel { LiveWorkoutViewModel(get(), get()) }
        viewModel(definition = CameraViewModelDefinition)
        // Like every viewModel entry, these give a new instance per activity or fragment that
        // asks, kept across configuration changes by the Android view-model store.
        viewModel { AddCheckInViewModel(get(), get(), get(), get()) }
        viewModel { SelectCheckInViewModel(get()) }
        viewModel { CheckInShareViewModel(get()) }
        viewModel(definition = OnBoardingViewModelDefinition)
    })
