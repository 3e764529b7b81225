/*
 * Preference screen for the active profile. onCreate takes the chosen profile, opens one settings
 * session per HeadsetSide and points the preference manager at that profile's own
 * shared-preferences file unless it is the default, then loads the preference XML. onStart fills
 * each ListPreference from a ProfileRepository, attaches change listeners and registers this
 * activity for changes on the center session, which onPause undoes. onSharedPreferenceChanged
 * restarts or updates the service for some keys and rebuilds the screens through refreshScreens
 * for most others.
 */
package com.seldania.headset.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.BaseAdapter;

import com.seldania.headset.AutoAnswerDelay;
import com.seldania.headset.ButtonPress;
import com.seldania.headset.ClickSpeed;
import com.seldania.headset.CommandHandler;
import com.seldania.headset.DeviceInfo;
import com.seldania.headset.HeadsetKeyTarget;
import com.seldania.headset.HeadsetSide;
import com.seldania.headset.Labeled;
import com.seldania.headset.PlugInAction;
import com.seldania.headset.PlugOutAction;
import com.seldania.headset.PlugVolume;
import com.seldania.headset.Preferences;
import com.seldania.headset.Profile;
import com.seldania.headset.ProfileActivatedAction;
import com.seldania.headset.ProfileRepository;
import com.seldania.headset.ProfileStore;
import com.seldania.headset.R;
import com.seldania.headset.TargetMusicApp;
import com.seldania.headset.TimeFormat;
import com.seldania.headset.TrialManager;
import com.seldania.headset.VolumeControlSpeed;
import com.seldania.headset.ui.SeekbarPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, CommandHost {

	Profile activeProfile;

	/**
	 * One Preferences session per HeadsetSide in enum order; getSettings reads index 1, so
	 * reordering HeadsetSide changes which session it returns.
	 */
	private List sideSessions;

	ProfileStore profileManager;

	/**
	 * Receives every activity result together with getSettings() before the screens are rebuilt.
	 */
	CommandDispatcher activityResultHandler;
	
	private Preference.OnPreferenceChangeListener listenerFor(HeadsetKeyTarget command) {
		return new SettingsCommandChangeListener(this, command);
	}

	/**
	 * Fills the list preference under command.getChosenPrefKey() with a label and preferences name
	 * for each choice, uses the choose title as both dialog title and preference title, and sets
	 * the summary from the active choice. Each element of getProfiles must implement Labeled or
	 * the cast fails.
	 */
	private ListPreference setupListPreference(ProfileRepository command) {
		/* Fill ListPreference */
		ListPreference lp = (ListPreference) findPreference(command.getChosenPrefKey());

		List values = new ArrayList();
		List names = new ArrayList();

		List commandList = command.getProfiles();

		for (Object obj : commandList) {

			Labeled choice = (Labeled) obj;
			names.add(choice.getLabel(this));
			values.add(choice.getPreferencesName());
		}
		
		String dialogTitle = command.getChooseTitle(this);
		lp.setDialogTitle(dialogTitle);
		
		// Entries and entry values are built in the same loop, so index i in one matches index i
		// in the other.
		lp.setEntries((CharSequence[]) names.toArray(new String[names.size()]));
		lp.setEntryValues((CharSequence[]) values
				.toArray(new String[values.size()]));
		lp.setTitle(dialogTitle);
		// ListPreference formats its summary with the entry, so a '%' of a value (volume limits)
		// must be escaped.
		lp.setSummary(command.getActiveSummary(getSettings()).replace("%", "%%"));

		return lp;
	}

	/**
	 * Reruns onStart to rebuild entries, titles and summaries, then tells the adapter of each
	 * nested screen to redraw, so nested screens that are open show the new values.
	 */
	void refreshScreens() {
		onStart();
		List<String> screenKeys = Arrays.asList("leftButtonScreen", "centerButtonScreen", "rightButtonScreen", "advancedSettings");
		for (String key : screenKeys) {
			PreferenceScreen screen = (PreferenceScreen) findPreference(key);
			((BaseAdapter) screen.getRootAdapter()).notifyDataSetChanged();
		}		
	}

	/**
	 * A fresh center session is used to unregister, the same side onStart registers on at its end.
	 */
	final void unregisterListener() {
		profileManager.createSession(HeadsetSide.center).unregisterListener(this);
	}

	final Preferences getSettings() {
		return (Preferences) sideSessions.get(1);
	}

	static void returnToStart(SettingsActivity activity) {
		activity.startActivity(new Intent(activity, StartAppActivity.class));
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}

	private void updateBeepVolumeSummary() {
		SeekbarPreference seekbarPreference = (SeekbarPreference) findPreference("beepVolume");
		seekbarPreference.setSummary(getString(R.string.volume_percent, getSettings().getBeepVolume()));
	}

	/**
	 * Part of CommandHost: sets the list preference of each button press back to the value its
	 * handler reports for getSettings().
	 */
	@Override
	public final void refresh() {
		for (ButtonPress buttonPress : ButtonPress.values()) {
			applyAction(buttonPress.getHandler(getSettings()));
		}
	}

	/**
	 * Only the selected value changes; the entries and summary stay as setupListPreference built
	 * them.
	 */
	@Override
	public final void applyAction(ProfileRepository command) {
		ListPreference listPreference = (ListPreference) findPreference(command.getChosenPrefKey());
		listPreference.setValue(command.getActiveName());
	}

	@Override
	public final Activity getActivity() {
		return this;		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is handled before refreshScreens so the rebuilt screens show what the result
		// changed.
		activityResultHandler.onActivityResult(this, requestCode, resultCode, data, getSettings());
		refreshScreens();
	}

	@Override
	protected void onCreate(Bundle icicle) {
		// The window feature is requested before any content exists, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		activityResultHandler = new CommandDispatcher();

		profileManager = new ProfileStore(this);
		this.activeProfile = profileManager.getChosenProfile();

		List sideSessions = new ArrayList();
		for (HeadsetSide side : HeadsetSide.values()) {
			sideSessions.add(profileManager.createSession(side));
		}
		this.sideSessions = sideSessions;
		
		// The chosen profile's key is written through the session before the preference file is
		// switched below.
		getSettings().putProfileString("chosenProfile", activeProfile.getKey());

		super.onCreate(icicle);

		// The default profile keeps the default shared-preferences file; any other profile reads
		// and writes a private file named after its key.
		if (!activeProfile.isDefault()) {
			getPreferenceManager().setSharedPreferencesMode(MODE_PRIVATE);
			getPreferenceManager().setSharedPreferencesName(
					profileManager.getChosenProfile().getKey());
		}

		// The XML is loaded after the file switch so its preferences bind to the chosen profile's
		// file.
		addPreferencesFromResource(R.xml.settings);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids count up from 1, so the restore-defaults item gets 1 in the paid version and 2
		// otherwise.
		int id = 0;
		if (!new TrialManager(this).isPaidVersion()) {
			MenuItem update = menu.add(Menu.NONE, ++id, Menu.NONE,
					R.string.buy_app);
			update.setIcon(R.drawable.ic_menu_update);
			update.setOnMenuItemClickListener(new SettingsRateAppListener(this));
		}

		MenuItem restore = menu.add(Menu.NONE, ++id, Menu.NONE, R.string.restore_defaults);
		restore.setIcon(R.drawable.undo_selected);
		restore.setOnMenuItemClickListener(new RestoreDefaultsMenuListener(this));

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration at the end of onStart, so no change callbacks arrive while
		// the screen is paused.
		unregisterListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshScreens();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// These keys affect the running service, so it is restarted to apply them.
		List force = Arrays.asList("enabled", "runInForeground", "htcRedialFix");
		if (force.contains(key)) {
			getSettings().restartService();
		}
		
		if ("stayAwake".equals(key)) {
			getSettings().updateStayAwake();
		}

		if ("beepVolume".equals(key)) {
			updateBeepVolumeSummary();
		}
		if ("pressyMode".equals(key)) {
			getSettings().updatePressyMode();
		}

		// These keys skip the full rebuild; beepVolume already had its summary updated above, and
		// every other key reruns onStart through refreshScreens.
		List exclude = Arrays.asList("migratedVersionNumber", "chosenProfile", "allProfiles", "lastUsedMusicApp", "beepVolume");
		if (!exclude.contains(key)) {
			refreshScreens();
		}		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart also runs from refreshScreens, so the earlier registration is removed first and
		// the one at the end doesn't pile up.
		unregisterListener();
		// A new store is read each time so a profile switch made through the profile list
		// preference below is picked up.
		profileManager = new ProfileStore(this);
		this.activeProfile = profileManager.getChosenProfile();
		
		Preference.OnPreferenceChangeListener listener = new SettingsChangeListener(this);
		// The profile store is itself a ProfileRepository, so the profile chooser is built like
		// any other list preference.
		setupListPreference(profileManager).setOnPreferenceChangeListener(listener);

		Preference.OnPreferenceChangeListener modeListener = new SettingsModeChangeListener(this);
		setupListPreference(TargetMusicApp.load(getSettings()))
			.setOnPreferenceChangeListener(modeListener);
		
		updateBeepVolumeSummary();
		setupListPreference(ClickSpeed.load(getSettings()));
		setupListPreference(TimeFormat.load(getSettings()));
		setupListPreference(AutoAnswerDelay.load(getSettings()));
		setupListPreference(VolumeControlSpeed.load(getSettings()));
		setupListPreference(PlugVolume.load(getSettings()));

		PlugInAction plugInAction = getSettings().getPlugInAction();
		setupListPreference(plugInAction).setOnPreferenceChangeListener(listenerFor(plugInAction));
		
		PlugOutAction plugOutAction = getSettings().getPlugOutAction();
		setupListPreference(plugOutAction).setOnPreferenceChangeListener(listenerFor(plugOutAction));
		
		ProfileActivatedAction profileActivatedAction = getSettings().getProfileActivatedAction();
		setupListPreference(profileActivatedAction).setOnPreferenceChangeListener(listenerFor(profileActivatedAction));

		// The box is set from the stored value on each start, and its click listener runs the TTS
		// check.
		CheckBoxPreference tts = (CheckBoxPreference) findPreference("announceCaller");
		// A failed TTS check switches the setting off behind the box.
		tts.setChecked(getSettings().isAnnounceCaller());
		tts.setOnPreferenceClickListener(new SettingsTtsCheckListener(this, tts));

		setupListPreference(getSettings().getVolumeLimitMinSetting());
		setupListPreference(getSettings().getVolumeLimitMaxSetting());
		
		// When the device check fails, the redial-fix preference is removed; the null check covers
		// later runs of onStart, after an earlier one already removed it.
		if (!DeviceInfo.isHtcDevice()) {
			PreferenceScreen screen = (PreferenceScreen) findPreference("advancedSettings");
			Preference preference = findPreference("htcRedialFix");
			if (preference != null) {
				screen.removePreference(preference);
			}
		}

		// For every side and every button press this sets the nested screen's title and summary,
		// builds its main, ringing and call-active lists, and sets the beep checkbox, so a new
		// ButtonPress constant needs matching keys in the XML.
		for (Object obj : sideSessions) {
			Preferences profile = (Preferences) obj;
			for (ButtonPress buttonPress : ButtonPress.values()) {
				CommandHandler command = buttonPress.getHandler(profile);
				Preference screen = findPreference(command.getScreenKey());
				screen.setTitle(command.getTitle());
				screen.setSummary(command.getSummaryText());

				setupListPreference(command)
					.setOnPreferenceChangeListener(listenerFor(command));
				
				setupListPreference(command.createRingingItem());
				setupListPreference(command.createCallActiveItem());
				CheckBoxPreference cb = (CheckBoxPreference) findPreference(command.getBeepKey());
				cb.setTitle(R.string.play_beep_sound);
				cb.setChecked(command.isBeepEnabled());		
			}
		}
		
		Preference manage = findPreference("manageProfile");
		manage.setOnPreferenceClickListener(new SettingsOpenProfilesListener(this));

		// Registration comes last so the values set on preferences during setup, which are written
		// to the shared preferences, don't trigger onSharedPreferenceChanged.
		profileManager.createSession(HeadsetSide.center).registerListener(this);
	}
}
