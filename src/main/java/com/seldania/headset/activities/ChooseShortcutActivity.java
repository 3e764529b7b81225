/*
 * Picks a shortcut in two steps. It lists the activities that can create shortcuts, leaving out
 * this app's own, and on a tap starts the chosen creator for a result. When the creator returns
 * anything other than RESULT_CANCELED, its data intent is passed on unchanged as this activity's
 * RESULT_OK result and the screen closes. A cancel leaves the list open for another choice.
 */
package com.seldania.headset.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.seldania.headset.ReceiverItem;

import java.util.Iterator;
import java.util.List;

public class ChooseShortcutActivity
	extends AbstractChooseAppActivity

{
	public static int REQUEST_CODE_SHORTCUT = 21356422;
	/**
	 * Private code that tells the creator's reply apart from other results in onActivityResult.
	 */
	private static int REQUEST_CODE_CREATE_SHORTCUT = 1646436245;


	/**
	 * Removes entries whose package starts with com.seldania., so this app's own shortcut creators
	 * are never offered.
	 */
	private static void removeOwnApps(List apps)
		{
		// Removal goes through the iterator so the list can shrink during the walk without a
		// ConcurrentModificationException.
		Iterator iter = apps.iterator();
		while (iter .hasNext())
			{
			ResolveInfo item = (ResolveInfo)iter.next();
			String packageName = item.activityInfo.packageName;
			if (packageName.startsWith("com.seldania."))
				{
				iter.remove();
				}
			}
		}

	@Override
	protected final List loadItems()
		{
		PackageManager pm = getCachedPackageManager();
		Intent shortcutCreator = new Intent(Intent.ACTION_CREATE_SHORTCUT);
		List<ResolveInfo> installedShortCutCreators =
			pm.queryIntentActivities(shortcutCreator, 0);
		removeOwnApps(installedShortCutCreators);
		return installedShortCutCreators;
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
		super.onActivityResult(requestCode, resultCode, data);
		// pass a created shortcut on, ignore cancelled creation
		if (requestCode == REQUEST_CODE_CREATE_SHORTCUT
			&& resultCode != RESULT_CANCELED)
			{
			// Any code other than RESULT_CANCELED counts, and data goes out unchanged, so the
			// caller gets whatever the creator built.
			setResult(RESULT_OK, data);
			finish();
			}
		}

    @Override
	protected void onListItemClick(ListView list, View v, int position, long id)
		{
		ListAdapter listAdapter = list.getAdapter();
		ReceiverItem pickerItem = (ReceiverItem)listAdapter.getItem(position);

		ResolveInfo selected = pickerItem.getResolveInfo();
		// An explicit component so the request goes to exactly the tapped creator, with no system
		// chooser in between.
		ComponentName creator =
			new ComponentName(selected.activityInfo.packageName,
				selected.activityInfo.name);
		Intent shortcutCreator = new Intent(Intent.ACTION_CREATE_SHORTCUT);
		shortcutCreator.setComponent(creator);
		startActivityForResult(shortcutCreator, REQUEST_CODE_CREATE_SHORTCUT);
		}
	}
