/*
 * Implements AppPreference with fixed keys and defaults, writing every change with apply. The ids
 * are not stored in the file: they come from FirebaseAuth on each call, and the trainer id is cut
 * out of the user id. Nullable flags share getFlag and setFlag, and the theme configs are JSON
 * text read back with Gson.
 */
package com.seltafen.repository.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltafen.repository.components.TAGS;
import com.seltafen.repository.components.TagWrap;
import com.seltafen.repository.core.TagsRepository;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * AppPreference on the app's SharedPreferences file, the one named after the package. Each value
 * is stored under its property name; a nullable flag that was never set reads as null so callers
 * can fall back to the trainer's configuration. The user and trainer ids are the signed-in user's.
 */
public class DefaultAppPreference implements AppPreference {

    private final SharedPreferences prefs;

    private DefaultAppPreference(Context context) {
        // MODE_PRIVATE keeps the file to this app.
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static DefaultAppPreference newInstance(Context context) {
        // The constructor is private, so every instance is made here from the application context.
        return new DefaultAppPreference(context.getApplicationContext());
    }

    private Boolean getFlag(String key) {
        // contains is checked first because getBoolean needs a default. Without the check, a
        // missing key would read as false and could not be told apart from a stored false.
        return prefs.contains(key) ? prefs.getBoolean(key, false) : null;
    }

    private void setFlag(String key, Boolean value) {
        // Null removes the key instead of storing a value, so getFlag reads null again afterwards.
        // For example, setPrepTime(null) followed by getPrepTime() gives null.
        if (value == null) {
            // apply updates memory at once and writes to disk in the background. A read right
            // after sees the new value, but a failed disk write is not reported.
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    private Map<String, Object> getMap(String key) {
        // Missing text gives null, not an empty map. A new Gson and TypeToken are made on each
        // call, and numbers in the map come back as Double. Text that is not valid JSON makes
        // fromJson throw.
        String json = prefs.getString(key, null);
        return json == null ? null : new Gson().<Map<String, Object>>fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
    }

    @Override
    public SharedPreferences getSharedPrefs() {
        return prefs;
    }

    /**
     * The company part of the signed-in user's document id, or "" when nobody is signed in.
     */
    @Override
    public String getTrainerId() {
        String userId = getUserId();
        // The cut is at the first colon: "c1:u9" gives "c1" and "a:b:c" gives "a". A uid with no
        // colon gives an empty string.
        return userId != null && userId.contains(":") ? userId.substring(0, userId.indexOf(':')) : "";
    }

    /**
     * The signed-in user's document id, "<company id>:<user id>", or null when nobody is signed in.
     */
    @Override
    public String getUserId() {
        // Read from FirebaseAuth on every call, so it follows sign-in and sign-out without storing
        // anything here.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user == null ? null : user.getUid();
    }

    @Override
    public boolean isCommonApp() {
        // The account flags default to false, and this class never writes them.
        return prefs.getBoolean("isCommonApp", false);
    }

    @Override
    public boolean isTesterAccount() {
        return prefs.getBoolean("isTesterAccount", false);
    }

    @Override
    public boolean isTrainerOwner() {
        return prefs.getBoolean("isTrainerOwner", false);
    }

    @Override
    public boolean isGoogleFitEnabled() {
        return prefs.getBoolean("isGoogleFitEnabled", false);
    }

    @Override
    public boolean isFitbitEnabled() {
        return prefs.getBoolean("isFitbitEnabled", false);
    }

    @Override
    public boolean isHealthConnectEnabled() {
        return prefs.getBoolean("isHealthConnectEnabled", false);
    }

    @Override
    public void setTrackersEnabled(boolean googleFit, boolean fitbit, boolean healthConnect) {
        // One editor carries all three puts, so a single apply stores them together and no reader
        // sees one tracker changed without the others.
        prefs.edit().putBoolean("isGoogleFitEnabled", googleFit).putBoolean("isFitbitEnabled", fitbit)
                .putBoolean("isHealthConnectEnabled", healthConnect).apply();
    }

    @Override
    public String getPrivacyPolicy() {
        // The legal texts and the selected theme read null until stored; this class has no setters
        // for them.
        return prefs.getString("privacyPolicy", null);
    }

    @Override
    public String getTermsAndConditions() {
        return prefs.getString("termsAndConditions", null);
    }

    @Override
    public Map<String, Object> getTrainerThemeConfig() {
        return getMap("trainerThemeConfig");
    }

    @Override
    public Map<String, Object> getAppThemeConfig() {
        return getMap("appThemeConfig");
    }

    @Override
    public String getSelectedThemeConfig() {
        return prefs.getString("selectedThemeConfig", null);
    }

    @Override
    public String getSelectedGroupChat() {
        // The selected chat defaults to an empty string, not null.
        return prefs.getString("selectedGroupChat", "");
    }

    @Override
    public void setSelectedGroupChat(String groupId) {
        prefs.edit().putString("selectedGroupChat", groupId).apply();
    }

    @Override
    public long getUserUnReadCount() {
        return prefs.getLong("userUnReadCount", 0L);
    }

    @Override
    public void setUserUnReadCount(long count) {
        prefs.edit().putLong("userUnReadCount", count).apply();
    }

    @Override
    public boolean isAudioRecordingPermissionAsked() {
        return prefs.getBoolean("isAudioRecordingPermissionAsked", false);
    }

    @Override
    public void setAudioRecordingPermissionAsked(boolean asked) {
        prefs.edit().putBoolean("isAudioRecordingPermissionAsked", asked).apply();
    }

    @Override
    public boolean isImmersiveModeEnabled() {
        // Stored under "immersiveMode", which differs from the method's name.
        return prefs.getBoolean("immersiveMode", false);
    }

    @Override
    public void setImmersiveModeEnabled(boolean enabled) {
        prefs.edit().putBoolean("immersiveMode", enabled).apply();
    }

    @Override
    public boolean isWriteExternalStoragePermissionAsked() {
        return prefs.getBoolean("isWriteExternalStoragePermissionAsked", false);
    }

    @Override
    public void setWriteExternalStoragePermissionAsked(boolean asked) {
        prefs.edit().putBoolean("isWriteExternalStoragePermissionAsked", asked).apply();
    }

    @Override
    public String getLast_tracker_sync_time() {
        // The sync time is kept as text and reads as an empty string until a value is stored; this
        // class does not parse it.
        return prefs.getString("last_tracker_sync_time", "");
    }

    @Override
    public void setLast_tracker_sync_time(String time) {
        prefs.edit().putString("last_tracker_sync_time", time).apply();
    }

    @Override
    public int getWoWearableDialogCounter() {
        // The counter is stored exactly as given; this class neither increments nor bounds it.
        return prefs.getInt("woWearableDialogCounter", 0);
    }

    @Override
    public void setWoWearableDialogCounter(int counter) {
        prefs.edit().putInt("woWearableDialogCounter", counter).apply();
    }

    @Override
    public boolean getWorkoutLogInputKeyboard() {
        return prefs.getBoolean("workoutLogInputKeyboard", false);
    }

    @Override
    public void setWorkoutLogInputKeyboard(boolean keyboard) {
        prefs.edit().putBoolean("workoutLogInputKeyboard", keyboard).apply();
    }

    @Override
    public boolean getBgMusic() {
        // Background music and video default to true, the only settings here that start on.
        return prefs.getBoolean("bgMusic", true);
    }

    @Override
    public void setBgMusic(boolean enabled) {
        prefs.edit().putBoolean("bgMusic", enabled).apply();
    }

    @Override
    public boolean getShowVideo() {
        return prefs.getBoolean("showVideo", true);
    }

    @Override
    public void setShowVideo(boolean show) {
        prefs.edit().putBoolean("showVideo", show).apply();
    }

    @Override
    public Boolean getStartsInListMode() {
        return getFlag("startsInListMode");
    }

    @Override
    public void setStartsInListMode(Boolean listMode) {
        setFlag("startsInListMode", listMode);
    }

    @Override
    public Boolean getAdvanceMode() {
        return getFlag("advanceMode");
    }

    @Override
    public void setAdvanceMode(Boolean advanceMode) {
        setFlag("advanceMode", advanceMode);
    }

    @Override
    public Boolean getAutoScrollEnabled() {
        return getFlag("autoScrollEnabled");
    }

    @Override
    public void setAutoScrollEnabled(Boolean enabled) {
        setFlag("autoScrollEnabled", enabled);
    }

    @Override
    public Boolean getVideoMute() {
        return getFlag("videoMute");
    }

    @Override
    public void setVideoMute(Boolean mute) {
        setFlag("videoMute", mute);
    }

    @Override
    public Boolean getPrepTime() {
        return getFlag("prepTime");
    }

    @Override
    public void setPrepTime(Boolean prepTime) {
        setFlag("prepTime", prepTime);
    }

    @Override
    public Boolean getLogRepWeight() {
        return getFlag("logRepWeight");
    }

    @Override
    public void setLogRepWeight(Boolean log) {
        setFlag("logRepWeight", log);
    }

    @Override
    public Boolean getTtsEnabled() {
        return getFlag("ttsEnabled");
    }

    @Override
    public void setTtsEnabled(Boolean enabled) {
        setFlag("ttsEnabled", enabled);
    }

    @Override
    public Boolean getExerciseDing() {
        return getFlag("exerciseDing");
    }

    @Override
    public void setExerciseDing(Boolean ding) {
        setFlag("exerciseDing", ding);
    }

    @Override
    public TagWrap getTagsReminders() {
        // Not a stored setting: the reminders tag is fetched from TagsRepository by
        // TAGS.REMINDERS' value on each call.
        return TagsRepository.INSTANCE.getTagWrap(TAGS.REMINDERS.getValue());
    }
}
