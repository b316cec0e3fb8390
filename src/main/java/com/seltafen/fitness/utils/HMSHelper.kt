/*
 * Builds the text labels for the HMSRoomKit prebuilt room screens from this app's own strings,
 * then starts those screens. getHMSUIStrings pairs each HMSUIStrings property with a key name and
 * a bundled string resource and asks keyToString for the text. A property is overwritten only when
 * that text is not blank, so the kit's own default stays in every other case. Both prebuilt
 * launchers build a fresh set of strings on each call and attach it to the caller's options before
 * handing control to HMSRoomKit. The diagnostic launcher passes no custom text.
 */
package com.seltafen.fitness.utils

import android.app.Activity
import com.seltafen.fitness.R
import com.seltafen.fitness.extension.keyToString
import live.hms.roomkit.ui.HMSPrebuiltOptions
import live.hms.roomkit.ui.HMSRoomKit
import live.hms.roomkit.ui.HMSUIStrings

object HMSHelper {
    /**
     * Creates one HMSUIStrings and fills it property by property. Each step calls keyToString on
     * the activity with a key name and an R.string id, then drops blank results, so this method
     * itself never writes an empty label. It keeps no state between calls, and nothing is cached.
     */
    private fun getHMSUIStrings(activity: Activity): HMSUIStrings {
        // Inside apply, each bare name such as you or someone is a property of the new
        // HMSUIStrings being filled, and the finished object is what apply returns.
        val strings = HMSUIStrings().apply {
            // ifBlank { null } turns an empty or whitespace-only result into null, and ?.let then
            // skips the assignment. For example, a result of "  " leaves you at the kit's default,
            // while "Me" sets you to "Me".
            activity.keyToString("you", R.string.you)
                .ifBlank { null }
                ?.let {
                    you = it
                }
            // This block and every block below repeat the same three steps for one more property.
            // To add a label, call keyToString with its key and resource id, then assign only
            // through the same blank check.
            activity.keyToString("someone", R.string.someone)
                .ifBlank { null }
                ?.let {
                    someone = it
                }
            activity.keyToString("live", R.string.live)
                .ifBlank { null }
                ?.let {
                    live = it
                }
            activity.keyToString("youLeftSession", R.string.youLeftSession)
                .ifBlank { null }
                ?.let {
                    youLeftSession = it
                }
            activity.keyToString("leftByMistake", R.string.leftByMistake)
                .ifBlank { null }
                ?.let {
                    leftByMistake = it
                }
            // The key name and the resource id in a call do not need to share a name. Here the
            // rejoin property is filled from the key "rejoin" and the resource joinAgain.
            activity.keyToString("rejoin", R.string.joinAgain)
                .ifBlank { null }
                ?.let {
                    rejoin = it
                }
            activity.keyToString("stop", R.string.stop)
                .ifBlank { null }
                ?.let {
                    stop = it
                }
            activity.keyToString("retry", R.string.retry)
                .ifBlank { null }
                ?.let {
                    retry = it
                }
            activity.keyToString("view", R.string.view)
                .ifBlank { null }
                ?.let {
                    view = it
                }
            activity.keyToString("vote", R.string.vote)
                .ifBlank { null }
                ?.let {
                    vote = it
                }
            activity.keyToString("answer", R.string.answer)
                .ifBlank { null }
                ?.let {
                    answer = it
                }
            activity.keyToString("options", R.string.options)
                .ifBlank { null }
                ?.let {
                    options = it
                }
            // The key text is passed exactly as written, with the same spelling as the property
            // feedbackThakYou. Correcting the spelling in one place but not the other changes
            // which key keyToString receives.
            activity.keyToString("feedbackThakYou", R.string.feedbackThakYou)
                .ifBlank { null }
                ?.let {
                    feedbackThakYou = it
                }
            activity.keyToString("feedbackMessage", R.string.feedbackMessage)
                .ifBlank { null }
                ?.let {
                    feedbackMessage = it
                }
            activity.keyToString("enablePermissions", R.string.enablePermissions)
                .ifBlank { null }
                ?.let {
                    enablePermissions = it
                }
            activity.keyToString("enablePermissionsMessage", R.string.enablePermissionsMessage)
                .ifBlank { null }
                ?.let {
                    enablePermissionsMessage = it
                }
            activity.keyToString("leave", R.string.leave)
                .ifBlank { null }
                ?.let {
                    leave = it
                }
            activity.keyToString("leaveSession", R.string.leaveSession)
                .ifBlank { null }
                ?.let {
                    leaveSession = it
                }
            activity.keyToString("leaveSessionMessage", R.string.leaveSessionMessage)
                .ifBlank { null }
                ?.let {
                    leaveSessionMessage = it
                }
            activity.keyToString("endSession", R.string.endSession)
                .ifBlank { null }
                ?.let {
                    endSession = it
                }
            // There are two end-session messages, one for when a stream is being presented and one
            // for when it is not. Both follow the same blank check, so either can keep its default
            // on its own.
            activity.keyToString("endSessionMessageStreamPresented", R.string.endSessionMessageStreamPresented)
                .ifBlank { null }
                ?.let {
                    endSessionMessageStreamPresented = it
                }
            activity.keyToString("endSessionMessageStreamNotPresented", R.string.endSessionMessageStreamNotPresented)
                .ifBlank { null }
                ?.let {
                    endSessionMessageStreamNotPresented = it
                }
            activity.keyToString("volume", R.string.volume)
                .ifBlank { null }
                ?.let {
                    volume = it
                }
            activity.keyToString("cancel", R.string.cancel)
                .ifBlank { null }
                ?.let {
                    cancel = it
                }
            activity.keyToString("streamEnded", R.string.streamEnded)
                .ifBlank { null }
                ?.let {
                    streamEnded = it
                }
            activity.keyToString("streamYetToStart", R.string.streamYetToStart)
                .ifBlank { null }
                ?.let {
                    streamYetToStart = it
                }
            activity.keyToString("welcome", R.string.welcome)
                .ifBlank { null }
                ?.let {
                    welcome = it
                }
            activity.keyToString("description", R.string.description)
                .ifBlank { null }
                ?.let {
                    description = it
                }
            activity.keyToString("sessionEndedMessage", R.string.sessionEndedMessage)
                .ifBlank { null }
                ?.let {
                    sessionEndedMessage = it
                }
            // The key "sesionYetToStartMessage" keeps the property's spelling verbatim. It is a
            // separate key from streamYetToStart above, and each one is resolved independently.
            activity.keyToString("sesionYetToStartMessage", R.string.sesionYetToStartMessage)
                .ifBlank { null }
                ?.let {
                    sesionYetToStartMessage = it
                }
            activity.keyToString("speakerSettings", R.string.speakerSettings)
                .ifBlank { null }
                ?.let {
                    speakerSettings = it
                }
            activity.keyToString("speaker", R.string.speaker)
                .ifBlank { null }
                ?.let {
                    speaker = it
                }
            activity.keyToString("phone", R.string.phone)
                .ifBlank { null }
                ?.let {
                    phone = it
                }
            activity.keyToString("otherDevices", R.string.otherDevices)
                .ifBlank { null }
                ?.let {
                    otherDevices = it
                }
            activity.keyToString("name", R.string.name)
                .ifBlank { null }
                ?.let {
                    name = it
                }
            activity.keyToString("changeName", R.string.changeName)
                .ifBlank { null }
                ?.let {
                    changeName = it
                }
            activity.keyToString("enterName", R.string.enterName)
                .ifBlank { null }
                ?.let {
                    enterName = it
                }
            activity.keyToString("change", R.string.change)
                .ifBlank { null }
                ?.let {
                    change = it
                }
            // errorTitle is resolved before the room opens, like every other label. Whatever
            // keyToString returns at this moment is what the kit shows for it later in the
            // session.
            activity.keyToString("errorTitle", R.string.errorTitle)
                .ifBlank { null }
                ?.let {
                    errorTitle = it
                }
            activity.keyToString("joinNow", R.string.joinNow)
                .ifBlank { null }
                ?.let {
                    joinNow = it
                }
            activity.keyToString("decline", R.string.decline)
                .ifBlank { null }
                ?.let {
                    decline = it
                }
            activity.keyToString("switchRole", R.string.switchRole)
                .ifBlank { null }
                ?.let {
                    switchRole = it
                }
            activity.keyToString("removeParticipant", R.string.removeParticipant)
                .ifBlank { null }
                ?.let {
                    removeParticipant = it
                }
            activity.keyToString("joinStageMessage", R.string.joinStageMessage)
                .ifBlank { null }
                ?.let {
                    joinStageMessage = it
                }
            activity.keyToString("setupAudioVideoMessage", R.string.setupAudioVideoMessage)
                .ifBlank { null }
                ?.let {
                    setupAudioVideoMessage = it
                }
            activity.keyToString("minimizeYourTile", R.string.minimizeYourTile)
                .ifBlank { null }
                ?.let {
                    minimizeYourTile = it
                }
            activity.keyToString("unpinTile", R.string.unpinTile)
                .ifBlank { null }
                ?.let {
                    unpinTile = it
                }
            activity.keyToString("pinTile", R.string.pinTile)
                .ifBlank { null }
                ?.let {
                    pinTile = it
                }
            activity.keyToString("spotlightTileRemove", R.string.spotlightTileRemove)
                .ifBlank { null }
                ?.let {
                    spotlightTileRemove = it
                }
            activity.keyToString("spotlightTileAdd", R.string.spotlightTileAdd)
                .ifBlank { null }
                ?.let {
                    spotlightTileAdd = it
                }
            activity.keyToString("startingLiveStream", R.string.startingLiveStream)
                .ifBlank { null }
                ?.let {
                    startingLiveStream = it
                }
            activity.keyToString("raisedHand", R.string.raisedHand)
                .ifBlank { null }
                ?.let {
                    raisedHand = it
                }
            activity.keyToString("screen", R.string.screen)
                .ifBlank { null }
                ?.let {
                    screen = it
                }
            activity.keyToString("youAreSharingScreen", R.string.youAreSharingScreen)
                .ifBlank { null }
                ?.let {
                    youAreSharingScreen = it
                }
            activity.keyToString("stopScreenshare", R.string.stopScreenshare)
                .ifBlank { null }
                ?.let {
                    stopScreenshare = it
                }
            activity.keyToString("declineToJoinStage", R.string.declineToJoinStage)
                .ifBlank { null }
                ?.let {
                    declineToJoinStage = it
                }
            // The connection-related messages are built here along with the others. Any label
            // whose result is blank at launch time keeps the kit's default text.
            activity.keyToString("lostInternetConnectReconnecting", R.string.lostInternetConnectReconnecting)
                .ifBlank { null }
                ?.let {
                    lostInternetConnectReconnecting = it
                }
            activity.keyToString("recordingFailedToStart", R.string.recordingFailedToStart)
                .ifBlank { null }
                ?.let {
                    recordingFailedToStart = it
                }
            activity.keyToString("poorConnection", R.string.poorConnection)
                .ifBlank { null }
                ?.let {
                    poorConnection = it
                }
            // This is the last property filled. After it, the apply block ends and the populated
            // object comes back as strings.
            activity.keyToString("videoResumeWhenConnectionImproves", R.string.videoResumeWhenConnectionImproves)
                .ifBlank { null }
                ?.let {
                    videoResumeWhenConnectionImproves = it
                }
        }

        // A new instance is returned on every call, so each launch picks up whatever keyToString
        // yields at that moment.
        return strings
    }

    /**
     * Opens the prebuilt room for a room code. The custom strings are built first, then written
     * into options. The caller keeps an options object that already has uiStrings set, which
     * matters if that object is reused.
     */
    fun launchPrebuilt(roomCode: String, activity: Activity, options: HMSPrebuiltOptions? = null) {
        // Building the strings first means every keyToString call has finished before the kit
        // starts.
        val strings = getHMSUIStrings(activity)
        // options?.apply changes the caller's own HMSPrebuiltOptions and passes that same object
        // on. When options is null, null is passed and the strings built above are not handed to
        // the kit.
        HMSRoomKit.launchPrebuilt(roomCode, activity, options?.apply {
            uiStrings = strings
        })
    }

    /**
     * Works the same way as launchPrebuilt but joins with an auth token instead of a room code.
     * The strings are attached to options in the same way, and the null case is handled the same
     * way too.
     */
    fun launchPrebuiltUsingAuthToken(token: String, activity: Activity, options: HMSPrebuiltOptions? = null) {
        val strings = getHMSUIStrings(activity)
        HMSRoomKit.launchPrebuiltUsingAuthToken(token, activity, options?.apply {
            // This assignment replaces any uiStrings the caller had already put on options.
            uiStrings = strings
        })
    }

    /**
     * Starts the kit's pre-call diagnostic screen directly. No HMSUIStrings are built or passed
     * here, so this screen uses the kit's own text.
     */
    fun launchPreCallDiagnostic(activity: Activity) {
        HMSRoomKit.launchPreCallDiagnostic(activity)
    }
}
