/*
 * Saves and restores the app component chosen for one headset-key target, in profile keys named
 * after that target's command name. fromAppChoice builds the value from a picker item, save writes
 * the flattened component and its label, and load rebuilds it.
 */
package com.seldania.headset;

import android.content.ComponentName;

public final class SelectedApp extends ComponentKey {
    private SelectedApp(String packageName, String className, String label) {
        super(packageName, className, label);
    }

    /**
     * Returns null when no app was saved; if only the label key is missing, the label comes back
     * as the fallback text.
     */
    public static SelectedApp load(HeadsetKeyTarget target) {
        SelectedApp selectedApp = null;
        Preferences prefs = target.getSettings();
        if (prefs.containsProfileKey(selectedAppKey(target))) {
            String profileString = prefs.getProfileString(selectedAppKey(target), "xxx");
            selectedApp = new SelectedApp(packageOf(profileString), classOf(profileString), target.getSettings().getProfileString(selectedAppLabelKey(target), "xxx"));
        }
        return selectedApp;
    }

    public static SelectedApp fromAppChoice(ReceiverItem item) {
        ComponentName componentName = item.getComponentName();
        return new SelectedApp(componentName.getPackageName(), componentName.getClassName(), item.getLabel());
    }

    /**
     * Example: a command name of singleClick gives the key singleClick_selectedApp, before the
     * side prefix is added.
     */
    private static String selectedAppKey(HeadsetKeyTarget target) {
        return target.getCommandName() + "_selectedApp";
    }

    private static String selectedAppLabelKey(HeadsetKeyTarget target) {
        return target.getCommandName() + "_selectedAppLabel";
    }

    public final void save(HeadsetKeyTarget target) {
        target.getSettings().putProfileString(selectedAppKey(target), flattenName());
        target.getSettings().putProfileString(selectedAppLabelKey(target), getLabel());
    }
}
