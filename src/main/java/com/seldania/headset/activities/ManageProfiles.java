/*
 * List screen of stored profiles, with dialogs to create, copy, rename and delete them and menu
 * items to back up and restore them. onStart is the reload point: it builds a new ProfileStore,
 * loads the profile list and sets a fresh adapter, and the dialog listeners and list clicks call
 * it again after changing the store. Context-menu choices are dispatched through
 * ProfileMenuAction.forId, while backup and restore run as background tasks started from here.
 */
package com.seldania.headset.activities;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seldania.headset.Profile;
import com.seldania.headset.ProfileBackup;
import com.seldania.headset.ProfileStore;
import com.seldania.headset.R;
import com.seldania.headset.TrialManager;

import java.util.List;

public class ManageProfiles extends ListActivity {
	
	LayoutInflater inflater;

	/**
	 * The same list handed to the adapter in onStart, so positions from list clicks and context
	 * menus index it directly.
	 */
	List profiles;
	
	/**
	 * Replaced on every onStart, so it is null until the first onStart and the listeners rely on
	 * it being set by then.
	 */
	ProfileStore profileManager;

	/* Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list_view_with_header_footer);
		StartAppActivity.setHeaderLabel(this);
		
		TextView hintText = (TextView) findViewById(R.id.hintText);
		hintText.setText(R.string.profile_widget_hint);
		
    	TextView button = (TextView) findViewById(R.id.bottom_button);
    	button.setText(R.string.profile_create);
    	
    	inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	final void startBackup() {
		new BackupProfilesTask(this).execute(new Void[0]);
	}

	/**
	 * Selects the profile first, then asks for a new name in a single-line field prefilled with
	 * the current label. OK renames through RenameProfileListener, and Cancel still reloads the
	 * list so the changed selection is shown.
	 */
	static void showRenameDialog(ManageProfiles profiles, Profile profile) {
		profiles.profileManager.selectProfile(profile, false);
		Builder alert = new AlertDialog.Builder(profiles);

		alert.setTitle(R.string.profile_name);

		final EditText input = new EditText(profiles);
		input.setSingleLine();
		input.setText(profile.getDisplayLabel());
		alert.setView(input);

		alert.setPositiveButton(R.string.button_ok, new RenameProfileListener(profiles, profile, input));

		alert.setNegativeButton(R.string.button_cancel, new ReloadListener(profiles));

		// Showing a dialog for an activity that is finishing can throw, so the dialog is dropped
		// in that case.
		if (!profiles.isFinishing()) {
			alert.show();
		}
	}

	static void confirmDeleteProfile(ManageProfiles profiles, Profile profile) {
		// The chosen profile can't be deleted, so the store shows its own notice instead of the
		// confirmation.
		if (profiles.profileManager.getChosenProfile().equals(profile)) {
			profiles.profileManager.showNotDeletable();
		} else {
			// One listener is set on both buttons; it acts only on the positive one.
			DeleteProfileListener listener = new DeleteProfileListener(profiles, profile);
			Builder alert = new AlertDialog.Builder(profiles);
			alert.setMessage(profiles.getString(R.string.profile_delete_confirm, profile.getDisplayLabel()))
				.setPositiveButton(R.string.profile_delete, listener).setNegativeButton(R.string.button_cancel, listener);
			if (!profiles.isFinishing()) {
				alert.show();
			}
		}
	}

	static void confirmBackup(ManageProfiles profiles) {
		// With no existing backup nothing needs confirming, so the backup is written directly
		// instead of asking whether to overwrite.
		if (!ProfileBackup.hasBackup()) {
			profiles.startBackup();
		} else {
			Builder alert = new AlertDialog.Builder(profiles);
			alert.setTitle(R.string.profile_backup);
			alert.setMessage(R.string.profile_backup_confirm);
			alert.setPositiveButton(R.string.profile_backup_button, new BackupProfilesConfirmListener(profiles));
			alert.setNegativeButton(R.string.button_cancel, new ManageProfilesCancelListener(profiles));
			if (!profiles.isFinishing()) {
				alert.show();
			}
		}
	}

	static void confirmRestore(ManageProfiles profiles) {
		Builder alert = new AlertDialog.Builder(profiles);
		alert.setTitle(R.string.profile_restore);
		alert.setMessage(R.string.profile_restore_button_confirm);
		alert.setPositiveButton(R.string.profile_restore_button, new RestoreProfilesConfirmListener(profiles));
		alert.setNegativeButton(R.string.button_cancel, new ManageProfilesNoOpListener(profiles));
		if (!profiles.isFinishing()) {
			alert.show();
		}
	}

	/**
	 * Restoring runs off the UI thread in RestoreProfilesTask, reached after the user confirms in
	 * confirmRestore.
	 */
	static void startRestore(ManageProfiles profiles) {
		new RestoreProfilesTask(profiles).execute(new Void[0]);
	}

	@Override
	public void onBackPressed() {
		// Back opens StartAppActivity explicitly and finishes this screen instead of popping the
		// stack, and the zero transitions make the switch instant.
		Intent intent = new Intent(this, StartAppActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(0,0);
	}

	public void onButtonClicked(View v) {
		Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(R.string.profile_name);
		alert.setMessage(R.string.profile_create_hint);

		// Set an EditText view to get user input 
		final EditText input = new EditText(this);
		input.setSingleLine();
		alert.setView(input);

		// The positive button adds a new profile and the neutral one passes it to copyProfile;
		// both read the same input field, and an empty name is passed on as typed.
		alert.setPositiveButton(R.string.profile_name_default, new CreateProfileListener(this, input));

		alert.setNeutralButton(R.string.profile_copy, new CopyProfileListener(this, input));

		alert.setNegativeButton(R.string.button_cancel, new CancelListener(this));

		if (!isFinishing()) {
			alert.show();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo) item.getMenuInfo();
		// The menu position indexes the list loaded in onStart, and the item is always reported as
		// handled whatever the action does.
		Profile profile = (Profile) profiles.get(menuInfo.position);

		ProfileMenuAction.forId(item.getItemId()).perform(profile, this);
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterContextMenuInfo adapterMenuInfo = (AdapterContextMenuInfo) menuInfo;
		Profile profile = (Profile) profiles.get(adapterMenuInfo.position);
		menu.setHeaderTitle(profile.getDisplayLabel());
		for (ProfileMenuAction action : ProfileMenuAction.values()) {
			// Each action id serves as both item id and order, so the menu is sorted by id and
			// onContextItemSelected can map the id back with forId.
			menu.add(Menu.NONE, action.id, action.id, action.titleId);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		String state = Environment.getExternalStorageState();

		// Both items need external storage: backup only when it is writable, restore also when it
		// is read-only but only in the paid version. With no storage the menu stays empty yet is
		// still shown.
		if(Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				MenuItem backup = menu.add(Menu.NONE, 1, Menu.NONE, R.string.profile_backup);
				backup.setIcon(R.drawable.export_profiles);
				backup.setOnMenuItemClickListener(new BackupProfilesMenuListener(this));
			}
			
			if (new TrialManager(this).isPaidVersion()) {
				MenuItem restore = menu.add(Menu.NONE, 2, Menu.NONE, R.string.profile_restore);
				restore.setIcon(R.drawable.import_profiles);
				restore.setOnMenuItemClickListener(new RestoreProfilesMenuListener(this));
			}
		}

		return true;
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Profile profile = (Profile) profiles.get(position);
		profileManager.selectProfile(profile, false);
		// Calling onStart directly reloads the list so the new selection is drawn; it also builds
		// a new store and registers the context menu again.
		onStart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new store and list on every start pick up any changes made since the last load.
		profileManager = new ProfileStore(this);
		profiles = profileManager.loadProfiles();
		setListAdapter(new ProfileListAdapter(this, this, profiles));
		registerForContextMenu(getListView());
	}
	

}
