/*
 * Starts HeadsetControllerService when a handled headset key arrives, the center-side profile is
 * enabled and the service is not among the running services. A non-canceled key is forwarded 50 ms
 * later by a KeyForwardTask holding a copy of the event; the broadcast is then aborted and a long
 * toast reports that the service was not running. A canceled key is only aborted.
 */
package com.seldania.headset.receivers;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;

import com.seldania.headset.HeadsetSide;
import com.seldania.headset.Preferences;
import com.seldania.headset.ProfileStore;
import com.seldania.headset.R;
import com.seldania.headset.ToastUtils;
import com.seldania.headset.services.HeadsetControllerService;

public class HeadSetButtonReceiverToStartService extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

		// Skips copies re-sent by HeadSetButtonReceiver and keys that map to no headset side.
		if (!intent.getBooleanExtra("HBC_alreadyProcessed", false)
				&& HeadSetButtonReceiver.isHandledKey(keyEvent)) {
			Preferences prefs = new ProfileStore(context).createSession(HeadsetSide.center);

			if (prefs.isEnabled()) {
				ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				boolean serviceRunning = false;
				// Passing Integer.MAX_VALUE asks for every running service; the loop stops at the
				// first one whose class name matches.
				for (ActivityManager.RunningServiceInfo runningServiceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
					if (HeadsetControllerService.class.getName().equals(runningServiceInfo.service.getClassName())) {
						serviceRunning = true;
						break;
					}
				}
				if (!serviceRunning) {
					if (HeadSetButtonReceiver.isCanceled(keyEvent)) {
						if (isOrderedBroadcast()) {
							abortBroadcast();
						}
					} else {
						context.startService(new Intent(context, HeadsetControllerService.class));
		
						// The delayed task forwards this copy, not the event taken from the
						// intent, after onReceive has returned.
						KeyEvent keyEventCopy = new KeyEvent(keyEvent);
						
						//necessary to wait for service object to be created
						KeyForwardTask task =
								new KeyForwardTask(this, keyEventCopy, context);
						new Handler().postDelayed(task, 50);
	
						if (isOrderedBroadcast()) {
							abortBroadcast();
						}
						ToastUtils.showLong(context
								.getString(R.string.service_not_running, ToastUtils.appTitle),
								context);
					}
				}
			}
		}
	}
}
