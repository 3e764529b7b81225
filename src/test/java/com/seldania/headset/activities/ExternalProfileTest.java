/*
 * Checks the two ways other apps switch the active profile. One is a home-screen shortcut created
 * through ExternalChooseProfileActivity. The other is a plugin protocol, whose EDIT_SETTING result
 * bundle is later broadcast back with FIRE_SETTING. choose resets all state, adds a Car profile
 * and picks from the chooser's dialog. fire broadcasts a bundle and runs the main looper so the
 * receiver has acted.
 */
package com.seldania.headset.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.seldania.headset.Profile;
import com.seldania.headset.ProfileStore;
import com.seldania.headset.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExternalProfileTest {
    /**
     * Bundle extra that holds the chosen profile's key.
     */
    private static final String KEY = "com.seldania.headsetbutton.intent.extra.CHOSEN_PROFILE";
    private static final String LOCALE_BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";

    private Application app;
    private ProfileStore store;

    /** Picks the profile at pos in the chooser opened with this action; returns its result. */
    private Intent choose(String action, int pos) {
        // app and store are set here, so choose must run before fire or any store check.
        app = TestHost.setUp();
        store = new ProfileStore(app);
        store.addProfile(new Profile("car", "Car"));
        Activity chooser = Robolectric.buildActivity(ExternalChooseProfileActivity.class,
                new Intent(action).setClass(app, ExternalChooseProfileActivity.class)).setup().get();
        // Position 1 picks Car, which was added after the default profile.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(pos);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertTrue(chooser.isFinishing());
        return shadowOf(chooser).getResultIntent();
    }

    private void fire(Bundle bundle) {
        app.sendBroadcast(new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING").putExtra(LOCALE_BUNDLE, bundle));
        TestHost.idle();
    }

    @Test
    public void shortcutSwitchesProfile() {
        Intent result = choose(Intent.ACTION_CREATE_SHORTCUT, 1);
        // The shortcut's name is the profile label with "=> " in front.
        assertEquals("=> Car", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ChangeProfileActivity.class.getName(), shortcut.getComponent().getClassName());
        // Building the shortcut's activity switches the profile, shows a toast and finishes.
        Activity change = Robolectric.buildActivity(ChangeProfileActivity.class, shortcut).setup().get();
        assertEquals("car", store.getChosenProfile().getKey());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Active profile: Car"));
        assertTrue(change.isFinishing());
    }

    @Test
    public void localePluginFiresTheChosenProfile() {
        Intent result = choose("com.twofortyfouram.locale.intent.action.EDIT_SETTING", 1);
        // The blurb uses the same "=> " label as the shortcut name.
        assertEquals("=> Car", result.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"));
        Bundle bundle = result.getBundleExtra(LOCALE_BUNDLE);
        fire(bundle);
        assertEquals("car", store.getChosenProfile().getKey());

        // a missing or unknown profile only toasts
        store.selectProfile(store.getProfileByKey("default"), false);
        // A bundle with no profile key is refused with a toast.
        fire(new Bundle());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("No profile selected."));
        // A key that matches no stored profile is refused too.
        bundle.putString(KEY, "gone");
        fire(bundle);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Profile not found."));
        // ChangeProfileActivity started with no extras toasts the same way as an empty bundle.
        Robolectric.buildActivity(ChangeProfileActivity.class).setup();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("No profile selected."));
        assertEquals("default", store.getChosenProfile().getKey());
    }
}
