/*
 * Base for preferences holding one VolumeLimit, read in the constructor from getChosenPrefKey, or
 * taken from getDefaultMode and stored by name when absent. Labels, summary and active name all
 * come from that value.
 */
package com.seldania.headset;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public abstract class EnumPreference implements Labeled, ProfileRepository {
	private VolumeLimit mode;

	protected EnumPreference(Preferences prefs) {
		// Both abstract lookups run inside this constructor, before subclass fields are set, so
		// they must not rely on those fields.
		String name = prefs.getString(getChosenPrefKey(), null);
		if (name != null) {
			mode = VolumeLimit.fromName(name);
		} else {
			mode = getDefaultMode();
			prefs.putString(getChosenPrefKey(), mode.name());
		}
	}

	protected abstract VolumeLimit getDefaultMode();

	@Override
	public final String getLabel(Context ctx) {
		return mode.getLabel(ctx);
	}

    @Override
    public final String getActiveSummary(Preferences prefs) {
        return mode.getLabel(prefs.getContext());
    }

	@Override
	public final String getPreferencesName() {
		return mode.getPreferencesName();
	}

	@Override
	public final List getProfiles() {
		return Arrays.asList(VolumeLimit.values());
	}

	@Override
	public final String getActiveName() {
		return mode.getPreferencesName();
	}

	public final VolumeLimit getMode() {
		return mode;
	}
}
