/*
 * Looks up the CommandHandler for a ButtonPress under the current preferences, then either runs it
 * or finishes its pending command, sharing one ClickTracker with the handler. In debug mode each
 * step is also shown as a toast and written to the debug log.
 */
package com.seldania.headset;

import android.text.TextUtils;

public final class CommandDispatcher {
	private Preferences settings;
    private ClickTracker state;

	public CommandDispatcher(ClickTracker state, Preferences settings) {
		this.state = state;
		this.settings = settings;
	}

	/**
	 * The toast separates the messages with blank lines, while the log joins them with arrows on
	 * one line.
	 */
	private void log(String... messages) {
		ToastUtils.showShort(TextUtils.join("\n\n", messages), settings.getContext());
		settings.debugLog(TextUtils.join(" -> ", messages));
	}

	public final void finishCommand(ButtonPress buttonPress, long downTime) {
		CommandHandler commandHandler = buttonPress.getHandler(settings);
        commandHandler.getCommand().finish(commandHandler, state, downTime);
		if (settings.isDebug()) {
			log("Finish: " + commandHandler.getCommand().getLabel(settings.getContext()));
		}
	}

	public final void runCommandOnce(ButtonPress buttonPress, boolean hold) {
		CommandHandler commandHandler = buttonPress.getHandler(settings);
		// False when a ringing or off-hook call took the press, so then only the title is logged.
		boolean didExecute = commandHandler.execute(state, hold);
		if (settings.isDebug()) {
			String message = commandHandler.getTitle() + " (" + settings.getHeadsetSideName() + ")";
			if (didExecute) {
				log(message, "=> " + commandHandler.getCommand().getLabel(settings.getContext()));
			} else {
				log(message);
			}
		}
	}

	/**
	 * True when a call option or a command is set for this press; KeyEventHandler uses it to
	 * decide whether to wait.
	 */
	public final boolean isEnabled(ButtonPress type) {
		return type.getHandler(settings).isConfigured();
	}
}
