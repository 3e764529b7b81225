/*
 * Maps the spoken-time setting to a date pattern and formats the current time with it. The setting
 * is stored by constant name under "timeFormat". load reads it, formatTime builds a new formatter
 * on each call, and the ProfileRepository methods let a generic chooser list the three formats and
 * show the stored one.
 */
package com.seldania.headset;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The format in which the time is spoken.
 */
public enum TimeFormat implements Labeled, ProfileRepository {
    system(R.string.time_format_system, null),
    h24(R.string.time_format_24, "H:mm"),
    h12(R.string.time_format_12, "h:mm a");

    private int labelRes;
    private String pattern;

    TimeFormat(int labelRes, String pattern) {
        this.labelRes = labelRes;
        this.pattern = pattern;
    }

    /**
     * A missing setting is stored as system; an unknown name gives system.
     */
    public static TimeFormat load(Preferences prefs) {
        String name = prefs.getString("timeFormat", null);
        // A missing setting is written as system. name stays null, so the loop finds nothing and
        // system is returned.
        if (name == null) {
            prefs.putString("timeFormat", system.name());
        }
        for (TimeFormat format : values()) {
            if (format.name().equals(name)) {
                return format;
            }
        }
        return system;
    }

    /**
     * The current time, e.g. "14:05" or "2:05 PM".
     */
    public final String formatTime(Locale locale) {
        // Only system has a null pattern, which defers to the locale's short time style. H counts
        // hours 0-23 and h counts 1-12 with the locale's AM/PM marker; neither pads the hour, so
        // 9:05 stays one digit.
        DateFormat format = pattern == null ? DateFormat.getTimeInstance(DateFormat.SHORT, locale) : new SimpleDateFormat(pattern, locale);
        return format.format(new Date());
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
        return context.getString(R.string.time_format);
    }

    @Override
    public final String getChosenPrefKey() {
        return "timeFormat";
    }

    @Override
    public final String getActiveSummary(Preferences prefs) {
        return load(prefs).getLabel(prefs.getContext());
    }
}
