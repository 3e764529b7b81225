/*
 * Single-choice version of the music app picker: lists the media button receivers under a hint
 * line and returns the tapped one.
 */
package com.seldania.headset.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seldania.headset.MediaButtonReceiverFinder;
import com.seldania.headset.R;
import com.seldania.headset.ReceiverItem;

import java.util.List;

public class ChooseMusicAppActivity
	extends AbstractChooseAppActivity

{
	public static int REQUEST_CODE_MUSIC = 2327520;


	@Override
	protected final int getLayoutId()
		{
		return R.layout.list_view_with_hint;
		}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
		{
		// super.onCreate sets list_view_with_hint as the content view through getLayoutId, so
		// hintText can only be looked up after it.
		super.onCreate(savedInstanceState);

		((TextView)findViewById(R.id.hintText)).setText(R.string.target_music_app_one_hint);
		}

	@Override
	protected void onListItemClick(ListView list, View v, int position, long id)
		{
		ListAdapter listAdapter = list.getAdapter();
		ReceiverItem targetPackage = (ReceiverItem)listAdapter.getItem(position);

		// The caller reads the choice back as a ResolveInfo under the selectedMusicApp extra.
		setResult(RESULT_OK,
			new Intent().putExtra("selectedMusicApp", targetPackage.getResolveInfo()));
		finish();
		}

	@Override
	protected final List loadItems()
		{
		// Same source as the multiple-choice screen, so both offer the same receivers.
		return new MediaButtonReceiverFinder(getCachedPackageManager())
			.findMediaButtonReceivers();
		}
	}
