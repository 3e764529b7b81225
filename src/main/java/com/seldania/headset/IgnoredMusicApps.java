/*
 * Keeps a set of player activities to be ignored, identified by the package and class name from a
 * ResolveInfo. load parses the set from the "ignoredMusicApps" string setting, ignore and unignore
 * change only the in-memory set, and nothing persists until save writes it back.
 */
package com.seldania.headset;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public final class IgnoredMusicApps {
    private final Set<ComponentName> ignored;

    private IgnoredMusicApps(Set<ComponentName> ignored) {
        this.ignored = ignored;
    }

    public static IgnoredMusicApps load(Preferences settings) {
        String stored = settings.getString("ignoredMusicApps", "");
        Set<ComponentName> localIgnored = new HashSet<>();
        // An empty or missing setting splits into no pieces, giving an empty set.
        for (String flattened : TextUtils.split(stored, ";;")) {
            localIgnored.add(ComponentName.unflattenFromString(flattened));
        }
        return new IgnoredMusicApps(localIgnored);
    }

    private static ComponentName toComponent(ResolveInfo ri) {
        ActivityInfo ai = ri.activityInfo;
        return new ComponentName(ai.packageName, ai.name);
    }

    public final boolean isIgnored(ResolveInfo ri) {
        return ignored.contains(toComponent(ri));
    }

    public final void ignore(ResolveInfo ri) {
        ignored.add(toComponent(ri));
    }

    public final void save(Preferences settings) {
        Set<String> flattened = new HashSet<>();
        for (ComponentName cn : ignored) {
            flattened.add(cn.flattenToString());
        }
        // Entries are joined with ";;" in HashSet order, so the stored order is not fixed.
        settings.putString("ignoredMusicApps", TextUtils.join(";;", flattened));
    }

    public final void unignore(ResolveInfo ri) {
        ignored.remove(toComponent(ri));
    }
}
