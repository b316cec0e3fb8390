/*
 * Holds app-wide settings read from a Firestore document. PropertyName annotations on both
 * accessors map snake_case and camelCase document keys onto Kotlin properties. The config class
 * and its nested types are plain mutable holders with no logic. Firestore builds each one through
 * the no-argument constructor that Kotlin generates because every constructor parameter has a
 * default, then calls the setter for each key present in the document. Keys missing from the
 * document keep the constructor default, so these defaults are what the app sees when a setting is
 * not configured.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.google.firebase.firestore.PropertyName

data class AppConfig(

    @get:PropertyName("alert_days_before_expiry")
    @set:PropertyName("alert_days_before_expiry")
    var alert_days_before_expiry: Int? = null,

    @get:PropertyName("client_chat_file_max_size")
    @set:PropertyName("chat_attachment_limit")
    var client_chat_file_max_size: Double? = null,

    @get:PropertyName("email_login_text")
    @set:PropertyName("email_login_text")
    var email_login_text: String? = null,

    @get:PropertyName("shows_home_card_pattern")
    @set:PropertyName("shows_home_card_pattern")
    var showsHomeCardPattern: Boolean? = true,

    @get:PropertyName("sc_record")
    @set:PropertyName("sc_record")
    var scRecord: Boolean? = false,

    @get:PropertyName("logo_placeholder")
    @set:PropertyName("logo_placeholder")
    var logoPlaceholder: Boolean? = false,

    @get:PropertyName("logo_notint")
    @set:PropertyName("logo_notint")
    var logoNoTint: Boolean? = false,

    @get:PropertyName("fitness_tracker_info")
    @set:PropertyName("fitness_tracker_info")
    var fitnessTrackerInfo: FitnessTrackerInfo? = null,

    @get:PropertyName("week_threshold_limit")
    @set:PropertyName("week_threshold_limit")
    var weekThresholdLimit: Int = 2,

    @get:PropertyName("grocery_thres")
    @set:PropertyName("grocery_thres")
    var grocery_thres: Int = 4,

    @get:PropertyName("strings_config")
    @set:PropertyName("strings_config")
    var stringsConfig: HashMap<String, String>? = HashMap(),

    @get:PropertyName("reminders_config")
    @set:PropertyName("reminders_config")
    var remindersConfig: RemindersConfig? = null,

    @get:PropertyName("ob_config")
    @set:PropertyName("ob_config")
    var obConfig: OBConfig? = OBConfig(),

    @get:PropertyName("plan_grace_period")
    @set:PropertyName("plan_grace_period")
    var planGracePeriod: Int = 0,

    @get:PropertyName("exclusive_login_limit")
    @set:PropertyName("exclusive_login_limit")
    var exclusiveLoginLimit: Int? = null,

    @get:PropertyName("nutrition")
    @set:PropertyName("nutrition")
    var nutrition: NutritionConfig? = null,

    @get:PropertyName("progression")
    @set:PropertyName("progression")
    var progression: HashMap<String, Any>? = HashMap(),

    @get:PropertyName("spcl_authors")
    @set:PropertyName("spcl_authors")
    var spclAuthors: HashMap<String, Any?>? = HashMap(),

    @get:PropertyName("activities")
    @set:PropertyName("activities")
    var activities: List<String>? = ArrayList(),

    @get:PropertyName("macroAuto")
    @set:PropertyName("macroAuto")
    var macroAuto: Boolean? = null,

    @get:PropertyName("woAuto")
    @set:PropertyName("woAuto")
    var woAuto: Boolean? = null,

    @get:PropertyName("fallbackImages")
    @set:PropertyName("fallbackImages")
    var fallbackImages: FallBackImages? = null,

    @get:PropertyName("app_icon_off")
    @set:PropertyName("app_icon_off")
    var appIconOff: Boolean? = null,

    @get:PropertyName("desktop_timeout_interval")
    @set:PropertyName("desktop_timeout_interval")
    var desktopTimeoutInterval: Int? = null,

    @get:PropertyName("tags")
    @set:PropertyName("tags")
    var tags: HashMap<String, Any>? = null,

    @get:PropertyName("fbApp")
    @set:PropertyName("fbApp")
    var fbApp: String? = null,

    @get:PropertyName("ing_mode")
    @set:PropertyName("ing_mode")
    var ing_mode: String? = null,

    @get:PropertyName("sqr_img")
    @set:PropertyName("sqr_img")
    var sqrImg: Boolean? = null,

    @get:PropertyName("connect_on_plans")
    @set:PropertyName("connect_on_plans")
    var connectOnPlans: Boolean? = null,

    @get:PropertyName("staff_authors")
    @set:PropertyName("staff_authors")
    var staffAuthors: Boolean? = null,

    @get:PropertyName("show_trial_notification")
    @set:PropertyName("show_trial_notification")
    var showTrialNotification: Boolean? = null,

    @get:PropertyName("custom_logo")
    @set:PropertyName("custom_logo")
    var customLogo: Boolean? = true,

    @get:PropertyName("challenge_config")
    @set:PropertyName("challenge_config")
    var challengeConfig:HashMap<String,Any>? = HashMap(),

    @get:PropertyName("wo_aspect_fit")
    @set:PropertyName("wo_aspect_fit")
    var workoutAspectFit: Boolean? = false,

    @get:PropertyName("ml_aspect_fit")
    @set:PropertyName("ml_aspect_fit")
    var mealAspectFit:Boolean? = false,

    @get:PropertyName("ex_modules")
    @set:PropertyName("ex_modules")
    var exModules:List<String>?=null,

    var shouldUpdateLastCheckInWeight: Boolean = true,

    var homeTintColor: String? = null,
    var bgAccent: String? = null,
    var affirmAccent: String? = null,
    var pillBtnAccent: String? = null,
    var bestValueColor: String? = null,
    var videoInfo: VideoInfo? = null,

) : Model()

/**
 * Video call timing, in minutes: how early a call can be joined, and how long after its end it
 * still counts as running.
 */
data class VideoInfo(
    var join_threshold: Int? = null,
    var end_buffer: Int? = null
)

/**
 * Like VideoInfo, this class has no PropertyName annotations, so sync_day_count is filled from a
 * key of that same name inside the fitness_tracker_info map. It stays null when that key is
 * missing.
 */
data class FitnessTrackerInfo(var sync_day_count: Int? = null)
