package com.seldania.headset.receivers;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Hands a key that arrived while the service was not running to the button handling, once the
 * service has started.
 */
final class KeyForwardTask implements Runnable {
	final HeadSetButtonReceiverToStartService receiver;
	final KeyEvent keyEvent;
	final Context context;

	KeyForwardTask(HeadSetButtonReceiverToStartService receiver, KeyEvent keyEvent, Context context) {
		this.receiver = receiver;
		this.keyEvent = keyEvent;
		this.context = context;
	}

	/**
	 * A fresh receiver gets a new intent that carries only the key event.
	 */
	@Override
	public final void run() {
		new HeadSetButtonReceiver().onReceive(context,
				new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, keyEvent));
	}
}
