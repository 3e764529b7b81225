/*
 * Wraps one resolved media button receiver for display. Its label and icon are loaded from the
 * package manager on first use and cached afterwards.
 */
package com.seldania.headset;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public final class ReceiverItem {
    private PackageManager packageManager;
    private Drawable icon;
    private String label;
    private ResolveInfo resolveInfo;


    public ReceiverItem(ResolveInfo resolveInfo, PackageManager packageManager) {
        this.resolveInfo = resolveInfo;
        this.packageManager = packageManager;
    }

    public final ResolveInfo getResolveInfo() {
        return this.resolveInfo;
    }

    public final String getLabel() {
        if (this.label == null) {
            String name = this.resolveInfo.loadLabel(this.packageManager).toString();
            // One specific receiver class in one specific package gets a fixed replacement for its
            // loaded label.
            if ("PlayerMediaButtonReceiver".equals(name) && "com.maxmpz.audioplayer".equals(this.resolveInfo.activityInfo.packageName)) {
                name = "Poweramp";
            }
            this.label = name;
        }
        return this.label;
    }

    public final Drawable getIcon() {
        if (this.icon == null) {
            this.icon = this.resolveInfo.loadIcon(this.packageManager);
        }
        return this.icon;
    }

    public final ComponentName getComponentName() {
        // Builds the component from the receiver's package and class name, identifying exactly
        // this receiver.
        return new ComponentName(this.resolveInfo.activityInfo.packageName, this.resolveInfo.activityInfo.name);
    }

}
