/*
 * Base for list screens that let the user pick an installed component. onCreate sets the content
 * view from getLayoutId and caches the package manager and layout inflater. Each onStart starts a
 * new ChooseAppLoadTask for this activity. showApps takes a loaded list, stores it in apps and
 * installs a ChooseAppAdapter built with getRowLayoutId. Subclasses supply loadItems and may
 * change the layout ids or extend rows through bindRow.
 */
package com.seldania.headset.activities;

import android.app.ListActivity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.seldania.headset.R;
import com.seldania.headset.ReceiverItem;

import java.util.List;

public abstract class AbstractChooseAppActivity
	extends ListActivity

{
	List apps;
	PackageManager packageManager;
	LayoutInflater inflater;


	static void showApps(AbstractChooseAppActivity activity, List loadedApps)
		{
		activity.apps = loadedApps;
		activity.setListAdapter(new ChooseAppAdapter(activity, activity, activity.getRowLayoutId(), activity.apps));
		}

	protected final PackageManager getCachedPackageManager()
		{
		return packageManager;
		}

	protected int getLayoutId()
		{
		return R.layout.base_list_view;
		}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		// Cached here because subclasses read it in loadItems through getCachedPackageManager;
		// onCreate runs before onStart starts the load, so it is set by then.
		packageManager = getPackageManager();
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

	protected int getRowLayoutId()
		{
		return R.layout.list_row;
		}

	/**
	 * Subclasses may override to add further view items to a row.
	 */
	protected void bindRow(View row, ReceiverItem item)
		{
		// NOP
		}

	protected abstract List loadItems();

	@Override
	protected void onStart()
		{
		super.onStart();
		// load the apps in the background
		new ChooseAppLoadTask(this).execute();
		}
	}
