/*
 * Offers every launcher activity and hands the tapped one back to the caller.
 */
package com.seldania.headset.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.seldania.headset.ReceiverItem;

import java.util.List;

public class ChooseAppActivity
	extends AbstractChooseAppActivity

{
	public static int REQUEST_CODE_CHOOSE_APP = 8546246;


	@Override
	protected void onListItemClick(ListView list, View v, int position, long id)
		{
		ListAdapter listAdapter = list.getAdapter();
		// The adapter's items are the ReceiverItem rows built from the loaded list, so a position
		// maps straight to its entry.
		ReceiverItem targetPackage = (ReceiverItem)listAdapter.getItem(position);

		// The caller reads the ResolveInfo back under the selectedApp extra.
		setResult(RESULT_OK,
			new Intent().putExtra("selectedApp", targetPackage.getResolveInfo()));
		finish();
		}

	@Override
	protected final List loadItems()
		{
		// MAIN with LAUNCHER matches the apps a home screen lists; flags 0 adds no filter.
		Intent queryIntent = new Intent(Intent.ACTION_MAIN);
		queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		return getCachedPackageManager().queryIntentActivities(queryIntent, 0);
		}
	}
