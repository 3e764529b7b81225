/*
 * Lists every media button receiver with a check mark and keeps the ignore set of the center
 * profile session in step with taps. The profile and its IgnoredMusicApps are loaded before
 * super.onCreate, so both exist before onStart starts filling the list. Each tap flips the app
 * between ignored and controlled, saves the set to the profile at once and redraws only that row's
 * icon. The bottom button says OK and just closes the screen, since nothing is left to save.
 */
package com.seldania.headset.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seldania.headset.HeadsetSide;
import com.seldania.headset.IgnoredMusicApps;
import com.seldania.headset.MediaButtonReceiverFinder;
import com.seldania.headset.Preferences;
import com.seldania.headset.ProfileStore;
import com.seldania.headset.R;
import com.seldania.headset.ReceiverItem;
import com.seldania.headset.ToastUtils;

import java.util.List;

/**
 * Lets the user tick the music apps to control; unticked apps are ignored.
 */
public class ChooseMultipleMusicAppsActivity
	extends AbstractChooseAppActivity

{
	public static int REQUEST_CODE_MULTIPLE = 9004473;

	private Preferences profile;
	private IgnoredMusicApps selection;


	private void updateCheckbox(View row, ReceiverItem item)
		{
		ImageView checkbox = (ImageView)row.findViewById(R.id.checkbox_icon);
		// An ignored app shows an empty box, so a ticked box means the app is controlled.
		if (selection.isIgnored(item.getResolveInfo()))
			{
			checkbox.setImageResource(R.drawable.btn_check_off);
			}
		else
			{
			checkbox.setImageResource(R.drawable.btn_check_on);
			}
		}

	@Override
	protected final void bindRow(View row, ReceiverItem item)
		{
		updateCheckbox(row, item);
		}

	@Override
	protected final int getLayoutId()
		{
		return R.layout.list_view_with_header_footer;
		}

	@Override
	protected final int getRowLayoutId()
		{
		return R.layout.list_row_checkbox;
		}

	@Override
	protected final List loadItems()
		{
		return new MediaButtonReceiverFinder(getCachedPackageManager())
			.findMediaButtonReceivers();
		}

	public void onButtonClicked(View button)
		{
		finish();
		}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
		{
		super.onConfigurationChanged(newConfig);
		// reload the list
		onStart();
		}

	@Override
	protected void onCreate(Bundle savedInstanceState)
		{
		// Must run before super.onCreate; see the overview.
		profile =
			new ProfileStore(this).createSession(HeadsetSide.center);
		selection = IgnoredMusicApps.load(profile);
		super.onCreate(savedInstanceState);

		// Reuses the header/footer layout: the header is hidden, the hint names this app and the
		// footer button becomes OK.
		findViewById(R.id.headerView).setVisibility(View.GONE);
		((TextView)findViewById(R.id.hintText)).setText(
			getString(R.string.target_music_app_running_hint, ToastUtils.appTitle));
		((TextView)findViewById(R.id.bottom_button)).setText(R.string.button_ok);
		}

	@Override
	protected void onListItemClick(ListView list, View v, int position, long id)
		{
		ListAdapter listAdapter = list.getAdapter();
		ReceiverItem item = (ReceiverItem)listAdapter.getItem(position);

		if (selection.isIgnored(item.getResolveInfo()))
			{
			selection.unignore(item.getResolveInfo());
			}
		else
			{
			selection.ignore(item.getResolveInfo());
			}
		// Saved on every tap, so leaving by the back key loses no change.
		selection.save(profile);
		// v is the tapped row itself, so only its icon needs redrawing.
		updateCheckbox(v, item);
		}
	}
