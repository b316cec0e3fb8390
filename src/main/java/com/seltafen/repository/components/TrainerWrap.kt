/*
 * Wraps one Trainer record together with its remote path and id, builds document paths beneath
 * that path, and answers the app's feature, colour, chat, tag and workout settings by reading the
 * trainer's nested, nullable config. Each getter walks the config with safe calls and falls back
 * to a fixed default, or for colours to the global ConfigRepository.appConfig, so missing config
 * never fails the call. Some answers read the global TrainerRepository.trainer instead of this
 * instance. getString returns results only after appConfigHash has been assigned. getSpclAuthors
 * inserts a fallback entry into the author map it reads.
 */
package com.seltafen.repository.components

import android.media.AudioManager
import com.seltafen.repository.core.ConfigRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.AudioModes
import com.seltafen.repository.data.BodyPartFeedback
import com.seltafen.repository.data.BodyPartFeedbackConfig
import com.seltafen.repository.data.ChatModes
import com.seltafen.repository.data.GCTagDisplayState
import com.seltafen.repository.data.GroupSelectionMode
import com.seltafen.repository.data.RPELevel
import com.seltafen.repository.data.Trainer
import com.seltafen.repository.data.config.Config
import com.seltafen.repository.platform.data.common.intify

import java.util.Locale

import org.json.JSONObject
import kotlin.math.roundToInt

// region Common

class TrainerWrap(override val id: String, override val remotePath: String, val trainer: Trainer) :
    Wrap {

    /**
     * Only getString reads this map; while it is null, every getString call returns null.
     */
    var appConfigHash: HashMap<String, Any>? = null

    /**
     * False when the trainer has no workout config.
     */
    fun getFeatureWorkoutAdvanceMode() = trainer.workoutConfig?.enableAdvWorkout ?: false

    /**
     * Each value is the path segment that subCollection appends after remotePath.
     */
    enum class SubCollections(val value: String) {
        EXERCISES("exercises"),
        FOODRECIPES("foodRecipes"),
        MEALS("meals"),
        PACKS("packs"),
        BOOKING("bookings"),
        QUESTIONNAIRE("questionnaire"),
        SCHEDULES("schedules"),
        WORKOUTS("workouts"),
        PAGE("page"),
        EXPLORE("explore"),
        GC_DETAILS("gcDetails"),
        GC_INSTANCES("gcInstances"),
        GC_LOCATIONS("gcLocations"),
        GC_SCHEDULES("gcSchedules");
    }

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    /**
     * Hands back the wrapped Trainer object itself, not a converted form.
     */
    override fun toDataObject(): Any {
        return trainer
    }

    /**
     * Example: remotePath "trainers/t1" with EXERCISES gives "trainers/t1/exercises".
     */
    fun subCollection(sc: SubCollections): String {
        return this.remotePath + "/" + sc.value
    }

    /**
     * Example: EXERCISES and id "e9" under "trainers/t1" give "trainers/t1/exercises/e9".
     */
    fun documentOfCollection(sc: SubCollections, id: String): String {
        return this.subCollection(sc) + "/" + id
    }

    /**
     * Produces remotePath/page/<layout document>/<templates collection>, so the layout document
     * and its templates subcollection sit under the page collection.
     */
    fun getHomeTemplatePath(): String {
        return this.documentOfCollection(
            SubCollections.PAGE,
            PageWrap.StaticDocument.LAYOUT.value
        ) + "/" + PageWrap.SubCollections.TEMPLATES.value
    }

    /**
     * Looks in the map for the device language first, e.g. "strings_config_fr" on a French device.
     * An id missing there, or a missing language map, falls back to the plain "strings_config"
     * map, and the result is null if neither has it.
     */
    fun getString(id: String): String? {
        val locale = Locale.getDefault().language
        val langStrings = this.appConfigHash?.get("strings_config_$locale") as? HashMap<String, String>
        val defaultStrings = this.appConfigHash?.get("strings_config") as? HashMap<String, String>
        if (langStrings != null) {
            return langStrings[id] ?: defaultStrings?.get(id)
        } else {
            return defaultStrings?.get(id)
        }
    }

    /**
     * This getter and the two that follow give the document path of one static page inside the
     * page subcollection.
     */
    fun termsAndConditionsPath(): String {
        return this.documentOfCollection(
            SubCollections.PAGE,
            PageWrap.StaticDocument.TERMS_CONDITIONS.value
        )
    }

    fun privacyPolicy(): String {
        return this.documentOfCollection(
            SubCollections.PAGE,
            PageWrap.StaticDocument.PRIVACY_POLICY.value
        )
    }

    fun settings(): String {
        return this.documentOfCollection(
            SubCollections.PAGE,
            PageWrap.StaticDocument.SETTINGS.value
        )
    }

    /**
     * Trial or common contracts are never white-labeled, and neither is a trainer without an
     * Android package name. Null contract flags count as not set.
     */
    fun isWhiteLabeled(): Boolean {
        return !(trainer.contract?.trial == true || trainer.contract?.common == true || trainer.app?.androidPackage.isNullOrEmpty())
    }

    fun isTncCheckEnable(): Boolean {
        return trainer.features?.tnc_check ?: false
    }

    fun isPlanStickyNotificationEnable(): Boolean {
        return trainer.features?.show_plan_sticky_notif ?: false
    }

    fun showTrialNotification(): Boolean {
        return trainer.appConfig?.showTrialNotification ?: false
    }

    fun isManageSubscriptionEnabled(): Boolean {
        return trainer.features?.manage_sub ?: false
    }

    /**
     * Unlike most flags here, the popup is shown when the setting is absent.
     */
    fun showWearableConnectPopup(): Boolean {
        return trainer.features?.wearable_connect_popup ?: true
    }

    fun getWearableConnectPopupThreshold(): Int {
        // With no configured threshold the value is 1.
        return trainer.workoutConfig?.wearable_connect_threshold ?: 1
    }

    fun appLogoNoTint(): Boolean {
        return trainer.appConfig?.logoNoTint ?: false
    }

    fun getTheme(): Config? {
        return trainer.colorTheme
    }

    fun overrideAppLogo(): Boolean {
        return trainer.appConfig?.logoPlaceholder ?: false
    }

    /**
     * This colour getter and the ones after it prefer the trainer's theme colour, then the global
     * app config, and return null when neither is set.
     */
    fun getHomeTintColor(): String? {
        return trainer.colorTheme?.colors?.ppHomeTint ?: ConfigRepository.appConfig?.homeTintColor
    }

    fun getBgAccent(): String? {
        return trainer.colorTheme?.colors?.bgAccent ?: ConfigRepository.appConfig?.bgAccent
    }

    fun getAffirmAccent(): String? {
        return trainer.colorTheme?.colors?.affirm_accent
            ?: ConfigRepository.appConfig?.affirmAccent
    }

    fun getPillBtnAccent(): String? {
        return trainer.colorTheme?.colors?.pillBtnAccent
            ?: ConfigRepository.appConfig?.pillBtnAccent
    }

    fun getBestValueColor(): String? {
        return trainer.colorTheme?.colors?.bestValue ?: ConfigRepository.appConfig?.bestValueColor
    }

    /**
     * Reads the trainer currently held by TrainerRepository, not this instance, so the answer
     * follows whichever trainer is loaded there.
     */
    fun isStaffAuthorEnabled(): Boolean {
        return TrainerRepository.trainer?.trainer?.appConfig?.staffAuthors ?: false
    }

    fun getChatAuthorColor(
        isGroupChatMessage: Boolean,
        staffId: String,
        isDarkTheme: Boolean
    ): Triple<String, String?, Boolean?>? {
        // Direct messages get a style only when staff authors are enabled; group chat messages
        // always go on to the lookup.
        if (!isGroupChatMessage && !this.isStaffAuthorEnabled()) return null
        val authors = getSpclAuthors()
        // Lookup order is the staff id, then this trainer's id, then "anystaff". getSpclAuthors
        // always supplies a non-null entry for this.id unless the config already maps that key to
        // null, so "anystaff" is only reached in that case.
        val sauthor = authors[staffId] ?: authors[this.id] ?: authors["anystaff"]
        if (sauthor is HashMap<*, *>) {
            val authorMap = sauthor as HashMap<String, Any?>
            val themeColorKey = when (isDarkTheme) {
                true -> "dark_color"
                else -> "color"
            }
            // Any '#' is stripped and one is prepended, so "ff0000" and "#ff0000" both become
            // "#ff0000". A missing colour yields an empty string, not null.
            val colorStr = (authorMap[themeColorKey] as? String)?.replace("#", "")
            val color = if (colorStr != null) "#" + colorStr else ""
            val label = authorMap["label"] as? String
            val showBorder = authorMap["border"] as? Boolean
            return Triple(color, label, showBorder)
        } else {
            return null
        }
    }

    /**
     * Uses the same gate and author lookup order as getChatAuthorColor, but returns only the
     * entry's image URL.
     */
    fun getChatStaffImageUrl(
        isGroupChatMessage: Boolean,
        staffId: String,
    ): String?{
        if (!isGroupChatMessage && !this.isStaffAuthorEnabled()) return null
        val authors = this.getSpclAuthors()
        val sauthor = authors[staffId] ?: authors[this.id] ?: authors["anystaff"]
        if (sauthor is HashMap<*, *>) {
            val authorMap = sauthor as HashMap<String, Any?>
            return authorMap["image_url"] as? String
        } else {
            return null
        }
    }

    /**
     * When the config has no entry for this trainer's id, one is built from the profile name, with
     * no border. The image comes from the direct-message profile URL, or else the profile image.
     * The entry is put into the map obtained from spclAuthors itself; no copy is made here.
     */
    private fun getSpclAuthors(): HashMap<String, Any?> {
        val authorConfig = trainer.appConfig?.spclAuthors ?: HashMap<String, Any?>()
        if (!authorConfig.containsKey(this.id)) {
            val trainerName = trainer.profile?.name
            val imgUrl =
                trainer.chatConfig?.direct_message_profile_url ?: trainer.profile?.image
            authorConfig[this.id] = hashMapOf(
                "label" to trainerName,
                "image_url" to imgUrl,
                "border" to false
            )
        }
        return authorConfig
    }

    /**
     * False when chat config or its mode is absent.
     */
    fun isChatModeGroupOnly(): Boolean {
        return trainer.chatConfig?.mode == ChatModes.GROUP_ONLY.value
    }

    /**
     * Returns the NONE mode value when nothing is configured.
     */
    fun groupSelectionMode(): String{
        return trainer.chatConfig?.group_selection ?: GroupSelectionMode.NONE.value
    }

    /**
     * Resolves tags[fieldId][key]. A null key, a missing field or a missing key yields null.
     */
    private fun tagObject(fieldId: String, key: String?): Map<String, Any>?{
        key ?: return null
        val fields = trainer.appConfig?.tags
        val tag = fields?.get(fieldId) as? Map<String, Map<String, Any>>
        return tag?.get(key) ?: return null
    }

    /**
     * Returns every key's tag map for one tag field, or null when the field is absent.
     */
    fun tagDocument(id: String): Map<String, Map<String, Any>>?{
        return trainer?.appConfig?.tags?.get(id) as? Map<String, Map<String, Any>>
    }

    /**
     * Prefers the value for the device language, e.g. "value_de", then the plain "value" entry.
     */
    fun tagValueOf(id: String, key: String?): String?{
        val dict = this.tagObject(id, key) ?: return null
        val localValue = dict["value_"+Locale.getDefault().language]
        return (localValue as String?) ?: (dict["value"] as? String)
    }

    /**
     * Null means the tag itself is missing. A tag without "isDefault" counts as false.
     */
    fun tagIsDefault(id: String, key: String?) : Boolean? {
        val dict = this.tagObject(id, key) ?: return null
        val isDefault = dict["isDefault"] ?: return false
        return isDefault as Boolean
    }

    /**
     * Null when the tag is missing, and false when it has no "app_enabled" entry.
     */
    fun tagIsAppEnabled(id: String, key: String?) : Boolean? {
        val dict = this.tagObject(id, key) ?: return null
        val isAppEnabled = dict["app_enabled"] ?: return false
        return isAppEnabled as Boolean
    }

    /**
     * The order is read as a Long and narrowed to Int. A tag without an order sorts as 0, while a
     * missing tag gives null.
     */
    fun tagOrderOf(id: String, key: String?) : Int? {
        val dict = this.tagObject(id, key) ?: return null
        val order = dict["order"] ?: return 0
        return (order as Long).toInt()
    }

    /**
     * A tag without "sub_op" yields the string "N/A"; a missing tag yields null.
     */
    fun tagSubOpOf(id: String, key: String?) : String? {
        val dict = this.tagObject(id, key) ?: return null
        val subOp = dict["sub_op"] ?: return "N/A"
        return subOp as String
    }

    /**
     * A tag without "unit_type" yields "N/A"; a missing tag yields null.
     */
    fun tagUnitTypeOf(id: String, key: String?) : String? {
        val dict = this.tagObject(id, key) ?: return null
        val unitType = dict["unit_type"] ?: return "N/A"
        return unitType as String
    }

    fun isSingleWorkoutDownloadEnable(): Boolean{
        return trainer?.workoutConfig?.dl_follow_along ?: false
    }

    /**
     * Structured workout downloads default to enabled, while follow-along downloads above default
     * to disabled.
     */
    fun isStructWorkoutDownloadEnable(): Boolean{
        return trainer?.workoutConfig?.dl_structured ?: true
    }

    @Deprecated("Can be remove")
    fun isWorkoutDownloadExploreEnable(): Boolean{
        return trainer?.workoutConfig?.dl_explore ?: false
    }

    fun shouldShowExerciseThumbnailWoProgress(): Boolean {
        return trainer?.workoutConfig?.showThumbnailInWorkoutProgress ?: false
    }

    fun getExProgressionHideMode() : String? {
        return trainer?.workoutConfig?.exProgressionHideMode
    }

    /**
     * Any configured RPE level turns RPE on regardless of the flag. Without levels, the flag
     * decides and defaults to true.
     */
    fun isRPEEnabled(): Boolean{
        if (!this.getRPELevels().isEmpty()){
            return true
        }
        return trainer?.workoutConfig?.rpe ?: true
    }

    // Levels are keyed from 1 in list order
    fun getRPELevels() : Map<Int, RPELevel>{
        // Example: a list of three levels maps to keys 1, 2 and 3. A missing list yields an empty
        // map.
        val levels = trainer?.workoutConfig?.rpeLevels ?: return emptyMap()
        return levels.mapIndexed { i, it ->
            Pair(i + 1, it)
        }.toMap()
    }

    /**
     * With RPE off the default is 2. Otherwise an explicit rpeDefault wins. Without one, the
     * result is 40% of the highest level key, rounded: 7 levels give 2.8 → 3, and no levels give
     * 10 × 0.4 = 4.
     */
    fun getRPEDefault() : Int {
        if(this.isRPEEnabled() == false){
            return 2
        }
        val default = trainer?.workoutConfig?.rpeDefault
        if(default != null) return default
        return ((this.getRPELevels().keys.maxOrNull() ?: 10) * 0.4).roundToInt()
    }

    fun getBPFeedbackConfig() : BodyPartFeedbackConfig? {
        return trainer?.workoutConfig?.bp_feedback
    }

    /**
     * Each key in config.keys is looked up in config.values. Entries with a null value are
     * skipped. The others have their feedback field reset to the default, and the reset is done on
     * the object taken from the config, not on a copy made here.
     */
    fun getBPFeedbackList() : Map<String, BodyPartFeedback> {
        val result: MutableMap<String, BodyPartFeedback> = mutableMapOf<String, BodyPartFeedback>()
        val config = this.getBPFeedbackConfig()
        config?.keys?.forEach {
            val feedback = config?.values?.get(it)
            if(feedback != null) {
                feedback.feedback = feedback.defaultValue
                result[it] = feedback
            }
        }
        return result
    }

    /**
     * Three parts when unset.
     */
    fun getBPFeedbackMaxLimit() : Int {
        return trainer?.workoutConfig?.bp_feedback?.num_parts ?: 3
    }

    fun canAdjustBPFeedbackSets() : Boolean {
        // True only if at least one feedback entry exists and num_parts, taken as 3 when unset, is
        // positive. The elvis binds tighter than the comparison.
        return !this.getBPFeedbackList().isEmpty() && (this.getBPFeedbackConfig()?.num_parts ?: 3 > 0)
    }

    /**
     * Keys come back in plain string order.
     */
    fun getBPFeedbackOrderedKeys(): List<String> {
        return this.getBPFeedbackList().keys.sorted()
    }

    fun isManualWorkoutEnabled(): Boolean{
        return trainer?.features?.manualWorkout ?: true
    }

    fun isGeniusWatchEnabled(): Boolean{
        return trainer?.features?.geniusWatch ?: false
    }

    fun isBannersEnabled(): Boolean{
        return trainer?.features?.hasBanners ?: false
    }

    fun isExDropDownEnabled(): Boolean {
        return trainer?.workoutConfig?.exDropdown ?: true
    }

    fun isOneServing() : Boolean {
        return trainer?.features?.one_serving ?: false
    }

    fun isOneServingReserve() : Boolean {
        return trainer?.features?.one_serving_reverse ?: false
    }

    fun isOneServingApplyAll() : Boolean {
        return trainer?.features?.one_serving_apply_all ?: false
    }

    fun isExerciseSortDate(): Boolean {
        return trainer?.features?.exercise_sort_date ?: true
    }

    fun isMindBodyEnabled(): Boolean {
        return trainer?.features?.mindbody ?: false
    }

    fun isGroupClassEnabled(): Boolean {
        return trainer?.features?.groupClass?.enabled ?: false
    }

    fun getGcTagDisplayState(): String{
        return trainer?.features?.groupClass?.tagDisplayState ?: GCTagDisplayState.NONE.value
    }

    /**
     * Every "CID" in the base address is replaced by the given cid, or by this trainer's id when
     * cid is null. The privacy policy getter below works the same way.
     */
    fun getTnCUrl(cid: String?): String {
        var base = "https://CID.coachapp.example/terms-conditions?embed=2"
        return base.replace("CID", cid ?: this.id)
    }

    fun getPrivacyPolicyUrl(cid: String?): String {
        var base = "https://CID.coachapp.example/privacy-policy?embed=2"
       return base.replace("CID", cid ?: this.id)
    }

    fun isMealPlanFirst(): Boolean{
        return trainer?.features?.mealFirst ?: false
    }

    fun shouldShowMealTag(): Boolean{
        return trainer?.features?.mealTag ?: false
    }

    fun customLogoEnabled(): Boolean{
        return trainer?.appConfig?.customLogo ?: true
    }

    fun prefersMealOverDiary(): Boolean{
        return trainer?.features?.mealOverDiary ?: false
    }

    fun shouldShowMealGroupPfc(): Boolean{
        return trainer?.features?.shows_mealgroup_pfc ?: false
    }

    /**
     * False when the trainer has no use_bmr setting.
     */
    val isResetBMREnabled: Boolean
        get() = trainer?.features?.use_bmr ?: false

    fun isExitProgramEnabled(): Boolean {
        return trainer?.features?.exit_program ?: true
    }

    /**
     * The config value goes through intify; a null result falls back to 10 entries.
     */
    fun getChallengeLeaderboardMaxCount(): Int {
        return trainer?.appConfig?.challengeConfig?.get("max_leaderboard").intify(null) ?: 10
    }

    /**
     * A null result from intify falls back to 1.
     */
    fun getChallengeEnrolledThreshold(): Int {
        return trainer?.appConfig?.challengeConfig?.get("min_enroll_threshold").intify(null) ?: 1
    }

    val challengeEnrolledThreshold: Int
        /**
         * The JVM name keeps this property getter from clashing with the
         * getChallengeEnrolledThreshold method, which would otherwise compile to the same
         * signature.
         */
        @JvmName("challengeEnrolledThresholdValue") get() = getChallengeEnrolledThreshold()

    fun showServicesDropIn() = trainer?.features?.groupClass?.showDropInRate ?: true

    // Falls back to 14 when unset or 0
    fun getVideoSchedulePublishTill() = (trainer.videoSchedulingConf?.published_till ?: 14).takeIf { it != 0 } ?: 14

    /**
     * Needs the trainers feature on, and the group-class showTrainerDetails setting not set to
     * false; unset counts as true.
     */
    fun trainersEnabled() : Boolean {
        return (trainer?.features?.trainers ?: false) && (trainer.features?.groupClass?.showTrainerDetails ?: true)
    }

    /**
     * Gives the same answer as trainersEnabled.
     */
    fun canUserSelectTrainer() : Boolean {
        return trainersEnabled()
    }

    /**
     * Services follow the group-class flag.
     */
    fun isServicesEnabled(): Boolean{
        return isGroupClassEnabled()
    }

    /**
     * Reads the global TrainerRepository trainer. The result is true unless that trainer's
     * userAudio is true.
     */
    fun isChatAudioNoteEnabled(): Boolean{
        return !(TrainerRepository.trainer?.trainer?.chatConfig?.userAudio ?: false)
    }

    /**
     * Both this and the struct variant also require isSpotifyEnabled, which returns false, so both
     * return false.
     */
    fun isSpotifyEnabledCardio(): Boolean {
        return this.isSpotifyEnabled() && (trainer?.features?.spotify?.structureEnabled ?: true)
    }

    fun isSpotifyEnabledStruct(): Boolean {
        return this.isSpotifyEnabled() && (trainer?.features?.spotify?.structureEnabled ?: true)
    }

    fun isSpotifyEnabledLong(): Boolean {
        return false
    }

    /**
     * Surrounding whitespace is trimmed; the result is null when no client id is set.
     */
    fun getSpotifyClientId(): String? {
        return trainer?.features?.spotify?.clientId?.trim()
    }

    /**
     * An unset mode counts as DUCKED. MIX returns null, meaning no focus request. ONLY requests
     * exclusive transient focus, and every other value requests transient focus that lets other
     * audio duck.
     */
    fun getAudioFocusMode(): Int? {
        val faud = trainer?.features?.audioMode ?: AudioModes.DUCKED.value
        if (faud == AudioModes.MIX.value) return null
        else if (faud == AudioModes.ONLY.value) return AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        else return AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
    }

    fun showsSearchMealTab() = trainer?.features?.shows_search_meal_tab ?: true

    fun disableCheckinBadgeForLead() = trainer?.features?.disableCheckinBadge ?: false

    private fun isSpotifyEnabled(): Boolean {
        return false
    }

    /**
     * Challenges are strict unless configured otherwise.
     */
    fun isStrictChallenge() = trainer?.workoutConfig?.strictChallenge ?: true

    fun hideProgramProgressCard(): Boolean {
        return trainer.features?.noProgramProgress ?: false
    }

    /**
     * The meal plan diary shows unless it is switched off.
     */
    fun showsMealPlanDiary(): Boolean {
        return trainer.features?.showsMealPlanDiary ?: true
    }
}
// endregion
