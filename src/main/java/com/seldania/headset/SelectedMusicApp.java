/*
 * Stores the chosen music app component and its label under shared, unprefixed keys, so every
 * headset side sees the same choice; load returns null until save has run.
 */
package com.seldania.headset;

import android.content.ComponentName;

public final class SelectedMusicApp extends ComponentKey {
    private SelectedMusicApp(String packageName, String className, String label) {
        super(packageName, className, label);
    }

    public static SelectedMusicApp fromAppChoice(ReceiverItem item) {
        ComponentName componentName = item.getComponentName();
        return new SelectedMusicApp(componentName.getPackageName(), componentName.getClassName(), item.getLabel());
    }

    public static SelectedMusicApp load(Preferences preferences) {
        SelectedMusicApp musicApp = null;
        if (preferences.contains("selectedMusicApp")) {
            String stored = preferences.getString("selectedMusicApp", null);
            // packageOf and classOf rebuild the component from the string that save wrote with
            // flattenName.
            musicApp = new SelectedMusicApp(packageOf(stored), classOf(stored), preferences.getString("selectedMusicAppLabel", "xxx"));
        }
        return musicApp;
    }

    public final void save(Preferences preferences) {
        preferences.putString("selectedMusicApp", flattenName());
        preferences.putString("selectedMusicAppLabel", getLabel());
    }
}
