/*
 * Saves every profile into one serialized list in the app file store, under profiles_backup.bin,
 * and restores them from it. Each entry is a map holding the key, the label and a copy of that
 * profile's preferences. Restore adds profiles with unknown keys, relabels existing ones in place
 * and replaces each profile's preferences wholesale. Toasts are posted to the main looper, so they
 * show even when these methods run on another thread.
 */
package com.seldania.headset;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public final class ProfileBackup {
    private ProfileStore profileStore;


    public ProfileBackup(ProfileStore profileStore) {
        this.profileStore = profileStore;
    }

    public static boolean hasBackup() {
        return FileStore.getAppStore().fileExists("profiles_backup.bin");
    }

    /**
     * Returns false without restoring when isPaidVersion is false or initialRestoreDone is already
     * set. Otherwise it restores and then sets the flag, even when no backup file exists; in that
     * case restoreProfiles only shows the not-found toast.
     */
    public final boolean restoreIfFirstRun() {
        if (!(new TrialManager(this.profileStore.getContext()).isPaidVersion()) || this.profileStore.getPrefs().getBoolean("initialRestoreDone", false)) {
            return false;
        }
        restoreProfiles();
        this.profileStore.getPrefs().edit().putBoolean("initialRestoreDone", true).commit();
        return true;
    }

    public final void backupProfiles() {
        writeBackup();
        showToast(R.string.profile_backup_successful);
    }

    /**
     * Any IOException is rethrown unchecked, so a failed write reaches the caller as a
     * RuntimeException.
     */
    public final void writeBackup() {
        try {
            List list = new ArrayList();
            // When no profile list is stored yet, loadProfiles supplies the default profile alone,
            // so it is still backed up.
            for (Profile profile : (List<Profile>) this.profileStore.loadProfiles()) {
                Map profileData = new HashMap();
                profileData.put("key", profile.getKey());
                profileData.put("label", profile.getDisplayLabel());
                profileData.put("preferences", readProfilePrefs(profile));
                list.add(profileData);
            }
            FileStore.getAppStore().writeObject(list, "profiles_backup.bin");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public final void restoreProfiles() {
        try {
            if (hasBackup()) {
                FileStore appStore = FileStore.getAppStore();
                for (Map profileData : (List<Map>) appStore.readObject("profiles_backup.bin")) {
                    String profileKey = (String) profileData.get("key");
                    String profileLabel = (String) profileData.get("label");
                    // The key lookup decides between adding a new profile and relabeling the
                    // existing one at its current list position.
                    Profile profile = this.profileStore.findProfileByKey(profileKey);
                    if (profile == null) {
                        profile = new Profile(profileKey, profileLabel);
                        this.profileStore.addProfile(profile);
                    } else {
                        profile.setLabel(profileLabel);
                        this.profileStore.replaceProfile(profile);
                    }
                    // Clearing before copying makes the profile's preferences match the backup
                    // exactly, so keys absent from the backup are removed. putPreference skips
                    // value types other than int, long, float, String and boolean, so any such
                    // values are dropped.
                    Editor edit = this.profileStore.getProfilePrefs(profile).edit();
                    edit.clear();
                    for (Entry entry : (Set<Entry>) ((Map) profileData.get("preferences")).entrySet()) {
                        ProfileStore.putPreference(edit, entry);
                    }
                    edit.commit();
                }
            } else {
                showToast(R.string.profile_backup_not_found);
                // Returning here skips the success toast.
                return;
            }
        } catch (IOException e) {
            // Failures while reading or deserializing become unchecked; profiles already restored
            // and committed before the failure stay changed.
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        showToast(R.string.profile_restore_successful);
    }


    /**
     * Copies every entry into a new HashMap, separate from the map that getAll returns.
     */
    private Map readProfilePrefs(Profile profile) {
        SharedPreferences profilePrefs = profileStore.getProfilePrefs(profile);
        Map prefsData = new HashMap();
        for (Entry entry : profilePrefs.getAll().entrySet()) {
            prefsData.put(entry.getKey(), entry.getValue());
        }
        return prefsData;
    }

    private void showToast(int messageId) {
        Context context = profileStore.getContext();
        new Handler(context.getMainLooper()).post(new ToastRunnable(this, context, messageId));
    }
}
