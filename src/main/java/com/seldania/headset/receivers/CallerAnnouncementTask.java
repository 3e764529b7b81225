/*
 * Posted two seconds after ringing starts. It starts TextToSpeechService with action
 * "announceCaller" and the looked-up display name in the "callerName" extra, using the listener's
 * context.
 */
package com.seldania.headset.receivers;

import android.content.Intent;

import com.seldania.headset.services.TextToSpeechService;

/**
 * Starts TextToSpeechService to announce caller.
 */
final class CallerAnnouncementTask implements Runnable {
	final CallStateListener owner;

	final String callerName;

	CallerAnnouncementTask(CallStateListener owner,
			String callerName) {
		this.owner = owner;
		this.callerName = callerName;
	}

	@Override
	public final void run() {
		final Intent intent = new Intent(this.owner.context,
				TextToSpeechService.class);
		intent.setAction("announceCaller");
		intent.putExtra("callerName",
				this.callerName);
		this.owner.context.startService(intent);
	}
}
