/*
 * Checks the profile chooser as opened from the service's foreground notification and from a
 * plug-in. The notification's target changes from the start screen to the chooser once a second
 * profile exists, and picking an item sets the chosen profile and finishes the activity. The
 * plug-in chooser carries EXTRA_WITH_TIMEOUT, keeps a single dialog across stop and restart, and
 * finishes once its countdown runs out.
 */
package com.seldania.headset.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import com.seldania.headset.Profile;
import com.seldania.headset.ProfileStore;
import com.seldania.headset.R;
import com.seldania.headset.TestHost;
import com.seldania.headset.services.HeadsetControllerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileChooserTest {
    /**
     * Creates a new service on each call and reads the saved intent behind its foreground
     * notification, so the result reflects the profiles stored at that moment.
     */
    private static Intent notificationIntent() {
        HeadsetControllerService service = Robolectric.buildService(HeadsetControllerService.class).create().get();
        return shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent).getSavedIntent();
    }

    @Test
    public void notificationOpensChooserWhenSeveralProfiles() {
        Application app = TestHost.setUp();
        assertEquals(StartAppActivity.class.getName(), notificationIntent().getComponent().getClassName());
        ProfileStore store = new ProfileStore(app);
        store.addProfile(new Profile("car", "Car"));
        Intent intent = notificationIntent();
        assertEquals(ChooseProfileActivity.class.getName(), intent.getComponent().getClassName());

        ChooseProfileActivity chooser = Robolectric.buildActivity(ChooseProfileActivity.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Car", shadowOf(dialog).getItems()[1].toString());
        // Position 0, the default profile, must be checked as current before the click.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(1);
        assertEquals("car", store.getChosenProfile().getKey());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void plugInChooserCountsDownAndCanBeSwitchedOff() {
        Application app = TestHost.setUp();
        new ProfileStore(app).addProfile(new Profile("car", "Car"));
        Robolectric.buildService(HeadsetControllerService.class).create();
        // Lets the service's startup window pass so that the plug-in is acted on.
        TestHost.idle(2000);
        TestHost.plug(1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChooseProfileActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(ChooseProfileActivity.EXTRA_WITH_TIMEOUT, false));

        ActivityController<ChooseProfileActivity> controller = Robolectric.buildActivity(ChooseProfileActivity.class, intent).setup();
        ChooseProfileActivity chooser = controller.get();
        // screen off and on: still one dialog, counting down afresh
        controller.pause().stop().restart().resume();
        TestHost.idle();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Close (14)", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        // 14 seconds of scheduler time do not finish the chooser, but one more second does.
        TestHost.idle(14000);
        assertFalse(chooser.isFinishing());
        TestHost.idle(1000);
        assertTrue(chooser.isFinishing());
        assertFalse(TestHost.center().isShowSwitchProfilePlugIn());
    }
}
