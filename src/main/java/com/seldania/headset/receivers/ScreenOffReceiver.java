/*
 * Calls the service's static restoreKeyguard for every broadcast it receives, without checking the
 * intent's action.
 */
package com.seldania.headset.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seldania.headset.services.HeadsetControllerService;

/**
 * Receives ACTION_SCREEN_OFF and restores the keyguard.
 */
public class ScreenOffReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		HeadsetControllerService.restoreKeyguard();
	}

}
