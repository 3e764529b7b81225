/*
 * Chooses where the media keys of commands are sent and stores that choice by constant name under
 * "targetMusicApp". load and apply read and write the mode. applyTo opens the app picker a mode
 * needs from the settings screen. findTargets turns the mode into receiver components: the stored
 * app for ONE_SPECIFIC_APP, every running receiver not ignored for RUNNING_APPS, and the
 * remembered last one for LAST_USED_APP. The ProfileRepository methods let a generic chooser list
 * the four modes and summarise the stored one.
 */
package com.seldania.headset;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.seldania.headset.activities.ChooseMultipleMusicAppsActivity;
import com.seldania.headset.activities.ChooseMusicAppActivity;
import com.seldania.headset.activities.SettingsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The target music app: where the media keys of the commands go.
 */
public enum TargetMusicApp implements Labeled, ProfileRepository {
    SYSTEM(R.string.target_music_app_system),
    ONE_SPECIFIC_APP(R.string.target_music_app_one),
    RUNNING_APPS(R.string.target_music_app_running),
    LAST_USED_APP(R.string.target_music_app_last);

    private int labelRes;

    TargetMusicApp(int labelRes) {
        this.labelRes = labelRes;
    }

    /**
     * A missing setting is stored as SYSTEM; an unknown name gives SYSTEM.
     */
    public static TargetMusicApp load(Preferences prefs) {
        String name = prefs.getString("targetMusicApp", null);
        // When nothing is stored, SYSTEM is written back. name stays null, so the loop below
        // matches nothing and SYSTEM comes from the fallback return.
        if (name == null) {
            SYSTEM.apply(prefs);
        }
        // The match is exact on constant names, so any other stored text also falls through to
        // SYSTEM.
        for (TargetMusicApp setting : values()) {
            if (setting.name().equals(name)) {
                return setting;
            }
        }
        return SYSTEM;
    }

    public final void apply(Preferences prefs) {
        prefs.putString("targetMusicApp", name());
    }

    /**
     * Opens the picker this mode needs; returns whether the list may store the mode now.
     */
    public final boolean applyTo(SettingsActivity activity) {
        if (this == ONE_SPECIFIC_APP) {
            // stored with the app once the picker returns
            activity.startActivityForResult(new Intent(activity, ChooseMusicAppActivity.class), ChooseMusicAppActivity.REQUEST_CODE_MUSIC);
            // false tells the caller not to store the mode itself.
            return false;
        }
        // The multi-app picker is opened, but unlike the one-app mode this returns true, so the
        // mode may be stored at once. SYSTEM and LAST_USED_APP open nothing.
        if (this == RUNNING_APPS) {
            activity.startActivityForResult(new Intent(activity, ChooseMultipleMusicAppsActivity.class), ChooseMultipleMusicAppsActivity.REQUEST_CODE_MULTIPLE);
        }
        return true;
    }

    /**
     * The media-button receivers a key goes to; none means the system route.
     */
    final List<ComponentName> findTargets(Preferences prefs) {
        Context context = prefs.getContext();
        // The list stays empty for SYSTEM, for ONE_SPECIFIC_APP with no stored app, and for the
        // other two modes when nothing qualifies.
        List<ComponentName> targets = new ArrayList<>();
        if (this == ONE_SPECIFIC_APP) {
            SelectedMusicApp app = SelectedMusicApp.load(prefs);
            if (app != null) {
                targets.add(app.toComponentName());
            }
        } else if (this != SYSTEM) {
            // Both remaining modes start from the installed media-button receivers and the
            // running-service list.
            List<ResolveInfo> receivers = new MediaButtonReceiverFinder(context.getPackageManager()).findMediaButtonReceivers();
            ServiceMonitor monitor = new ServiceMonitor(context);
            if (this == RUNNING_APPS) {
                IgnoredMusicApps ignored = IgnoredMusicApps.load(prefs);
                for (ResolveInfo receiver : receivers) {
                    // A receiver counts only if it is not ignored and a running service belongs to
                    // its package. Each isRunning call reads and sorts the running services again,
                    // so the work grows with the number of receivers.
                    if (!ignored.isIgnored(receiver) && monitor.isRunning(receiver.activityInfo.packageName)) {
                        targets.add(new ReceiverItem(receiver, context.getPackageManager()).getComponentName());
                    }
                }
            } else {
                // The app that ran last is remembered for when no music app runs.
                ResolveInfo last = monitor.findLastUsed(receivers);
                if (last != null) {
                    prefs.putString("lastUsedMusicApp", new ReceiverItem(last, context.getPackageManager()).getComponentName().flattenToString());
                }
                // This reads back what was just stored or, when no receiver's app runs now, what
                // an earlier call stored. With neither, the list stays empty.
                String stored = prefs.getString("lastUsedMusicApp", null);
                if (stored != null) {
                    targets.add(ComponentName.unflattenFromString(stored));
                }
            }
        }
        return targets;
    }

    @Override
    public final String getLabel(Context context) {
        return context.getString(labelRes);
    }

    @Override
    public final String getPreferencesName() {
        return name();
    }

    @Override
    public final String getActiveName() {
        return name();
    }

    @Override
    public final List getProfiles() {
        return Arrays.asList(values());
    }

    @Override
    public final String getChooseTitle(Context context) {
        return context.getString(R.string.target_music_app);
    }

    @Override
    public final String getChosenPrefKey() {
        return "targetMusicApp";
    }

    /**
     * Summarises the stored setting, with the app of the one-app mode.
     */
    @Override
    public final String getActiveSummary(Preferences prefs) {
        // The mode is read through load, which also writes SYSTEM when nothing is stored yet.
        TargetMusicApp setting = load(prefs);
        SelectedMusicApp app = SelectedMusicApp.load(prefs);
        String label = setting.getLabel(prefs.getContext());
        // The app label is added only in the one-app mode, as label, ": ", app label. A selected
        // app left from that mode is not shown in other modes.
        return setting == ONE_SPECIFIC_APP && app != null ? label + ": " + app.getLabel() : label;
    }
}
