/*
 * Holds workout-screen settings read from a Cloud Firestore document, one Kotlin property per
 * document field. Each property carries the Firestore field name on both its getter and its
 * setter. Firestore reads through the getters when it writes the object and fills it through the
 * setters when it reads a document, so both directions use the same keys. Every parameter has a
 * default, which gives the class the no-argument constructor that Firestore's object mapping
 * needs. The nested SegmentConfig map, RPELevel list and BodyPartFeedbackConfig are mapped from
 * nested maps and arrays in the same document.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.google.firebase.firestore.PropertyName

/**
 * A field missing from the document keeps its constructor default, and these defaults differ
 * between properties. exerciseThreshold falls back to 0, and showThumbnailInWorkoutProgress,
 * startsInListMode and advancedWorkoutMode fall back to false. mainWoBtn and viewMoreType fall
 * back to WoMainButtonType.TILE.value and HomeCardViewType.NO_VIEW_ALL.v. All other properties
 * stay null. For example, a document without "amrap_threshold" or "exercise_threshold" yields
 * amrapThreshold null but exerciseThreshold 0. Code that reads this class must handle null for
 * most properties, and it cannot tell a stored default from a missing field for the properties
 * that have non-null defaults.
 */
data class WorkoutConfig(
    @get:PropertyName("exercise_threshold")
    @set:PropertyName("exercise_threshold")
    var exerciseThreshold: Int? = 0,

    @get:PropertyName("showThumbnailInWorkoutProgress")
    @set:PropertyName("showThumbnailInWorkoutProgress")
    var showThumbnailInWorkoutProgress: Boolean? = false,

    @get:PropertyName("amrap_threshold")
    @set:PropertyName("amrap_threshold")
    var amrapThreshold: Int? = null,

    @get:PropertyName("audio_cues")
    @set:PropertyName("audio_cues")
    var audioCues: Boolean? = null,

    @get:PropertyName("exercise_ding")
    @set:PropertyName("exercise_ding")
    var exerciseDing: Boolean? = null,

    @get:PropertyName("log_reps_weight")
    @set:PropertyName("log_reps_weight")
    var logRepsWeight: Boolean? = null,

    @get:PropertyName("mute_by_default")
    @set:PropertyName("mute_by_default")
    var muteByDefault: Boolean? = null,

    @get:PropertyName("auto_forward")
    @set:PropertyName("auto_forward")
    var autoForward: Boolean? = null,

    @get:PropertyName("utterance_muted")
    @set:PropertyName("utterance_muted")
    var utteranceMuted: Boolean? = null,

    @get:PropertyName("main_wo_btn")
    @set:PropertyName("main_wo_btn")
    var mainWoBtn: String? = WoMainButtonType.TILE.value,

    @get:PropertyName("view_more_type")
    @set:PropertyName("view_more_type")
    var viewMoreType: String? = HomeCardViewType.NO_VIEW_ALL.v,

    @get:PropertyName("seg_types")
    @set:PropertyName("seg_types")
    var segTypes: HashMap<String, SegmentConfig>? = null,

    @get:PropertyName("wearable_connect_threshold")
    @set:PropertyName("wearable_connect_threshold")
    var wearable_connect_threshold: Int? = null,

    @get:PropertyName("dl_follow_along")
    @set:PropertyName("dl_follow_along")
    var dl_follow_along: Boolean? = null,

    @get:PropertyName("dl_structured")
    @set:PropertyName("dl_structured")
    var dl_structured: Boolean? = null,

    @Deprecated("Can be remove")
    @get:PropertyName("dl_explore")
    @set:PropertyName("dl_explore")
    var dl_explore: Boolean? = null,

    @get:PropertyName("sc_on_share_image")
    @set:PropertyName("sc_on_share_image")
    var sc_on_share_image: Boolean? = null,

    @get:PropertyName("logo_overlay_on_share_image")
    @set:PropertyName("logo_overlay_on_share_image")
    var logo_overlay_on_share_image: Boolean? = null,

    @get:PropertyName("rpe")
    @set:PropertyName("rpe")
    var rpe: Boolean? = null,

    @get:PropertyName("rpe_default")
    @set:PropertyName("rpe_default")
    var rpeDefault: Int? = null,

    @get:PropertyName("rpe_levels")
    @set:PropertyName("rpe_levels")
    var rpeLevels: List<RPELevel>? = null,

    @get:PropertyName("bp_feedback")
    @set:PropertyName("bp_feedback")
    var bp_feedback: BodyPartFeedbackConfig? = null,

    @get:PropertyName("wvc")
    @set:PropertyName("wvc")
    var wvc: Boolean? = null,

    @get:PropertyName("ex_start_delay")
    @set:PropertyName("ex_start_delay")
    var exerciseStartDelay: Int? = null,

    @get:PropertyName("ex_dropdown")
    @set:PropertyName("ex_dropdown")
    var exDropdown: Boolean? = null,

    @get:PropertyName("no_loop_mute")
    @set:PropertyName("no_loop_mute")
    var noLoopMute: Boolean? = null,

    @get:PropertyName("starts_list")
    @set:PropertyName("starts_list")
    var startsInListMode: Boolean? = false,

    @get:PropertyName("adv_wo")
    @set:PropertyName("adv_wo")
    var advancedWorkoutMode: Boolean? = false,

    @get:PropertyName("enable_adv_wo")
    @set:PropertyName("enable_adv_wo")
    var enableAdvWorkout: Boolean? = null,

    @get:PropertyName("bg_playback")
    @set:PropertyName("bg_playback")
    var bgPlayback: Boolean? = null,

    @get:PropertyName("ex_progression_hide_mode")
    @set:PropertyName("ex_progression_hide_mode")
    var exProgressionHideMode: String? = null,

    @get:PropertyName("strict_challenge")
    @set:PropertyName("strict_challenge")
    var strictChallenge: Boolean? = null

) : Model()
