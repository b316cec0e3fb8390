/*
 * Holds one trainer's settings as read from and written to a Firestore document: profile, payment
 * accounts, feature switches, scheduling and app configuration. Every key is named explicitly
 * through PropertyName, so the document's keys may differ from the Kotlin names. One example is
 * the key checkin_config, which fills checkInConfig. When a document lacks a key, its setter is
 * never called, so the property keeps its default value. Most properties default to null, and
 * callers must handle null for any setting the trainer never stored.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.seltafen.repository.data.config.Config
import com.seltafen.repository.data.config.StatsComplianceMarkConfig
import com.google.firebase.firestore.PropertyName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * Firestore's object mapper needs that constructor to build the instance before calling setters.
 * The annotations use the get and set use-site targets because an annotation on a bare constructor
 * parameter would land on the parameter, which the mapper does not read. The same key is then used
 * both when reading and when writing. Two flags differ from the rest: checkinQuestionnaireEnabled
 * is non-null and defaults to false, and showAddOnPacks is nullable but still starts as false.
 * Either one reads false when its key is absent.
 */
data class Trainer(
    @get:PropertyName("profile") @set:PropertyName("profile")
    var profile: TrainerProfile? = null,
    @get:PropertyName("complianceMark") @set:PropertyName("complianceMark")
    var complianceMark: HashMap<String, List<StatsComplianceMarkConfig>>? = null,
    @get:PropertyName("checkin_config") @set:PropertyName("checkin_config")
    var checkInConfig: CheckInConfig? = null,
    @get:PropertyName("cal_config") @set:PropertyName("cal_config")
    var calConfig: CalConfig? = null,
    @get:PropertyName("payment_enabled_android") @set:PropertyName("payment_enabled_android")
    var payment_enabled_android: Boolean? = null,
    @get:PropertyName("payment_enabled_android_v2") @set:PropertyName("payment_enabled_android_v2")
    var payment_enabled_android_v2: Boolean? = null,
    @get:PropertyName("primary_owner_id") @set:PropertyName("primary_owner_id")
    var primary_owner_id: String? = null,

    @get:PropertyName("app") @set:PropertyName("app")
    var app: App? = null,

    @get:PropertyName("color_theme") @set:PropertyName("color_theme")
    var colorTheme: Config? = null,

    @get:PropertyName("app_config") @set:PropertyName("app_config")
    var appConfig: AppConfig? = null,
    @get:PropertyName("workout_config") @set:PropertyName("workout_config")
    var workoutConfig: WorkoutConfig? = null,

    @get:PropertyName("feature_video_calls") @set:PropertyName("feature_video_calls")
    var videoCall: VideoCallFeature? = null,

    @get:PropertyName("video_scheduling_conf") @set:PropertyName("video_scheduling_conf")
    var videoSchedulingConf: VideoSchedulingConfig? = null,

    @get:PropertyName("progression") @set:PropertyName("progression")
    var progressionConfig: ProgressionConfig? = null,

    @get:PropertyName("features") @set:PropertyName("features")
    var features: Features? = null,

    @get:PropertyName("business_hours") @set:PropertyName("business_hours")
    var businessHours: HashMap<String, TimeRange>? = null,

    @get:PropertyName("bmr") @set:PropertyName("bmr")
    var bmr: HashMap<String, BmrQuestion>? = null,
    @get:PropertyName("checkin_questionnaire_enabled") @set:PropertyName("checkin_questionnaire_enabled")
    var checkinQuestionnaireEnabled: Boolean = false,
    @get:PropertyName("stripeAccount") @set:PropertyName("stripeAccount")
    var stripeAccount: StripeAccount? = null,
    @get:PropertyName("paypalAccount") @set:PropertyName("paypalAccount")
    var paypalAccount: PaypalAccount? = null,
    @get:PropertyName("razorpayAccount") @set:PropertyName("razorpayAccount")
    var razorpayAccount: RazorpayAccount? = null,

    @get:PropertyName("chat_config") @set:PropertyName("chat_config")
    var chatConfig: ChatConfig? = null,
    @get:PropertyName("landing_page_info") @set:PropertyName("landing_page_info")
    var landingPageInfo: LandingPageInfo? = null,
    @get:PropertyName("live_class_map") @set:PropertyName("live_class_map")
    var liveClassMap: HashMap<String, List<LiveClass>>? = null,
    @get:PropertyName("contract") @set:PropertyName("contract")
    var contract: TContract? = null,

    @get:PropertyName("enable_plan_type_android") @set:PropertyName("enable_plan_type_android")
    var enablePlanType: String? = null,
    @get:PropertyName("home_plan_type") @set:PropertyName("home_plan_type")
    var homePlanType: String? = null,

    @get:PropertyName("explore_config") @set:PropertyName("explore_config")
    var explore_config: HashMap<String, ExploreConfig>? = null,
    @get:PropertyName("explore_settings") @set:PropertyName("explore_settings")
    var explore_settings: ExploreSetting? = null,
    @get:PropertyName("delete_disabled") @set:PropertyName("delete_disabled")
    var deleteDisabled: Boolean? = null,
    @get:PropertyName("show_add_on_packs") @set:PropertyName("show_add_on_packs")
    var showAddOnPacks: Boolean? = false
) : Model()
