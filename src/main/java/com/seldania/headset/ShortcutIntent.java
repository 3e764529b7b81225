/*
 * Keeps a launcher-shortcut Intent and its label, per command of a headset-key target, in profile
 * keys. fromIntent takes both from the extras of a shortcut-creation result, and save writes the
 * intent as a URI string. load parses it back, turning CALL_PRIVILEGED into ACTION_CALL and moving
 * components of related packages onto the running one.
 */
package com.seldania.headset;

import android.content.ComponentName;
import android.content.Intent;

import java.net.URISyntaxException;

public final class ShortcutIntent {
    private Intent intent;
    private String label;

    private ShortcutIntent(Intent intent, String label) {
        this.intent = intent;
        this.label = label;
    }

    public static ShortcutIntent fromIntent(Intent intent) {
        return new ShortcutIntent((Intent) intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT), intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }

    /**
     * Returns null when nothing is saved for this command or when the stored string fails to parse
     * as an intent URI.
     */
    public static ShortcutIntent load(HeadsetKeyTarget target, Command command) {
        Intent intent;
        ShortcutIntent shortcut = null;
        Preferences prefs = target.getSettings();
        if (prefs.containsProfileKey(intentKey(target, command))) {
            String profileString = prefs.getProfileString(intentKey(target, command), "xxx");
            try {
                intent = Intent.getIntent(profileString);
                if ("android.intent.action.CALL_PRIVILEGED".equals(intent.getAction())) {
                    intent.setAction(Intent.ACTION_CALL);
                }
                ComponentName componentName = intent.getComponent();
                if (componentName != null) {
                    String packageName = componentName.getPackageName();
                    // Components saved under another package of this app are moved to the running package
                    ComponentName ownComponent = (packageName == null || !packageName.startsWith("com.seldania.headset")) ? null : prefs.getContext().getPackageName().equals(packageName) ? null : new ComponentName(prefs.getContext().getPackageName(), componentName.getClassName().replace(packageName, prefs.getContext().getPackageName()));
                    if (ownComponent != null) {
                        intent.setComponent(ownComponent);
                    }
                }
                shortcut = new ShortcutIntent(intent, prefs.getProfileString(labelKey(target, command), "xxx"));
            } catch (URISyntaxException e) {
            }
        }
        return shortcut;
    }

    /**
     * Example: command name singleClick and command key k give singleClick_k, with the label
     * stored under singleClick_k_label.
     */
    private static String intentKey(HeadsetKeyTarget target, Command command) {
        return target.getCommandName() + "_" + command.getKey();
    }

    private static String labelKey(HeadsetKeyTarget target, Command command) {
        return target.getCommandName() + "_" + command.getKey() + "_label";
    }

    public final String getLabel() {
        return this.label;
    }

    public final Intent getIntent() {
        return this.intent;
    }

    public final void save(HeadsetKeyTarget target, Command command) {
        target.getSettings().putProfileString(intentKey(target, command), this.intent.toURI());
        target.getSettings().putProfileString(labelKey(target, command), this.label);
    }
}
