/*
 * Drives EasySettingsActivity, a list with one row per button press type. Clicking a row opens a
 * dialog of commands, and the choice and a beep checkbox are stored under the center profile. The
 * row helper renders an adapter row to read its texts. choose clicks a press's row, then clicks
 * the command in the latest dialog, found by its index in the press's command list. The second
 * test follows START_APP through ChooseAppActivity and the unlock question.
 */
package com.seldania.headset.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.seldania.headset.ButtonPress;
import com.seldania.headset.Command;
import com.seldania.headset.Preferences;
import com.seldania.headset.R;
import com.seldania.headset.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EasySettingsTest {
    private static String row(EasySettingsActivity easy, int pos, int id) {
        ListView list = easy.getListView();
        // Renders the row fresh, with no view to reuse, and reads the text view with the given id.
        return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
    }

    private static AlertDialog choose(EasySettingsActivity easy, ButtonPress press, Command command) {
        // The row position is the press's ordinal, and the dialog item index is the command's
        // place in getCommands(); if either order changes, choose picks a different item.
        easy.getListView().performItemClick(null, press.ordinal(), 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(press.getCommands().indexOf(command));
        return dialog;
    }

    @Test
    public void listsClickTypesAndBindsChosenCommandAndBeep() {
        TestHost.setUp();
        EasySettingsActivity easy = Robolectric.buildActivity(EasySettingsActivity.class).setup().get();
        // Eight rows: row 0 is the single click and row 7 is the triple click and hold.
        assertEquals(8, easy.getListView().getAdapter().getCount());
        assertEquals("Single click", row(easy, 0, R.id.row_title));
        assertEquals("Play/Pause\nAnswer call / End call", row(easy, 0, R.id.row_summary));
        // Row 4 is disabled normally and rejects a ringing call.
        assertEquals("Disabled\nReject call", row(easy, 4, R.id.row_summary));
        assertEquals("Triple click and hold", row(easy, 7, R.id.row_title));
        // shown once, the beep is stored as off
        assertFalse(TestHost.center().getBoolean("singleClick_beep", true));

        AlertDialog dialog = choose(easy, ButtonPress.doubleClick, Command.STOP);
        assertEquals("stop", TestHost.center().getString("doubleClick", null));
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        // Ticking the box writes the beep at once; no confirm button is involved.
        assertTrue(TestHost.center().getBoolean("doubleClick_beep", false));
        // The summary marks an enabled beep by appending two spaces and "[beep]".
        assertEquals("Stop  [beep]", row(easy, 1, R.id.row_summary));
        // the box of the next dialog shows the stored beep; unticking switches it off
        easy.getListView().performItemClick(null, 1, 0);
        CheckBox box = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.checkbox);
        assertTrue(box.isChecked());
        box.setChecked(false);
        assertFalse(TestHost.center().getBoolean("doubleClick_beep", true));

        // speech needs a TTS engine: without one it only toasts
        choose(easy, ButtonPress.tripleClick, Command.SAY_TIME);
        // The command is refused, so the triple click keeps its default, "previous".
        assertEquals("\"Say the time\" is not supported on this device.", ShadowToast.getTextOfLatestToast());
        assertEquals("previous", TestHost.center().getString("tripleClick", null));
    }

    @Test
    public void startAppBindsOnlyAfterThePickedApp() {
        Application app = TestHost.setUp();
        ResolveInfo mixer = new ResolveInfo();
        mixer.activityInfo = new ActivityInfo();
        mixer.activityInfo.packageName = "org.mixer";
        mixer.activityInfo.name = "org.mixer.Main";
        mixer.nonLocalizedLabel = "amp";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), mixer);
        EasySettingsActivity easy = Robolectric.buildActivity(EasySettingsActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(easy);

        // a cancelled picker binds nothing
        choose(easy, ButtonPress.singleClick, Command.START_APP);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // Cancelling the picker leaves the single click on its default, playPause.
        assertEquals("playPause", TestHost.center().getString("singleClick", null));

        choose(easy, ButtonPress.singleClick, Command.START_APP);
        pick = shadow.getNextStartedActivityForResult();
        assertEquals(ChooseAppActivity.class.getName(), pick.intent.getComponent().getClassName());
        // While the picker is open, the old binding stays.
        assertEquals("playPause", TestHost.center().getString("singleClick", null));
        ChooseAppActivity picker = Robolectric.buildActivity(ChooseAppActivity.class, pick.intent).setup().get();
        TestHost.idle();
        // sorted without case: "amp" before this app's "Headset..."
        picker.getListView().performItemClick(null, 0, 0);
        // The picker finishes itself once an app is clicked.
        assertTrue(picker.isFinishing());
        // Passes the picker's result back to the easy settings screen, which stores the binding.
        shadow.receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Preferences center = TestHost.center();
        assertEquals("startApp", center.getString("singleClick", null));
        // The picked app is stored as package and class joined by '-'.
        assertEquals("org.mixer-org.mixer.Main", center.getString("singleClick_selectedApp", null));
        // then the unlock question: yes is stored
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the yes button queued on the main looper before the flag is read.
        TestHost.idle();
        assertTrue(center.getBoolean("singleClick_unlockKeyguard", false));
        // The row summary names the app by its label, not its package.
        assertEquals("Start app: amp\nAnswer call / End call", row(easy, 0, R.id.row_summary));
    }
}
