/*
 * Quick settings list with one row per button gesture for the center profile session: single,
 * double, triple and quadruple click, long click and the three click-and-hold variants. onStart
 * rebuilds the session and its CommandHandler rows whenever it runs, and refresh just calls it
 * again. Tapping a row opens a dialog of that handler's choices with the current command
 * preselected and a beep checkbox; the dialog listeners get this activity as host. Activity
 * results go to the CommandDispatcher with the current profile session, then the rows are redrawn.
 */
package com.seldania.headset.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.seldania.headset.ButtonPress;
import com.seldania.headset.CommandHandler;
import com.seldania.headset.HeadsetSide;
import com.seldania.headset.Labeled;
import com.seldania.headset.Preferences;
import com.seldania.headset.ProfileRepository;
import com.seldania.headset.ProfileStore;
import com.seldania.headset.R;
import com.seldania.headset.TrialManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasySettingsActivity
	extends ListActivity
	implements CommandHost
{
	LayoutInflater inflater;
	/**
	 * Holds the CommandHandler of each gesture in list order, so a row position indexes straight
	 * into it.
	 */
	List items;
	CommandDispatcher resultHandler;
	private Preferences profile;


	/**
	 * Redraws the rows from the existing handlers without building new ones, unlike refresh.
	 */
	final void refreshList()
		{
		((ArrayAdapter)getListAdapter()).notifyDataSetChanged();
		}

	@Override
	public final void refresh()
		{
		// Calling onStart directly builds a new session and new handlers, so every row picks up
		// stored changes.
		onStart();
		}

	@Override
	public final void applyAction(ProfileRepository action)
		{
		// Only redraws the rows; the handlers already reflect the change.
		refreshList();
		}

	@Override
	public final Activity getActivity()
		{
		return this;
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
		{
		super.onActivityResult(requestCode, resultCode, intent);
		// Passes the profile session made by the latest onStart, so a result updates the same
		// preferences the list shows.
		resultHandler.onActivityResult(this, requestCode, resultCode, intent, profile);
		refreshList();
		}

	@Override
	public void onCreate(final Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_list_view);

		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		resultHandler = new CommandDispatcher();
		}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
		{
		// The buy entry, item id 1, is added only for the unpaid version; returning true shows the
		// menu either way.
		if (!new TrialManager(this).isPaidVersion())
			{
			MenuItem buyApp = menu.add(Menu.NONE, 1, Menu.NONE, R.string.buy_app);

			buyApp.setIcon(R.drawable.ic_menu_update);
			buyApp.setOnMenuItemClickListener(new EasySettingsMenuListener(this));
			}
		return true;
		}

	@Override
	protected void onListItemClick(final ListView list, final View row, final int position, final long id)
		{
		super.onListItemClick(list, row, position, id);
		// The cast depends on items holding only handlers from onStart.
		final CommandHandler target = (CommandHandler)items.get(position);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(target.getTitle());

		List<Labeled> choices = target.getProfiles();
		List<String> labels = new ArrayList<String>();
		for (Labeled choice : choices)
			{
			labels.add(choice.getLabel(this));
			}
		// indexOf yields -1 when the current command is not among the choices, leaving nothing
		// checked.
		builder.setSingleChoiceItems(labels.toArray(new String[labels.size()]),
				choices.indexOf(target.getCommand()),
				new EasySettingsChoiceListener(this, choices, target));

		builder.setCancelable(true);
		builder.setNegativeButton(R.string.button_close, new EasySettingsCancelListener(this));

		AlertDialog dialog = builder.create();
		LayoutInflater inflater = LayoutInflater.from(this);
		View checkBoxView = inflater.inflate(R.layout.checkbox, null);
		CheckBox checkBox = (CheckBox)checkBoxView.findViewById(R.id.checkbox);
		checkBox.setText(R.string.play_beep_sound);
		// The box starts from the handler's beep setting, and each toggle goes through
		// EasySettingsCheckListener for that same handler.
		checkBox.setChecked(target.isBeepEnabled());
		checkBox.setOnCheckedChangeListener(new EasySettingsCheckListener(this, target));
		dialog.setView(checkBoxView);

		// Guards against showing a dialog for an activity that is already closing.
		if (!isFinishing() && !dialog.isShowing())
			{
			dialog.show();
			}
		}

	@Override
	protected void onStart()
		{
		super.onStart();

		final ProfileStore profiles = new ProfileStore(this);
		// A new session on each start, so later results and rows read the latest stored settings.
		profile = profiles.createSession(HeadsetSide.center);
		items = new ArrayList<CommandHandler>();

		for (final ButtonPress press :
			Arrays.asList(
				ButtonPress.singleClick,
				ButtonPress.doubleClick,
				ButtonPress.tripleClick,
				ButtonPress.quadrupleClick,
				ButtonPress.longClick,
				ButtonPress.singleClickAndHold,
				ButtonPress.doubleClickAndHold,
				ButtonPress.tripleClickAndHold))
			{
			items.add(press.getHandler(profile));
			}
		setListAdapter(new EasySettingsAdapter(this, this, items));
		}
	}
