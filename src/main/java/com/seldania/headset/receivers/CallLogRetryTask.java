/*
 * Behaves exactly like CallLogCleanupTask, but CallStateListener posts it five seconds after the
 * call state change, so the log is checked a second time.
 */
package com.seldania.headset.receivers;

import android.content.Context;

/**
 * Runs the call log cleanup once more.
 */
final class CallLogRetryTask implements Runnable {
	final CallStateListener owner;

	final Context context;

	CallLogRetryTask(CallStateListener owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void run() {
		CallStateListener.cleanUpCallLog(this.context);
	}
}
