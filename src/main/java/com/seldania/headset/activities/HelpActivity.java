/*
 * Shows the help page and lists installed apps whose media-button receivers for the headset hook
 * key sit at the highest possible priority, which the page counts as conflicting. When there are
 * none, both warning views are hidden. Finally it restarts HeadsetControllerService.
 */
package com.seldania.headset.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.seldania.headset.MediaButtonReceiverFinder;
import com.seldania.headset.R;
import com.seldania.headset.ToastUtils;
import com.seldania.headset.services.HeadsetControllerService;

import java.util.List;

public class HelpActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_page);
		
		TextView conflictingApps = (TextView) findViewById(R.id.conflicting_apps);
		TextView conflictingAppsHint = (TextView) findViewById(R.id.conflicting_apps_hint);
		
		StringBuilder appNames = new StringBuilder();
		PackageManager packageManager = getPackageManager();
		MediaButtonReceiverFinder finder = new MediaButtonReceiverFinder(packageManager);
		List<ResolveInfo> receivers = finder.findMediaButtonReceiversForKey(KeyEvent.KEYCODE_HEADSETHOOK);
		int conflictingReceivers = 0;
		for (ResolveInfo info : receivers) {
			// Only receivers at exactly Integer.MAX_VALUE count; for example two such receivers
			// labelled A and B produce "A", "B" and a count of 2, which fills the hint string.
			if (info.priority == Integer.MAX_VALUE) {
				// The separator goes before every name except the first, so no trailing comma is
				// left.
				if (conflictingReceivers > 0) {
					appNames.append(", ");
				}
				appNames.append("\"").append(info.activityInfo.loadLabel(packageManager)).append("\"");
				conflictingReceivers++;
			}
		}
		
		// The count and the app title fill the hint text, and the quoted names follow in bold on a
		// new line.
		if (conflictingReceivers > 0) {
			conflictingApps.setVisibility(View.VISIBLE);
			conflictingApps.setText(
					Html.fromHtml(
						getString(R.string.help_page_conflicting_apps_hint, conflictingReceivers, ToastUtils.appTitle) + "<br/><b>" + 
								appNames.toString() + "</b>"));
			conflictingAppsHint.setVisibility(View.VISIBLE);
			conflictingAppsHint.setText(R.string.help_page_conflicting_hint);
		}else {
			conflictingApps.setVisibility(View.GONE);
			conflictingAppsHint.setVisibility(View.GONE);
		}
		
		// Stopping before starting puts the service through a fresh start rather than only sending
		// another start request to a running instance.
		Intent intent = new Intent(this, HeadsetControllerService.class);
		stopService(intent);
		startService(intent);
	}
	
}
