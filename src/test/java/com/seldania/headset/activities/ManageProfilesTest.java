/*
 * Exercises the profile list screen on top of ProfileStore. Each test begins with the default
 * profile plus "car", whose preference file already has left_singleClick set to "stop", so
 * copying, deleting and restoring can be seen in stored settings. Rows are checked by rendering
 * them through the list adapter, and dialogs are answered through the latest AlertDialog. Every
 * step that opens a dialog therefore has to be answered before the next step opens another.
 */
package com.seldania.headset.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldania.headset.HeadsetSide;
import com.seldania.headset.Profile;
import com.seldania.headset.ProfileStore;
import com.seldania.headset.R;
import com.seldania.headset.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ManageProfilesTest {
    /**
     * Assigned by open, so every test must call open before using app or store.
     */
    private Application app;
    private ProfileStore store;

    private ManageProfiles open() {
        app = TestHost.setUp();
        store = new ProfileStore(app);
        store.addProfile(new Profile("car", "Car"));
        // Profile settings live in a preferences file named by the profile key, with side-prefixed
        // keys such as left_singleClick.
        app.getSharedPreferences("car", 0).edit().putString("left_singleClick", "stop").commit();
        return Robolectric.buildActivity(ManageProfiles.class).setup().get();
    }

    /** The row's label, with "*" when drawn as the active profile. */
    private static String row(ManageProfiles manage, int pos) {
        // Builds a fresh view for pos and asserts that the active icon, bold style and white text
        // always occur together; inactive rows must be grey 0xff888888 and not bold. Style 1 is
        // Typeface.BOLD. Any mismatch fails the test inside this helper.
        ListView list = manage.getListView();
        View row = list.getAdapter().getView(pos, null, list);
        TextView title = row.findViewById(R.id.row_title);
        int icon = shadowOf(((ImageView) row.findViewById(R.id.row_icon)).getDrawable()).getCreatedFromResId();
        boolean bold = title.getTypeface() != null && title.getTypeface().getStyle() == 1;
        boolean active = icon == R.drawable.profile_list_active;
        assertEquals(active, bold);
        assertEquals(active ? Color.WHITE : 0xff888888, title.getCurrentTextColor());
        return title.getText() + (active ? "*" : "");
    }

    /** Types the name (if any) into the latest dialog and presses the button. */
    private static AlertDialog answer(String name, int button) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // With a null name only the button is pressed, for confirmations without a text field;
        // otherwise the dialog's custom view must be the EditText.
        if (name != null) {
            ((EditText) shadowOf(alert).getView()).setText(name);
        }
        alert.getButton(button).performClick();
        // Runs queued work so that the dialog's effects are visible to the next assertion.
        TestHost.idle();
        return alert;
    }

    private static void contextMenu(ManageProfiles manage, ProfileMenuAction action, int pos) {
        // Position and id are both pos and the target view is null, so the handler must work from
        // the position alone.
        ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, pos, pos);
        // The handler reads its menu info from the item, so the fake item is subclassed to return
        // it; action.id becomes the item id.
        manage.onContextItemSelected(new RoboMenuItem(action.id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
    }

    @Test
    public void listsMarksSelectsCreatesAndCopies() {
        ManageProfiles manage = open();
        assertEquals("Default*", row(manage, 0));
        assertEquals("Car", row(manage, 1));
        // Clicking row 1 makes "car" the chosen profile and moves the marker off Default.
        manage.getListView().performItemClick(null, 1, 0);
        assertEquals("car", store.getChosenProfile().getKey());
        assertEquals("Default", row(manage, 0));
        assertEquals("Car*", row(manage, 1));

        // copy takes the chosen profile's settings
        manage.onButtonClicked(null);
        // NEUTRAL copies the chosen profile and POSITIVE creates from defaults; either way the new
        // profile is appended and becomes chosen.
        answer("Car 2", DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Car 2*", row(manage, 2));
        assertEquals("stop", store.createSession(HeadsetSide.left).getProfileString("singleClick", null));
        // a new one starts from the defaults
        manage.onButtonClicked(null);
        answer("Bike", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Bike*", row(manage, 3));
        // "previous" is the fallback passed in, so this holds when the new profile has no
        // singleClick of its own, unlike the copy above.
        assertEquals("previous", store.createSession(HeadsetSide.left).getProfileString("singleClick", "previous"));
    }

    @Test
    public void contextMenuRenamesDeletesAndMoves() {
        ManageProfiles manage = open();
        store.addProfile(new Profile("bike", "Bike"));
        // onStart is called again so the list picks up "bike", which was added straight to the
        // store after the screen was built.
        manage.onStart();
        contextMenu(manage, ProfileMenuAction.RENAME, 1);
        answer("Van", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Van*", row(manage, 1));
        assertEquals("Van", store.getChosenProfile().getDisplayLabel());

        // Row 1 is the chosen profile, Van, which must not be deletable; only a toast results.
        contextMenu(manage, ProfileMenuAction.DELETE, 1);
        assertEquals(app.getString(R.string.profile_not_deletable), ShadowToast.getTextOfLatestToast());
        // Gives "bike" stored settings so that deleting it can be seen to empty its preference
        // file as well as remove it from the list.
        app.getSharedPreferences("bike", 0).edit().putString("x", "y").commit();
        contextMenu(manage, ProfileMenuAction.DELETE, 2);
        answer(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, store.loadProfiles().size());
        assertTrue(app.getSharedPreferences("bike", 0).getAll().isEmpty());

        // After the deletion two rows remain, Default and Van. Moving the top row up and the
        // bottom row down leave the order unchanged.
        contextMenu(manage, ProfileMenuAction.MOVE_UP, 1);
        assertEquals("Van*", row(manage, 0));
        contextMenu(manage, ProfileMenuAction.MOVE_UP, 0);
        assertEquals("Van*", row(manage, 0));
        contextMenu(manage, ProfileMenuAction.MOVE_DOWN, 1);
        assertEquals("Default", row(manage, 1));
        contextMenu(manage, ProfileMenuAction.MOVE_DOWN, 0);
        assertEquals("Default", row(manage, 0));
    }

    @Test
    public void backsUpAndRestoresThroughTheMenu() {
        ManageProfiles manage = open();
        RoboMenu menu = new RoboMenu(manage);
        // With external storage removed, no options items are added; the same menu is then filled
        // with storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        manage.onCreateOptionsMenu(menu);
        assertEquals(0, menu.size());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        manage.onCreateOptionsMenu(menu);

        // Restore asks for confirmation first, and reports that no backup exists because none has
        // been written yet.
        menu.findMenuItem("Restore profiles").click();
        answer(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals("No backup found.", ShadowToast.getTextOfLatestToast());

        menu.findMenuItem("Back up profiles").click();
        TestHost.idle();
        assertEquals("Profiles backed up.", ShadowToast.getTextOfLatestToast());
        // The backup is written to a fixed path under the external storage root.
        File backup = new File(Environment.getExternalStorageDirectory(), "Headset_Button_Controller/profiles_backup.bin");
        assertTrue(backup.isFile());

        // Deleting "car" after the backup leaves restore something to bring back, including its
        // stored left_singleClick.
        store.deleteProfile(store.getProfileByKey("car"));
        // an existing backup is only overwritten after asking
        menu.findMenuItem("Back up profiles").click();
        // Declining the overwrite keeps the earlier backup, which still contains "car".
        AlertDialog ask = answer(null, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Back up profiles", shadowOf(ask).getTitle().toString());
        menu.findMenuItem("Restore profiles").click();
        answer(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Profiles restored.", ShadowToast.getTextOfLatestToast());
        assertEquals("Car", row(manage, 1));
        assertEquals("stop", app.getSharedPreferences("car", 0).getString("left_singleClick", null));
    }
}
