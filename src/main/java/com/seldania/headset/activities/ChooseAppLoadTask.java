/*
 * Loads the apps a chooser screen offers off the UI thread and hands them back sorted by label.
 * onPreExecute shows a cancelable loading dialog. doInBackground wraps each ResolveInfo from the
 * activity's loadItems in a ReceiverItem and sorts the list. onPostExecute dismisses the dialog
 * and passes the list to AbstractChooseAppActivity.showApps.
 */
package com.seldania.headset.activities;

import android.app.ProgressDialog;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.seldania.headset.R;
import com.seldania.headset.ReceiverItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ChooseAppLoadTask extends
		AsyncTask {
	final AbstractChooseAppActivity activity;
	private ProgressDialog progressDialog;

	ChooseAppLoadTask(AbstractChooseAppActivity activity) {
		super();
		this.activity = activity;
	}

	
	@Override
	protected final Object doInBackground(Object[] items) {
		final List<ReceiverItem> appList = new ArrayList<ReceiverItem>();
		for (ResolveInfo app : (List<ResolveInfo>) activity.loadItems()) {
			appList.add(new ReceiverItem(app, activity.packageManager));
		}
		Collections.sort(appList, new AppLabelComparator(this));
		return appList;
	}

	
	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object appList) {
		super.onPostExecute(appList);
		// progressDialog is set in onPreExecute, which AsyncTask runs before this method, so it is
		// non-null here.
		progressDialog.dismiss();
		AbstractChooseAppActivity.showApps(activity,
				(List<ReceiverItem>) appList);
	}

	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(activity, null,
				activity.getString(R.string.loading), true, true);
	}
}
