/*
 * Records when a press began, in uptime milliseconds, and keeps a separate cancelled flag.
 */
package com.seldania.headset;

import android.os.SystemClock;

public final class ClickTimer {
	private long pressTime = -1;
	private boolean cancelled;

	public final void setPressed(boolean pressed) {
		pressTime = pressed ? SystemClock.uptimeMillis() : -1;
	}

	public final boolean isRecent() {
		// A press at uptime 5000 stays recent until 14999; -1 means no press.
		return pressTime != -1 && SystemClock.uptimeMillis() - pressTime < 10 * 1000;
	}

	public final void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public final boolean isCancelled() {
		return cancelled;
	}
}
