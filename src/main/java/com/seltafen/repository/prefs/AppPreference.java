/*
 * Declares the settings the app keeps on the device along with the signed-in identity. They cover
 * user and trainer ids, account kinds, enabled fitness trackers, theme and legal texts, chat
 * state, permission prompts already asked, and workout screen options. Plain boolean getters
 * always return a value. The Boolean getters can return null, so a caller can tell a choice never
 * made from a stored false. getSharedPrefs exposes the store itself, so other code can keep its
 * own keys beside these, as GoogleFitApi does.
 */
package com.seltafen.repository.prefs;

import android.content.SharedPreferences;

import com.seltafen.repository.components.TagWrap;

import java.util.Map;

public interface AppPreference {

    SharedPreferences getSharedPrefs();

    String getTrainerId();

    String getUserId();

    boolean isCommonApp();

    boolean isTesterAccount();

    boolean isTrainerOwner();

    boolean isGoogleFitEnabled();

    boolean isFitbitEnabled();

    boolean isHealthConnectEnabled();

    /**
     * All three trackers are set together, so turning one on means passing the current state of
     * the other two.
     */
    void setTrackersEnabled(boolean googleFit, boolean fitbit, boolean healthConnect);

    String getPrivacyPolicy();

    String getTermsAndConditions();

    Map<String, Object> getTrainerThemeConfig();

    Map<String, Object> getAppThemeConfig();

    String getSelectedThemeConfig();

    String getSelectedGroupChat();

    void setSelectedGroupChat(String groupId);

    long getUserUnReadCount();

    void setUserUnReadCount(long count);

    boolean isAudioRecordingPermissionAsked();

    void setAudioRecordingPermissionAsked(boolean asked);

    boolean isWriteExternalStoragePermissionAsked();

    void setWriteExternalStoragePermissionAsked(boolean asked);

    String getLast_tracker_sync_time();

    void setLast_tracker_sync_time(String time);

    int getWoWearableDialogCounter();

    void setWoWearableDialogCounter(int counter);

    boolean getWorkoutLogInputKeyboard();

    void setWorkoutLogInputKeyboard(boolean keyboard);

    boolean getBgMusic();

    void setBgMusic(boolean enabled);

    boolean getShowVideo();

    void setShowVideo(boolean show);

    Boolean getStartsInListMode();

    void setStartsInListMode(Boolean listMode);

    Boolean getAdvanceMode();

    void setAdvanceMode(Boolean advanceMode);

    boolean isImmersiveModeEnabled();

    void setImmersiveModeEnabled(boolean enabled);

    Boolean getAutoScrollEnabled();

    void setAutoScrollEnabled(Boolean enabled);

    Boolean getVideoMute();

    void setVideoMute(Boolean mute);

    Boolean getPrepTime();

    void setPrepTime(Boolean prepTime);

    Boolean getLogRepWeight();

    void setLogRepWeight(Boolean log);

    Boolean getTtsEnabled();

    void setTtsEnabled(Boolean enabled);

    Boolean getExerciseDing();

    void setExerciseDing(Boolean ding);
    TagWrap getTagsReminders();
}
