/*
 * Holds a package name, an optional class name and a label, and converts them to and from a stored
 * string, "package-class", or just "package" when there is no class.
 */
package com.seldania.headset;

import android.content.ComponentName;

public abstract class ComponentKey {
    private String packageName;
    private String className;
    private String label;

    protected ComponentKey(String pkg, String cls, String label) {
        packageName = pkg;
        className = cls;
        this.label = label;
    }

    protected static String packageOf(String stored) {
        // Splits on every dash, so "a.b-a.b.Main" gives "a.b" here and "a.b.Main" from classOf;
        // any third piece is dropped.
        return stored.contains("-") ? stored.split("-")[0] : stored;
    }

    protected static String classOf(String stored) {
        return stored.contains("-") ? stored.split("-")[1] : null;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getLabel() {
        return label;
    }

    protected final String flattenName() {
        return className != null ? packageName + "-" + className : packageName;
    }

    public final ComponentName toComponentName() {
        return new ComponentName(packageName, className);
    }
}
