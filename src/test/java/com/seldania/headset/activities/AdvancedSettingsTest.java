/*
 * Exercises SettingsActivity, the preference screen. The tests cover its summaries of the
 * defaults, stored list choices, the pickers opened by the target-music-app modes, the speech
 * check behind announcing callers, restoring defaults from the options menu and switching profile.
 * Each test resets shared state with TestHost.setUp and reads stored values through the center
 * Preferences session from TestHost.center. Helpers stand in for the user: pick mimics a list
 * dialog choice and click calls a preference's click listener directly. Results of launched
 * activities are fed back with receiveResult.
 */
package com.seldania.headset.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.seldania.headset.Profile;
import com.seldania.headset.ProfileStore;
import com.seldania.headset.R;
import com.seldania.headset.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsTest {
    private static SettingsActivity open() {
        // setup runs create through resume and makes the activity visible, so preferences are
        // inflated and bound before findPreference is called.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static String summary(SettingsActivity settings, String key) {
        // String.valueOf turns a missing summary into "null" instead of throwing, so the assertion
        // fails with a readable value.
        return String.valueOf(settings.findPreference(key).getSummary());
    }

    /** What the list dialog does when the user picks a value. */
    private static void pick(SettingsActivity settings, String key, String value) {
        ListPreference list = (ListPreference) settings.findPreference(key);
        Preference.OnPreferenceChangeListener listener = list.getOnPreferenceChangeListener();
        // Matches how ListPreference handles a choice: the change listener may veto it. The value
        // is stored only when there is no listener or the listener returns true.
        if (listener == null || listener.onPreferenceChange(list, value)) {
            list.setValue(value);
        }
    }

    private static void click(Preference preference) {
        // Throws NullPointerException on a preference without a click listener, so use it only on
        // preferences the activity gave one.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    /**
     * A fake media-button receiver labeled "Player"; once registered, it is the only app the
     * pickers list.
     */
    private static ResolveInfo player() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.player";
        info.activityInfo.name = "org.player.Buttons";
        info.nonLocalizedLabel = "Player";
        return info;
    }

    @Test
    public void showsValuesAndStoresChoices() {
        TestHost.setUp();
        SettingsActivity settings = open();
        assertEquals("Previous track", summary(settings, "left_singleClick_screen"));
        // A single-click summary has two lines: the normal command, then the in-call action.
        assertEquals("Play/Pause\nAnswer call / End call", summary(settings, "singleClick_screen"));
        assertEquals("Fast forward (hold)", summary(settings, "right_longClick_screen"));
        assertEquals("Reject call", summary(settings, "longClick_ringing"));
        assertEquals("Active profile: Default", summary(settings, "chosenProfile"));
        assertEquals("System default", summary(settings, "targetMusicApp"));
        // The delay summary is an explanation followed by a blank line and the level name, so only
        // its ending is pinned.
        assertTrue(summary(settings, "delaySetting").endsWith("\n\nMedium"));
        assertEquals("20%", summary(settings, "volumeLimitMin"));
        assertEquals("80%", summary(settings, "volumeLimitMax"));
        assertEquals("80%", summary(settings, "beepVolume"));
        // These only need some summary text; their exact wording is not checked.
        for (String key : new String[] {"timeFormat", "autoAnswerCallSetting", "volumeControlSpeed", "plugVolume", "plugIn",
                "plugOut", "onProfileActivated"}) {
            assertFalse(key, summary(settings, key).isEmpty());
        }

        pick(settings, "left_singleClick", "stop");
        pick(settings, "delaySetting", "fast");
        assertEquals("Stop", summary(settings, "left_singleClick_screen"));
        assertTrue(summary(settings, "delaySetting").endsWith("\n\nFast"));

        // Managing profiles opens ManageProfiles and closes the settings screen.
        click(settings.findPreference("manageProfile"));
        assertEquals(ManageProfiles.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void targetAppModesOpenTheirPickers() {
        Application app = TestHost.setUp();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MEDIA_BUTTON), player());
        SettingsActivity settings = open();
        ShadowActivity shadow = shadowOf(settings);

        // Choosing ONE_SPECIFIC_APP opens the single-app picker for a result but stores nothing
        // yet: the mode stays SYSTEM until the picker answers.
        pick(settings, "targetMusicApp", "ONE_SPECIFIC_APP");
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(ChooseMusicAppActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("SYSTEM", TestHost.center().getString("targetMusicApp", null));
        ChooseMusicAppActivity picker = Robolectric.buildActivity(ChooseMusicAppActivity.class, request.intent).setup().get();
        TestHost.idle();
        // Row 0 is Player, the only registered receiver. The picker sets its result, which
        // receiveResult hands back to settings to store and summarise.
        picker.getListView().performItemClick(null, 0, 0);
        shadow.receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("One specific app: Player", summary(settings, "targetMusicApp"));

        pick(settings, "targetMusicApp", "RUNNING_APPS");
        // Unlike ONE_SPECIFIC_APP, RUNNING_APPS is stored at once, and the tick list still opens
        // for a result.
        assertEquals("RUNNING_APPS", TestHost.center().getString("targetMusicApp", null));
        request = shadow.getNextStartedActivityForResult();
        ChooseMultipleMusicAppsActivity ticks = Robolectric.buildActivity(ChooseMultipleMusicAppsActivity.class, request.intent).setup().get();
        TestHost.idle();
        ListView list = ticks.getListView();
        // The row view is built once and passed to both clicks, so its tick icon can be checked on
        // the same view.
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        // Apps start out ticked: the first click unticks Player and adds its package/class to
        // ignoredMusicApps.
        assertEquals("org.player/org.player.Buttons", TestHost.center().getString("ignoredMusicApps", null));
        ImageView tick = row.findViewById(R.id.checkbox_icon);
        assertEquals(R.drawable.btn_check_off, shadowOf(tick.getDrawable()).getCreatedFromResId());
        list.performItemClick(row, 0, 0);
        // The second click ticks Player again, leaving an empty string rather than removing the
        // key.
        assertEquals("", TestHost.center().getString("ignoredMusicApps", null));
        // Cancelling the tick list keeps RUNNING_APPS, and the summary reads "Running apps
        // (choose)".
        shadow.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Running apps (choose)", summary(settings, "targetMusicApp"));
    }

    @Test
    public void announceCallerRunsTheSpeechCheck() {
        TestHost.setUp();
        SettingsActivity settings = open();
        CheckBoxPreference announce = (CheckBoxPreference) settings.findPreference("announceCaller");
        // A real checkbox preference toggles before its click listener runs, so setChecked comes
        // first; the listener then asks for the speech check.
        announce.setChecked(true);
        click(announce);
        ShadowActivity.IntentForResult check = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(CheckTTSAvailableActivity.class.getName(), check.intent.getComponent().getClassName());
        // RESULT_OK from the check stores announceCaller as true.
        shadowOf(settings).receiveResult(check.intent, Activity.RESULT_OK, null);
        assertTrue(TestHost.center().isAnnounceCaller());

        // A cancelled check unticks the box, stores false and shows a toast.
        shadowOf(settings).receiveResult(check.intent, Activity.RESULT_CANCELED, null);
        assertFalse(TestHost.center().isAnnounceCaller());
        assertFalse(announce.isChecked());
        assertEquals("Text-to-speech is not installed or does not support your language.", ShadowToast.getTextOfLatestToast());
        // unticking needs no check
        click(announce);
        // The box is unticked now, so clicking it starts no activity.
        assertNull(shadowOf(settings).getNextStartedActivityForResult());
    }

    @Test
    public void restoreDefaultsFromTheMenu() {
        TestHost.setUp();
        SettingsActivity settings = open();
        // Changes two values first, so the restore has something to undo.
        pick(settings, "left_singleClick", "stop");
        pick(settings, "volumeLimitMax", "limit95");
        RoboMenu menu = new RoboMenu(settings);
        // RoboMenu collects the items onCreateOptionsMenu adds, so the restore item can be found
        // by its title.
        settings.onCreateOptionsMenu(menu);
        menu.findMenuItem("Restore defaults").click();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm button queued on the main looper, including the toast.
        TestHost.idle();
        assertEquals("Default settings restored.", ShadowToast.getTextOfLatestToast());
        assertEquals("previous", TestHost.center().getString("left_singleClick", null));
        assertEquals("Previous track", summary(settings, "left_singleClick_screen"));
        assertEquals("80%", summary(settings, "volumeLimitMax"));
    }

    @Test
    public void profileChoiceReopensOnTheNewProfile() {
        Application app = TestHost.setUp();
        // Settings of a profile live in the SharedPreferences file named by its key, here "car",
        // as the summary after reopening shows.
        new ProfileStore(app).addProfile(new Profile("car", "Car"));
        app.getSharedPreferences("car", 0).edit().putString("left_singleClick", "stop").commit();
        SettingsActivity settings = open();
        // Picking a profile selects it at once, restarts through StartAppActivity and finishes
        // this screen.
        pick(settings, "chosenProfile", "car");
        assertEquals("car", new ProfileStore(app).getChosenProfile().getKey());
        assertEquals(StartAppActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // A fresh screen reads its values from the newly chosen profile.
        settings = open();
        assertEquals("Active profile: Car", summary(settings, "chosenProfile"));
        assertEquals("Stop", summary(settings, "left_singleClick_screen"));
    }
}
