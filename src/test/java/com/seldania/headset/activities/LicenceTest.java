/*
 * Drives the trial licence flow through the launcher, the tabs screen, the expiry dialog and the
 * background service. Trial state is read and written directly in the private preferences file
 * "com.seldania.headsetbutton.zzz", using its keys as they stand. "flcf" holds a timestamp that
 * the first launch stamps and that reads 0 after the fourth launch. "btSt" is set once the single
 * extension is taken. An expired trial is produced by writing EXPIRED into "flcf" instead of
 * waiting for time to pass.
 */
package com.seldania.headset.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.seldania.headset.R;
import com.seldania.headset.TabHostShadow;
import com.seldania.headset.TestHost;
import com.seldania.headset.receivers.HeadSetButtonReceiver;
import com.seldania.headset.services.HeadsetControllerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabHostShadow.class)
public class LicenceTest {
    /**
     * A timestamp 85 hours before the class loads (85*3600*1000 = 306,000,000 ms back), used as an
     * already-expired "flcf" value.
     */
    private static final long EXPIRED = System.currentTimeMillis() - 85 * 3600 * 1000L;

    private static SharedPreferences trial(Application app) {
        // Mode 0 is Context.MODE_PRIVATE, the same file the app is expected to use.
        return app.getSharedPreferences("com.seldania.headsetbutton.zzz", 0);
    }

    private static AlertDialog expiredDialog() {
        // Counts the dialogs already shown so that earlier dialogs from the same test are skipped.
        // Opening the tabs screen must add exactly two dialogs, the latest carrying the
        // licence-failure message. The first of the two new ones, at index shown, is returned.
        int shown = ShadowDialog.getShownDialogs().size();
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains(tabs.getString(R.string.licence_check_failed)));
        return (AlertDialog) ShadowDialog.getShownDialogs().get(shown);
    }

    @Test
    public void launchesCheckLicenceAndCountInstalls() throws Exception {
        Application app = TestHost.setUp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Four launches; "frr" is cleared before each one so that every launch is expected to
        // count as a new install in the counter file.
        for (int launch = 1; launch <= 4; launch++) {
            trial(app).edit().remove("frr").commit();
            Robolectric.buildActivity(StartAppActivity.class).setup();
            TestHost.idle();
            Intent tabs = shadowOf(app).getNextStartedActivity();
            // Only the first launch also opens the tabs screen. It checks the failure toast, that
            // "flcf" is stamped no earlier than this moment, and that a progress dialog is
            // showing.
            if (launch == 1) {
                long before = System.currentTimeMillis();
                Robolectric.buildActivity(TabsActivity.class, tabs).setup();
                TestHost.idle();
                assertEquals(app.getString(R.string.licence_check_failed), ShadowToast.getTextOfLatestToast());
                assertTrue(trial(app).getLong("flcf", -1) >= before);
                assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
            }
        }
        // The counter file on external storage holds a Java-serialized map; after four launches it
        // must equal {"PAID"=4}.
        File counter = new File(Environment.getExternalStorageDirectory(), "data_VZ8E_S5FS0_0FQ7A.bin");
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(counter))) {
            assertEquals(Collections.singletonMap("PAID", 4), in.readObject());
        }
        // the fourth install ends the trial
        assertEquals(0, trial(app).getLong("flcf", -1));
    }

    @Test
    public void expiredTrialOffersBuyAndOneExtension() {
        Application app = TestHost.setUp();
        trial(app).edit().putLong("flcf", EXPIRED).commit();
        AlertDialog expired = expiredDialog();
        // The positive button is expected to open a market search for the package.
        expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        assertEquals("market://search?q=pname:com.seldania.headsetbutton",
                shadowOf(app).getNextStartedActivity().getDataString());

        expired = expiredDialog();
        // On the first expired dialog the negative button offers the extension; taking it sets
        // "btSt" to a positive value.
        assertEquals(app.getString(R.string.licence_extend_trial), expired.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        expired.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestHost.idle();
        assertTrue(trial(app).getLong("btSt", -1) > 0);

        expired = expiredDialog();
        // Once the extension is used, the negative button is a plain cancel.
        assertEquals(app.getString(R.string.button_cancel), expired.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // Setting "btSt" to 1 before pressing cancel checks that cancel leaves the value
        // untouched.
        trial(app).edit().putLong("btSt", 1).commit();
        expired.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestHost.idle();
        assertEquals(1, trial(app).getLong("btSt", -1));
    }

    @Test
    public void expiredTrialOpensStartScreenInsteadOfHandling() {
        Application app = TestHost.setUp();
        trial(app).edit().putLong("flcf", EXPIRED).commit();
        // Plug-in and single-click actions and caller announcement are all enabled, yet none may
        // run. A button press, a plug-in and a ringing call must each open the start screen
        // instead, three activities in total, with no service started.
        TestHost.center().putString("plugIn", "sayTime");
        TestHost.center().putString("singleClick", "sayTime");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("announceCaller", true).commit();
        Robolectric.buildService(HeadsetControllerService.class).create();
        // Discards the start recorded by creation so that the final null check only sees later
        // starts.
        shadowOf(app).getNextStartedService();
        // Advances the scheduler 2000 ms so that the events below come after the service's startup
        // window.
        TestHost.idle(2000);

        new HeadSetButtonReceiver().onReceive(app, TestHost.mediaButton(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        TestHost.plug(1);
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "123");
        TestHost.idle(5000);
        for (int i = 0; i < 3; i++) {
            assertEquals(StartAppActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        assertNull(shadowOf(app).getNextStartedService());
    }
}
