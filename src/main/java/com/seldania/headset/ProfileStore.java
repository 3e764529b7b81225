/*
 * Keeps the ordered profile list as a JSON array of key and label objects under allProfiles in a
 * private preferences file. The same file holds the chosen profile's key, the advanced-mode flag
 * and the last migrated version. Each profile's own settings live in a separate preferences file
 * named by its key, except the default profile, which uses the app's default shared preferences.
 * Every list change loads the list afresh, edits it and writes it back, so no list is cached
 * between calls.
 */
package com.seldania.headset;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.seldania.headset.widget.ChooseProfileWidgetProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileStore implements ProfileRepository {
    private SharedPreferences prefs;
    private Context context;

    public ProfileStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("com.seldania.headsetbutton.ProfileSettings", Context.MODE_PRIVATE);
    }

    /**
     * A missing version (-1) means a fresh install: the current version is recorded and no
     * migration runs. Example: with 60 stored and app version 62, migrate(60) runs both steps and
     * then 62 is stored. An app version equal to or below the stored one changes nothing.
     */
    public final void migrateIfNeeded() {
        int migratedVersionNumber = this.prefs.getInt("migratedVersionNumber", -1);
        int appVersionCode = getAppVersionCode();
        if (migratedVersionNumber == -1) {
            setMigratedVersion(appVersionCode);
        } else if (appVersionCode > migratedVersionNumber) {
            new ProfileMigrator(this).migrate(migratedVersionNumber);
            setMigratedVersion(appVersionCode);
        }
    }

    private void setMigratedVersion(int migratedVersion) {
        this.prefs.edit().putInt("migratedVersionNumber", migratedVersion).commit();
    }


    private int getAppVersionCode() {
        try {
            return this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is expected to always resolve, so failing to find it is
            // treated as fatal.
            throw new RuntimeException("Own app not found!");
        }
    }

    public final boolean hasMultipleProfiles() {
        return loadProfiles().size() > 1;
    }

    public final List loadProfiles() {
        String jsonText = this.prefs.getString("allProfiles", null);
        // Without a stored list, a one-item list with the default profile is returned but not
        // saved; it is written only when a later change saves the list.
        if (jsonText == null) {
            List list = new ArrayList();
            list.add(new Profile("default", this.context.getString(R.string.profile_name_default)));
            return list;
        }
        return fromJson(jsonText);
    }

    /**
     * Malformed JSON, or an item lacking key or label, is rethrown unchecked.
     */
    private static List fromJson(String json) {
        List profiles = new ArrayList();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonItem = array.getJSONObject(i);
                Profile profile = new Profile(jsonItem.getString("key"), jsonItem.getString("label"));
                profiles.add(profile);
            }
            return profiles;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private void saveProfiles(List profiles) {
        this.prefs.edit().putString("allProfiles", toJson(profiles)).commit();
    }

    private static String toJson(List profiles) {
        try {
            JSONArray array = new JSONArray();
            for (Profile profile : (List<Profile>) profiles) {
                JSONObject data = new JSONObject();
                data.put("key", profile.getKey());
                data.put("label", profile.getDisplayLabel());
                array.put(data);
            }
            return array.toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * There is no duplicate check, so adding a key that already exists stores it twice.
     */
    public final void addProfile(Profile profile) {
        List profiles = loadProfiles();
        profiles.add(profile);
        saveProfiles(profiles);
    }

    /**
     * indexOf compares by key. Example: moving c in [a, b, c] finds index 2, removes c and
     * reinserts it at 1, giving [a, c, b]. At index 0 nothing is written. The profile must be in
     * the list, otherwise index -1 makes the insert at -2 throw.
     */
    public final void moveProfileUp(Profile profile) {
        List profiles = loadProfiles();
        int index = profiles.indexOf(profile);
        if (index != 0) {
            profiles.remove(profile);
            index--;
            profiles.add(index, profile);
            saveProfiles(profiles);
        }
    }


    /**
     * Example: moving a in [a, b, c] gives [b, a, c]. The last element stays put, and a profile
     * missing from the list is inserted at index 0.
     */
    public final void moveProfileDown(Profile profile) {
        List profiles = loadProfiles();
        int index = profiles.indexOf(profile);
        if (index != profiles.size() - 1) {
            profiles.remove(profile);
            index++;
            profiles.add(index, profile);
            saveProfiles(profiles);
        }
    }

    /**
     * Returns null when no profile has the key, unlike getProfileByKey, which throws.
     */
    public final Profile findProfileByKey(String key) {
        for (Profile profile : (List<Profile>) loadProfiles()) {
            if (profile.getKey().equals(key)) {
                return profile;
            }
        }
        return null;
    }

    /**
     * The session always reads the settings file of the currently chosen profile, whichever side
     * is passed.
     */
    public final Preferences createSession(HeadsetSide side) {
        Profile chosenProfile = getChosenProfile();
        return new Preferences(this.context, side, getProfilePrefs(chosenProfile));
    }

    /**
     * Copies the chosen profile's settings into the target's file without clearing it, so target
     * keys not in the source remain. The settings are committed before the target is appended to
     * the list.
     */
    public final void copyProfile(Profile targetProfile) {
        SharedPreferences sourcePrefs = getProfilePrefs(getChosenProfile());
        Editor targetEditor = getProfilePrefs(targetProfile).edit();
        for (Entry entry : sourcePrefs.getAll().entrySet()) {
            putPreference(targetEditor, entry);
        }
        targetEditor.commit();
        addProfile(targetProfile);
    }


    /**
     * The default profile shares the app's default preferences; every other profile uses a private
     * file named after its key.
     */
    protected final SharedPreferences getProfilePrefs(Profile profile) {
        if (profile.isDefault()) {
            return PreferenceManager.getDefaultSharedPreferences(this.context);
        } else {
            return this.context.getSharedPreferences(profile.getKey(), Context.MODE_PRIVATE);
        }
    }



    protected final Context getContext() {
        return this.context;
    }

    public final boolean isAdvancedMode() {
        return this.prefs.getBoolean("advancedMode", false);
    }

    public final void setAdvancedMode(boolean advancedMode) {
        this.prefs.edit().putBoolean("advancedMode", advancedMode).commit();
    }

    @Override
    public final List getProfiles() {
        return loadProfiles();
    }

    @Override
    public final String getChooseTitle(Context context) {
        return context.getString(R.string.profile_choose);
    }
    @Override
    public final String getChosenPrefKey() {
        return "chosenProfile";
    }

    protected final SharedPreferences getPrefs() {

        return this.prefs;
    }



    @Override
    public final String getActiveName() {
        return getChosenProfile().getPreferencesName();
    }


    @Override
    public final String getActiveSummary(Preferences prefs) {
        // Example: with the chosen label Work, the result is the profile_active text, a colon and
        // a space, then Work.
        String activeLabel = prefs.getContext().getString(R.string.profile_active);
        return activeLabel + ": " + getChosenProfile().getDisplayLabel();
    }

    /**
     * The key is committed first, so the session created next and the widget update both see the
     * new choice.
     */
    public final void selectProfile(Profile profile, boolean runActivatedAction) {
        this.prefs.edit().putString("chosenProfile", profile.getKey()).commit();
        createSession(HeadsetSide.center).applySettings(runActivatedAction);
        ChooseProfileWidgetProvider.updateWidgets(this.context, getChosenProfile());
    }

    public final void deleteProfile(Profile profile) {
        List profiles = loadProfiles();

        // The chosen profile is never deleted; a toast is shown instead. Otherwise its settings
        // file is cleared before it leaves the list.
        if (getChosenProfile().equals(profile)) {
            showNotDeletable();
            return;
        }
        getProfilePrefs(profile).edit().clear().commit();
        profiles.remove(profile);
        saveProfiles(profiles);
    }

    /**
     * Keeps the list position: the entry with the same key is removed and the given object is
     * inserted at its old index, which carries the new label. The profile must already be present,
     * otherwise the insert at -1 throws.
     */
    public final void replaceProfile(Profile profile) {
        List profiles = loadProfiles();
        int index = profiles.indexOf(profile);
        profiles.remove(profile);
        profiles.add(index, profile);
        saveProfiles(profiles);
        ChooseProfileWidgetProvider.updateWidgets(this.context, getChosenProfile());
    }



    /**
     * Copies one entry by the runtime type of its value; values of any other type, such as string
     * sets, are skipped without notice.
     */
    protected static void putPreference(Editor editor, Entry entry) {
        String key = (String) entry.getKey();
        Object value = entry.getValue();
        if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        }
    }

    /**
     * When no choice is stored, the default profile is selected without running the activated
     * action. selectProfile calls back into this method, which then finds the stored key, so the
     * recursion stops after one level. A stored key missing from the list makes getProfileByKey
     * throw.
     */
    public final Profile getChosenProfile() {
        Profile profile;
        String storedName = this.prefs.getString("chosenProfile", null);
        if (storedName != null) {
            profile = getProfileByKey(storedName);
        } else {
            profile = getProfileByKey("default");
            selectProfile(profile, false);
        }
        return profile;
    }

    /**
     * Throws a RuntimeException when no profile has the key.
     */
    public final Profile getProfileByKey(String key) {
        for (Profile profile : (List<Profile>) loadProfiles()) {
            if (key.equals(profile.getKey())) {
                return profile;
            }
        }
        throw new RuntimeException("Profile not found for key: " + key);
    }

    public final void showNotDeletable() {
        ToastUtils.showLong(this.context.getString(R.string.profile_not_deletable), this.context);
    }
}
