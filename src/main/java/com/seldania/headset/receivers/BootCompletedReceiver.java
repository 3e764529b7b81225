/*
 * Starts HeadsetControllerService each time it receives a broadcast; the intent's action is never
 * checked, so any broadcast delivered here starts it.
 */
package com.seldania.headset.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seldania.headset.services.HeadsetControllerService;

public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, HeadsetControllerService.class);
		context.startService(service);
	}

}
