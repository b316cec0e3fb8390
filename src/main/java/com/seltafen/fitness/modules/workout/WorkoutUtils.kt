/*
 * Converts between the five-step intensity scale, its RPE values and titles. Builds the download
 * records, whose local media path comes from getDownloadableFileName. Applies a day's stored group
 * adjustment to the segments in place, and reduces a day's log to each exercise's best completed
 * set. Titles fall back to enum names when Koin holds no Context.
 */
package com.seltafen.fitness.modules.workout

import android.content.Context
import com.google.gson.Gson
import com.seltafen.fitness.R
import com.seltafen.fitness.ui.enums.MediaEnums
import com.seltafen.repository.components.ExerciseAggregate
import com.seltafen.repository.components.ExerciseAggregateWrap
import com.seltafen.repository.components.WorkoutAggregateWrap
import com.seltafen.repository.components.WorkoutDayWiseWrap
import com.seltafen.repository.data.AdjustmentTuple
import com.seltafen.repository.data.ExerciseDetail
import com.seltafen.repository.data.ExerciseMax
import com.seltafen.repository.data.GroupAdjustment
import com.seltafen.repository.data.MediaModel
import com.seltafen.repository.data.SetAdjustmentMap
import com.seltafen.repository.data.WoGroupSegment
import com.seltafen.repository.data.Workout
import com.seltafen.repository.db.entities.DwExercise
import com.seltafen.repository.db.entities.DwMedia
import com.seltafen.repository.db.entities.DwStatusInfo
import com.seltafen.repository.db.entities.DwWorkout
import com.seltafen.repository.model.misc.MediaResponse
import com.seltafen.repository.platform.data.domain.ExerciseTypeKeys
import java.io.File
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import org.koin.core.context.GlobalContext

/**
 * Workout rules shared by the workout screens: the intensity feedback scales, the media that can be
 * downloaded and where its copy is kept, the stored set adjustments and the exercise bests of a day.
 */
object WorkoutUtils {

    /** The five-step intensity scale; each step stands for an RPE value. */
    enum class WorkoutFeedback(val rpe: Int, val resId: Int) {
        /**
         * Ordinal is the step and rpe its upper bound. getFeedbackValue(5) stops at MODERATE
         * because 5 <= 6, giving step 2; an RPE above 10 clamps to step 4. getFeedbackV2Value(2)
         * gives 6.
         */
        VERY_EASY(2, R.string.feedbackVeryEasy),
        EASY(4, R.string.feedbackEasy),
        MODERATE(6, R.string.feedbackModerate),
        HARD(8, R.string.feedbackHard),
        VERY_HARD(10, R.string.feedbackVeryHard)
    }

    /**
     * Rebuilt on each read. The JvmName avoids a clash with getWorkoutFeedbackList, which already
     * owns that JVM name.
     */
    val workoutFeedbackList: List<Pair<WorkoutFeedback, String>>
        @JvmName("workoutFeedbackListOf") get() = getWorkoutFeedbackList()

    fun getWorkoutFeedbackList(): List<Pair<WorkoutFeedback, String>> {
        // If Koin isn't started or no Context is registered, titles become enum names such as
        // VERY_EASY instead of an exception.
        val context = GlobalContext.getOrNull()?.getOrNull<Context>()
        return WorkoutFeedback.values().map { it to (context?.getString(it.resId) ?: it.name) }
    }

    /** The intensity step (0 to 4) of an RPE value. */
    fun getFeedbackValue(rpe: Int): Int =
        WorkoutFeedback.values().indexOfFirst { rpe <= it.rpe }.takeIf { it >= 0 } ?: WorkoutFeedback.VERY_HARD.ordinal

    /** The RPE value of an intensity step; no step gives the default RPE. */
    fun getFeedbackV2Value(feedback: Int?): Int =
        feedback?.let { WorkoutFeedback.values().getOrNull(it)?.rpe } ?: RPE.VALUE_4.value

    /** An RPE given on a scale up to [feedbackMax], on a scale up to [max]. */
    fun getAdjustedRPEFeedback(feedback: Int, feedbackMax: Int, max: Int): Int =
        if (feedbackMax <= 0 || feedbackMax == max) feedback else (feedback.toDouble() * max / feedbackMax).roundToInt().coerceIn(1, max)

    /**
     * Out-of-range steps, e.g. 7 or -1, show the MODERATE title; without a Context, the enum name
     * is returned.
     */
    fun getIntensityFeedbackTitle(context: Context?, feedback: Int): String =
        WorkoutFeedback.values().getOrElse(feedback) { WorkoutFeedback.MODERATE }.let { context?.getString(it.resId) ?: it.name }

    /**
     * Without a Context the bare number comes back, e.g. "7".
     */
    fun getRpeTitle(context: Context?, rpe: Int): String = context?.getString(R.string.rpeTitle, rpe) ?: rpe.toString()

    fun getRpeFeedbackTitleWithIcon(context: Context?, rpe: Int): String = getRpeTitle(context, rpe)

    // region downloads

    @get:JvmName("downloadableMediaEnumOf")
    val downloadableMediaEnum = listOf(MediaEnums.VIDEO.value, MediaEnums.VIMEO.value, MediaEnums.IMAGE.value)

    /**
     * The property's getter is renamed on the JVM, so this function keeps the
     * getDownloadableMediaEnum name; both return the same list.
     */
    fun getDownloadableMediaEnum(): List<String> = downloadableMediaEnum

    /** The path of the media's downloaded copy, named after its address. */
    fun getDownloadableFileName(media: MediaModel): String {
        val url = media.url.orEmpty()
        // The file is named by the url's MD5 as 32 lowercase hex digits, so one address always
        // maps to one path.
        val digest = MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
        // The extension comes from the last path segment with any query removed: "a/clip.mp4?x=1"
        // gives "mp4", while "a/clip" gives none and the name is the bare digest.
        val extension = url.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "")
        // GlobalContext.get() throws when Koin isn't started, unlike the getOrNull lookups above.
        val folder = GlobalContext.get().get<Context>().getExternalFilesDir("downloads")
        return File(folder, if (extension.isEmpty()) digest else "$digest.$extension").absolutePath
    }

    /**
     * A null url means no media. The download uses the response's downloadUrl when there is one,
     * but the local path always comes from url, so it stays stable.
     */
    private fun dwMedia(type: String?, url: String?, response: MediaResponse?): DwMedia? {
        url ?: return null
        return DwMedia(url, response?.downloadUrl ?: url, getDownloadableFileName(MediaModel(type, url)), type)
    }

    /** The workout's download record: its own media when it has a downloadable one. */
    fun getWorkoutDownloadStatus(
        workout: Workout,
        downloadableMediaModel: MediaResponse?,
        exerciseDownloadMap: Map<String, ExerciseDetail>
    ): DwWorkout {
        // Only the first media entry counts, and only if its type is downloadable; otherwise the
        // record has no media.
        val media = workout.media?.getOrNull(0)?.takeIf { it.type in downloadableMediaEnum }
        // The workout id fills both of the first two fields; the save time is device-local,
        // formatted yyyy-MM-dd HH:mm:ss.
        return DwWorkout(
            workout.id.orEmpty(), workout.id.orEmpty(), workout.name.orEmpty(), workout.type.orEmpty(),
            getWorkoutJson(workout), Gson().toJson(exerciseDownloadMap),
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()),
            dwMedia(media?.type, media?.url, downloadableMediaModel), DwStatusInfo.initialDownloadInfo
        )
    }

    /**
     * The key's last segment becomes the id and the full key becomes the ref: "lib/ex42" gives id
     * "ex42". A key without a slash is used whole.
     */
    fun getExerciseDownloadStatus(key: String, exerciseDetail: ExerciseDetail, downloadableMediaModel: MediaResponse?): DwExercise {
        val media = exerciseDetail.getExerciseMedia()?.takeIf { it.type in downloadableMediaEnum }
        return DwExercise(
            key.substringAfterLast('/'), key, exerciseDetail.nameLocalized.orEmpty(), exerciseDetail.type.orEmpty(),
            Gson().toJson(exerciseDetail), dwMedia(media?.type, media?.url, downloadableMediaModel), DwStatusInfo.initialDownloadInfo
        )
    }

    /**
     * Gson reflects over the fields, so renaming an unannotated field changes the stored JSON.
     */
    fun getWorkoutJson(workout: Workout): String = Gson().toJson(workout)

    // endregion

    // region set adjustment

    /** Whether the workout asks for feedback on the body parts it trains. */
    fun isBodyPartFeedbackAvailableFor(workout: Workout?): Boolean = workout?.sp_feedback == true

    /** The sets each trained body part gets in the workout. */
    fun bodyPartSetMap(segments: List<WoGroupSegment>): Map<String, Int> {
        // Keeps body parts in first-seen order. Each exercise with an adjustable body part adds
        // its group's originalSets, so two such exercises in a 3-set group give that part 6.
        val map = LinkedHashMap<String, Int>()
        segments.forEach { segment ->
            segment.exerciseMap.values.mapNotNull { it.exDetail.adjustableBodyPart() }.forEach {
                map[it] = (map[it] ?: 0) + segment.originalSets
            }
        }
        return map
    }

    /**
     * Whether the day's sets are overridden, and with which group adjustment: the one stored with
     * the day's record, when it has one.
     */
    fun currentSetAdjustmentMap(
        workoutId: String,
        spFeedback: Boolean,
        isFromLastWeek: Boolean,
        aggregate: WorkoutAggregateWrap?,
        progress: WorkoutDayWiseWrap?,
        date: Date,
        bodyPartSetMap: Map<String, Int>
    ): Pair<Boolean, GroupAdjustment?> {
        // A missing or empty group_adjustment gives (false, null), and the planned sets stand.
        val stored = progress?.dayWise?.group_adjustment?.takeIf { it.isNotEmpty() } ?: return Pair(false, null)
        // A missing original or target key reads as 0. adjustSets pairs groups with segments by
        // position, so the stored order must follow segment order.
        return Pair(true, GroupAdjustment(stored.map { AdjustmentTuple(it["original"] ?: 0, it["target"] ?: 0) }))
    }

    /** Applies the adjustment to the groups; gives the sets adjusted per exercise and whether any was. */
    fun adjustSets(segments: List<WoGroupSegment>, override: Boolean, adjustedInfo: GroupAdjustment?): Pair<SetAdjustmentMap, Boolean> {
        val map = SetAdjustmentMap()
        if (!override || adjustedInfo == null) return Pair(map, false)
        var adjusted = false
        segments.forEachIndexed { index, segment ->
            val target = adjustedInfo.groups.getOrNull(index)?.targetValue ?: return@forEachIndexed
            // Targets of 0 or less, such as a missing stored value, and targets equal to the plan
            // are skipped. originalSets 4 with target 3 sets adjustedSets to 3.
            if (target <= 0 || target == segment.originalSets) return@forEachIndexed
            // Written onto the caller's own segment object.
            segment.adjustedSets = target
            adjusted = true
            // Exercises without a refPath are adjusted but left out of the map.
            segment.exerciseMap.keys.forEach { meta ->
                meta.refPath?.let { map.map[it] = AdjustmentTuple(segment.originalSets, target) }
            }
        }
        return Pair(map, adjusted)
    }

    // endregion

    /**
     * The day's best completed set of each logged exercise (the heaviest of a weighted one), as the
     * exercise aggregate stores it: keyed by the exercise's path, then by what it tracks and the day.
     */
    fun populateExerciseAggregate(context: Context?, dayWiseWrap: WorkoutDayWiseWrap): ExerciseAggregateWrap? {
        val log = dayWiseWrap.dayWise.log ?: return null
        val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(dayWiseWrap.dayWise.date?.toDate() ?: Date())
        val map = LinkedHashMap<String, ExerciseAggregate>()
        // Log keys are grouped by the part before :group, so an exercise logged in several groups
        // is judged across all of them; keys without :group stay whole.
        log.entries.groupBy({ it.key.substringBefore(":group") }, { it.value }).forEach { (key, groups) ->
            val logs = groups.flatten()
            // Only completed sets compete. Weighted sets rank by value2 first, while the others
            // tie at 0 there; value1 and then value2 break ties. For example, 8 reps at 60 beats
            // 12 reps at 50. An exercise with no completed set is skipped.
            val best = logs.filter { it.completed }.maxWithOrNull(compareBy(
                { if (it.ref_type?.endsWith("_w_" + ExerciseTypeKeys.WEIGHT.value) == true) it.value2 ?: 0.0 else 0.0 },
                { it.value1 ?: 0.0 }, { it.value2 ?: 0.0 }
            ))
                ?: return@forEach
            val path = key.substringBefore(":group")
            // Split around _w_ into a primary and an optional secondary type; a missing ref_type
            // counts as reps.
            val types = (best.ref_type ?: ExerciseTypeKeys.REPS.value).split("_w_")
            val primary = types.first()
            val secondary = types.getOrNull(1)
            val max = ExerciseMax(
                maxDuration = if (primary == ExerciseTypeKeys.DURATION.value) best.value1?.roundToInt() else null,
                maxReps = if (primary == ExerciseTypeKeys.REPS.value) best.value1?.roundToInt() else null,
                maxWeight = if (secondary == ExerciseTypeKeys.WEIGHT.value) best.value2 else null,
                sType = secondary.orEmpty(), value1 = best.value1, value2 = best.value2
            )
            val entry = mapOf(day to max)
            // Keyed by eid, or else by the path's last segment. Keys that share an eid merge into
            // one aggregate, which keeps the name of the first best.
            val aggregate = map.getOrPut(best.eid ?: path.substringAfterLast('/')) { ExerciseAggregate(name = best.name) }
            when {
                // Weighted sets go to repsAndWeight whatever the primary; a primary not listed
                // here stores no entry.
                secondary == ExerciseTypeKeys.WEIGHT.value -> aggregate.repsAndWeight = entry
                primary == ExerciseTypeKeys.REPS.value -> aggregate.reps = entry
                primary == ExerciseTypeKeys.DURATION.value -> aggregate.duration = entry
                primary == ExerciseTypeKeys.DISTANCE.value -> aggregate.distance = entry
                primary == ExerciseTypeKeys.METERS.value -> aggregate.meters = entry
                primary == ExerciseTypeKeys.CALS.value -> aggregate.cals = entry
            }
        }
        if (map.isEmpty()) return null
        return ExerciseAggregateWrap(dayWiseWrap.id, dayWiseWrap.remotePath, map)
    }
}
