/*
 * Turns one headset KeyEvent into click counts and holds, using a ClickTracker that outlives each
 * handler. Each release moves from single to double to triple click, and a fourth runs the
 * quadruple command at once; each step cancels the delayed task of the count before. A press while
 * a count is pending schedules the matching click-and-hold instead. Delayed tasks wait for the
 * configured click speed, and a click a command left pending is finished on the next down or up
 * event.
 */
package com.seldania.headset;

import android.os.Handler;
import android.view.KeyEvent;

public final class KeyEventHandler {
	ClickTracker state;
    private Preferences prefs;
    private KeyEvent event;

	public KeyEventHandler(KeyEvent event, ClickTracker state, Preferences prefs) {
		this.event = event;
		this.state = state;
        this.prefs = prefs;
	}

	private void scheduleCommand(ButtonPress buttonPress) {
		// Only one hold per press type is scheduled at a time, and none while a clicked command
		// waits to be finished.
		if (!state.isPressed(buttonPress) && state.getLastClickTime() == -1) {
			DelayedLongPress command = new DelayedLongPress(this, buttonPress);
			state.setCancelled(buttonPress, false);
			state.setPressed(buttonPress, true);
			postDelayed(command);
		}
	}

	private void postDelayed(Runnable runnable) {
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one.
		Handler handler = new Handler();
        handler.postDelayed(runnable, ClickSpeed.load(prefs).getDelayMillis());
	}

	private void handlePress(ButtonPress type) {
		DelayedClick command = new DelayedClick(this, type);
		state.setCancelled(type, false);
		state.setPressed(type, true);
        // Outside debug mode, when no sibling of this press is enabled, the click is posted to run
        // without the delay.
        if (!prefs.isDebug()) {
			CommandDispatcher dispatcher = newDispatcher();
			boolean isAnySibEnabled = false;
			for (ButtonPress sib : type.getSiblings()) {
				if (dispatcher.isEnabled(sib)) {
					isAnySibEnabled = true;
					break;
				}
			}
			if (!isAnySibEnabled) {
				new Handler().post(command);
				return;
			}
		}

		postDelayed(command);
	}

	private boolean dispatchPending() {
		// -1 means no click is pending; the pending click is cleared before it is finished, so it
		// is finished only once.
		long time = state.getLastClickTime();
		boolean sentClick = time != -1;
		if (sentClick) {
			final ButtonPress clickType = state.getLastClickType();
			state.setLastClick(-1, null);
			newDispatcher().finishCommand(clickType, time);
		}
		return sentClick;
	}

	final CommandDispatcher newDispatcher() {
        return new CommandDispatcher(state, prefs);
	}

	public final void onKeyEvent() {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Repeat events from a held key are ignored; only the first down counts.
			if (event.getRepeatCount() == 0) {
				if (dispatchPending()) {
					// If click dispatched, don't hold.
					state.setClickInProgress(true);
				} else {
					ButtonPress longClick = ButtonPress.longClick;
                    // A cancelled lower count stays pressed until its delayed task runs, so the
                    // highest count is checked first. After two releases, doubleClick is pressed,
                    // so this down cancels it and schedules doubleClickAndHold.
                    if (state.isPressed(ButtonPress.tripleClick)) {
						state.setCancelled(ButtonPress.tripleClick, true);
						scheduleCommand(ButtonPress.tripleClickAndHold);
					} else if (state.isPressed(ButtonPress.doubleClick)) {
						state.setCancelled(ButtonPress.doubleClick, true);
						scheduleCommand(ButtonPress.doubleClickAndHold);
					} else if (state.isPressed(ButtonPress.singleClick)) {
						state.setCancelled(ButtonPress.singleClick, true);
						scheduleCommand(ButtonPress.singleClickAndHold);
					} else if (!newDispatcher().isEnabled(longClick) && !prefs.isDebug()) {
						// Register only enabled handlers, except when debugging is enabled
					} else {
						scheduleCommand(longClick);
					}
				}
			}
		} else {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (state.isClickInProgress()) {
					// If the event has turned into another click, then don't dispatch handlers below.
					state.setClickInProgress(false);
				} else if (!dispatchPending()) {
					// A release ends any hold, then moves the click count up one step.
					state.cancelHolds();
					if (state.isPressed(ButtonPress.tripleClick)) {
						state.setCancelled(ButtonPress.tripleClick, true);
						// The fourth release runs at once, as no higher count follows.
						newDispatcher().runCommandOnce(ButtonPress.quadrupleClick, false);
					} else if (state.isPressed(ButtonPress.doubleClick)) {
						state.setCancelled(ButtonPress.doubleClick, true);
						handlePress(ButtonPress.tripleClick);
					} else if (state.isPressed(ButtonPress.singleClick)) {
						state.setCancelled(ButtonPress.singleClick, true);
						handlePress(ButtonPress.doubleClick);
					} else {
						handlePress(ButtonPress.singleClick);
					}
				}
			}
		}
	}
}
