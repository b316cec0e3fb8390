/*
 * Holds a set of per-app feature switches and settings that are read from and written to Cloud
 * Firestore. Each Kotlin property is bound to a document key through PropertyName annotations on
 * both its getter and its setter. Firestore's object mapper uses the getter annotation when
 * writing and the setter annotation when reading, so both must carry the same string or the two
 * directions would use different keys. The stored key is the annotation string, not the property
 * name: a property can be renamed freely, but changing an annotation string reads and writes a
 * different field. Nested settings are mapped into Feedback, GroupClass and SpotifyInfo objects.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.google.firebase.firestore.PropertyName

/**
 * Every constructor parameter has a default, so Kotlin generates the no-argument constructor that
 * Firestore's mapper needs to create an instance before it sets fields, and any key missing from
 * the document keeps its default. For example, a document holding only biz_hours = true yields
 * businessHours true, while bmi stays true, introCall stays 0, trainers stays null and audioMode
 * stays AudioModes.DUCKED.value. Nullable properties that default to null let callers tell an
 * absent key apart from an explicit false, but those defaulting to false or true cannot. As a data
 * class it also provides value equality and copy.
 */
data class Features(

    @get:PropertyName("about_trainer")
    @set:PropertyName("about_trainer")
    var aboutTrainer: Boolean = false,

    @get:PropertyName("allows_other_gender")
    @set:PropertyName("allows_other_gender")
    var allowsOtherGender: Boolean = true,

    @get:PropertyName("default_gender")
    @set:PropertyName("default_gender")
    var defaultGender: String? = null,

    @get:PropertyName("biz_hours")
    @set:PropertyName("biz_hours")
    var businessHours: Boolean = false,

    @get:PropertyName("signup_double")
    @set:PropertyName("signup_double")
    var signupDouble: Boolean = false,

    @get:PropertyName("bmi")
    @set:PropertyName("bmi")
    var bmi: Boolean = true,

    @get:PropertyName("intro_call")
    @set:PropertyName("intro_call")
    var introCall: Int? = 0,


    @get:PropertyName("intro_free")
    @set:PropertyName("intro_free")
    var introFree : Boolean? = false,

    @get:PropertyName("intro_call_trainers")
    @set:PropertyName("intro_call_trainers")
    var introCallTrainers : List<String>? = null,


    @get:PropertyName("intro_call_duration")
    @set:PropertyName("intro_call_duration")
    var introCallDuration : Int? = null,


    @get:PropertyName("force_buy")
    @set:PropertyName("force_buy")
    var forceBuy: Boolean? = false,


    @get:PropertyName("feedback")
    @set:PropertyName("feedback")
    var feedBack: Feedback? = null,



    @get:PropertyName("trainers")
    @set:PropertyName("trainers")
    var trainers: Boolean? = null,




    @get:PropertyName("google_fit")
    @set:PropertyName("google_fit")
    var google_fit : Boolean? = null,

    @get:PropertyName("fitbit")
    @set:PropertyName("fitbit")
    var fitbit : Boolean? = null,

    @get:PropertyName("health_connect")
    @set:PropertyName("health_connect")
    var health_connect : Boolean? = null,

    @get:PropertyName("activity_tracking")
    @set:PropertyName("activity_tracking")
    var activity_tracking : Boolean? = null,


    @get:PropertyName("bodyfat_disabled")
    @set:PropertyName("bodyfat_disabled")
    var bodyFatDisabled : Boolean? = null,

    @get:PropertyName("foodSearch")
    @set:PropertyName("foodSearch")
    var foodSearch: String? = null,

    @get:PropertyName("browseRecipe")
    @set:PropertyName("browseRecipe")
    var browseRecipe: String? = null,

    @get:PropertyName("tnc_check")
    @set:PropertyName("tnc_check")
    var tnc_check: Boolean? = null,

    @get:PropertyName("no_fb")
    @set:PropertyName("no_fb")
    var noFb: Boolean? = null,

    @get:PropertyName("pnr")
    @set:PropertyName("pnr")
    var pnr: Boolean? = null,

    @get:PropertyName("show_plan_sticky_notif")
    @set:PropertyName("show_plan_sticky_notif")
    var show_plan_sticky_notif: Boolean? = true,

    @get:PropertyName("manage_sub")
    @set:PropertyName("manage_sub")
    var manage_sub: Boolean? = true,

    @get:PropertyName("wearable_connect_popup")
    @set:PropertyName("wearable_connect_popup")
    var wearable_connect_popup: Boolean? = true,

    @get:PropertyName("vimeo")
    @set:PropertyName("vimeo")
    var vimeo: Boolean? = false,

    @get:PropertyName("rd_playback")
    @set:PropertyName("rd_playback")
    var rd_playback: String? = null,

    @get:PropertyName("macros")
    @set:PropertyName("macros")
    var macros: Boolean? = false,


    @get:PropertyName("grocery_disabled")
    @set:PropertyName("grocery_disabled")
    var grocery_disabled: Boolean? = false,

    @get:PropertyName("no_gallery_checkin")
    @set:PropertyName("no_gallery_checkin")
    var noGalleryCheckin: Boolean? = false,

    @get:PropertyName("no_barcode_scanning")
    @set:PropertyName("no_barcode_scanning")
    var noBarcodeScanning: Boolean? = false,

    @get:PropertyName("nofdc")
    @set:PropertyName("nofdc")
    var nofdc: Boolean? = false,

    @get:PropertyName("geniusWatch")
    @set:PropertyName("geniusWatch")
    var geniusWatch: Boolean? = false,

    @get:PropertyName("has_banners")
    @set:PropertyName("has_banners")
    var hasBanners: Boolean? = false,

    @get:PropertyName("one_serving")
    @set:PropertyName("one_serving")
    var one_serving: Boolean? = false,

    @get:PropertyName("one_serving_reverse")
    @set:PropertyName("one_serving_reverse")
    var one_serving_reverse: Boolean? = false,

    @get:PropertyName("one_serving_apply_all")
    @set:PropertyName("one_serving_apply_all")
    var one_serving_apply_all: Boolean? = false,

    @get:PropertyName("exercise_sort_date")
    @set:PropertyName("exercise_sort_date")
    var exercise_sort_date: Boolean? = true,

    @get:PropertyName("manual_workout")
    @set:PropertyName("manual_workout")
    var manualWorkout: Boolean? = true,

    @get:PropertyName("reminders")
    @set:PropertyName("reminders")
    var reminders: Boolean? = false,

    @get:PropertyName("mindbody")
    @set:PropertyName("mindbody")
    var mindbody: Boolean? = false,

    @get:PropertyName("group_class")
    @set:PropertyName("group_class")
    var groupClass: GroupClass? = null,

    @get:PropertyName("meal_first")
    @set:PropertyName("meal_first")
    var mealFirst: Boolean? = false,

    @get:PropertyName("meal_tag")
    @set:PropertyName("meal_tag")
    var mealTag: Boolean? = false,


    @get:PropertyName("workout_default_tag")
    @set:PropertyName("workout_default_tag")
    var workoutDefaultTag: Boolean? = false,

    @get:PropertyName("show_meal_percent")
    @set:PropertyName("show_meal_percent")
    var showMealPercent: Boolean? = false,

    @get:PropertyName("bodyfat_mode")
    @set:PropertyName("bodyfat_mode")
    var bodyfatMode : String? = null,

    @get:PropertyName("upsell")
    @set:PropertyName("upsell")
    var upsell : Boolean? = null,

    @get:PropertyName("one_wo_complete")
    @set:PropertyName("one_wo_complete")
    var oneWoComplete : Boolean? = null,

    @get:PropertyName("one_w_opt_complete")
    @set:PropertyName("one_w_opt_complete")
    var oneWoOptComplete : Boolean? = null,

    @get:PropertyName("meal_over_diary")
    @set:PropertyName("meal_over_diary")
    var mealOverDiary: Boolean? = false,

    @get:PropertyName("use_bmr")
    @set:PropertyName("use_bmr")
    var use_bmr: Boolean? = false,

    @get:PropertyName("exit_program")
    @set:PropertyName("exit_program")
    var exit_program: Boolean? = true,

    @get:PropertyName("no_exercise_search")
    @set:PropertyName("no_exercise_search")
    var noExerciseSearch: Boolean? = false,

    @get:PropertyName("audio_mode")
    @set:PropertyName("audio_mode")
    var audioMode: String? = AudioModes.DUCKED.value,

    @get:PropertyName("spotify")
    @set:PropertyName("spotify")
    var spotify: SpotifyInfo? = null,

    @get:PropertyName("shows_mealgroup_pfc")
    @set:PropertyName("shows_mealgroup_pfc")
    var shows_mealgroup_pfc: Boolean? = null,

    @get:PropertyName("shows_search_meal_tab")
    @set:PropertyName("shows_search_meal_tab")
    var shows_search_meal_tab: Boolean? = true,

    @get:PropertyName("disable_checkin_badge")
    @set:PropertyName("disable_checkin_badge")
    var disableCheckinBadge: Boolean? = false,

    @get:PropertyName("no_program_prog")
    @set:PropertyName("no_program_prog")
    var noProgramProgress: Boolean? = null,

    @get:PropertyName("shows_mealplan_diary")
    @set:PropertyName("shows_mealplan_diary")
    var showsMealPlanDiary: Boolean? = false


) : Model() {




}
