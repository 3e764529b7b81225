/*
 * Binds one ButtonPress to the command and the two call options stored in the current profile, and
 * runs them. Each value is read lazily from profile preferences and cached; a missing key gets the
 * press's default for the headset side, which is written back. execute picks between the call
 * options, while a call rings or is off-hook, and the configured command, recording click state in
 * a shared ClickTracker. It also builds summary text and preference keys, which begin with the
 * headset side's prefix.
 */
package com.seldania.headset;

import android.content.Context;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class CommandHandler implements HeadsetKeyTarget {
	Preferences settings;
	private Command command;

	/**
	 * Collects the handler of every ButtonPress value, in declaration order.
	 */
	public static Iterable<CommandHandler> allCommands(Preferences prefs) {
        List<CommandHandler> handlers = new ArrayList<>();
        for (ButtonPress buttonPress : ButtonPress.values()) {
            handlers.add(buttonPress.getHandler(prefs));
        }
	    return handlers;
	}

    ButtonPress trigger;
	private Option primaryOption;
    private Option secondaryOption;

    public CommandHandler(ButtonPress buttonPress, Preferences prefs) {
		this.trigger = buttonPress;
		this.settings = prefs;
	}

	/**
	 * Replaces the command with the default it names; only reached from setCommand when the
	 * command is defaultable.
	 */
	private void applyCommandDefaults() {
		setCommand(getCommand().getDefaultCommand());
	}

	/**
	 * Read once and cached; a missing key stores the profile default, going through setCommand's
	 * check.
	 */
	public final Command getCommand() {
        if (command == null) {
			String chosenValue = settings.getProfileString(trigger.getKey(), null);
			Command value;
			if (chosenValue != null) {
				// A stored key is converted without setCommand's supported-command check.
				value = Command.fromKey(chosenValue);
			}
			else {
				// setCommand checks the default against the press's supported commands and stores
				// its key.
				value = trigger.getDefaultCommand(settings.getHeadsetSide());
				setCommand(value);
			}
			command = value;
        }
		return command;
	}

	@Override
	public final String getActiveSummary(Preferences prefs) {
	    return getCommand().getSummary(this);
	}

	@Override public final void setCommand(Command value) {
		// The check runs before anything is written, so an unsupported command leaves the cache
		// and the stored key unchanged.
		if (!trigger.getCommands().contains(value)) {
			throw new RuntimeException("Command " + value + " not supported by " + trigger.getLabel(settings.getContext()));
		}
		command = value;
		settings.putProfileString(trigger.getKey(), value.getKey());
		// A defaultable command applies its own default next, which calls setCommand again; that
		// default must not be defaultable itself, or this recurses without end.
		if (value.isDefaultable()) {
			applyCommandDefaults();
		}
	}

    public final void setBeepEnabled(boolean enabled) {
		settings.putProfileBoolean(trigger.getBeepKey(), enabled);
	}

	/**
	 * Returns true only when the configured command ran. During a ringing or off-hook call the
	 * primary option is tried first, then the secondary. If either acts, or the command is not
	 * instant, the command is skipped, and a hold only marks a click in progress so the release is
	 * ignored. If neither acts and the command is instant, it runs as with no call.
	 */
	public final boolean execute(ClickTracker state, boolean hold) {
		boolean isExecuted = false;
		Command command = getCommand();
		if (new PhoneController(settings).isActive() &&
            (getPrimaryOption().perform(settings) || getSecondaryOption().perform(settings) || !command.isInstant())) {
			if (hold) {
				state.setClickInProgress(true);
			}
		} else {

			// The same uptime is recorded as the last click and passed to the command, so
			// finishCommand later gets the matching down time.
			long downTime = SystemClock.uptimeMillis();
			// A recorded click stays pending until the next key down or release finishes it;
			// otherwise a hold marks a click in progress.
			if (command.recordsClick()) {
                state.setLastClick(downTime, trigger);
			} else {
				if (hold) {
					state.setClickInProgress(true);
				}
			}
			command.execute(this, state, downTime);

			isExecuted = true;
		}
		return isExecuted;
	}

	/**
	 * Cached like getCommand; a missing key gets the side's default primary option, stored by its
	 * preferences name.
	 */
	public final Option getPrimaryOption() {
		if (primaryOption == null) {
			final String rawValue = settings.getProfileString(trigger.getPrimaryKey(), null);
			Option option;
			if (rawValue != null) {
				option = Option.fromName(rawValue);
			} else {
				option = trigger.getDefaultPrimary(settings.getHeadsetSide());
				settings.putProfileString(trigger.getPrimaryKey(), option.getPreferencesName());
			}
			return primaryOption = option;
		}
		return primaryOption;
	}

	@Override
	public final String getChooseTitle(Context ctx) {
		return ctx.getString(R.string.default_command);
	}

	@Override
	public final String getChosenPrefKey() {
		return settings.getHeadsetSide().getPrefix() + trigger.getKey();
	}

	@Override
	public final List getProfiles() {
		return trigger.getCommands();
	}

	@Override
	public final String getActiveName() {
		return getCommand().getKey();
	}

	/**
	 * Same caching and default handling as getPrimaryOption, for the secondary key.
	 */
	public final Option getSecondaryOption() {
		if (secondaryOption == null) {
			final String rawValue = settings.getProfileString(trigger.getSecondaryKey(), null);
			Option option;
			if (rawValue != null) {
				option = Option.fromName(rawValue);
			} else {
				option = trigger.getDefaultSecondary(settings.getHeadsetSide());
				settings.putProfileString(trigger.getSecondaryKey(), option.getPreferencesName());
			}
			return secondaryOption = option;
		}
		return secondaryOption;
	}

	/**
	 * While ringing only the primary option counts, and during an off-hook call only the
	 * secondary; any command other than DISABLED makes the press configured in every state. Each
	 * call builds a PhoneController to read the current call state.
	 */
	public final boolean isConfigured() {
		PhoneController telephony = new PhoneController(settings);
		return (telephony.isRinging() ? !Option.DISABLED.equals(getPrimaryOption())
            : (telephony.isInCall() && !Option.DISABLED.equals(getSecondaryOption())))
            || !Command.DISABLED.equals(getCommand());
	}

	@Override public final boolean isBeepEnabled() {
		// The beep key is stored as off on first read, so the boolean read below has a stored value.
		if (!settings.containsProfileKey(trigger.getBeepKey())) {
			setBeepEnabled(false);
		}
		return settings.getProfileBoolean(trigger.getBeepKey());
	}

	@Override
	public final void playBeep() {
        if (isBeepEnabled()) {
            ConfirmTonePlayer.play(settings.getContext(), trigger.getBeepSound(), settings.getBeepVolume());
        }
	}

	public final String getTitle() {
		return trigger.getLabel(settings.getContext());
	}

	/**
	 * Builds the command summary, then an optional grey beep tag, then a line of option labels.
	 * Both labels joined by " / " when neither is disabled, else only the one that is not, or
	 * none.
	 */
	public final CharSequence getSummaryText() {
		CharSequence sequence = getCommand().getSummary(this);

		if (isBeepEnabled()) {
			sequence = TextUtils.concat(sequence, "  ", Html
					.fromHtml("<font color='#888888'><small>[" + settings.getContext().getString(R.string.beep_sound) + "]</small></font>"));
		}

		Option ringingOption = getPrimaryOption();
        Option callOption = getSecondaryOption();
		if (ringingOption.equals(Option.DISABLED) || callOption.equals(Option.DISABLED)) {
			if (!ringingOption.equals(Option.DISABLED)) {
				sequence = TextUtils.concat(sequence, "\n" + ringingOption.getLabel(settings.getContext()));
			}
			if (!callOption.equals(Option.DISABLED)) {
				sequence = TextUtils.concat(sequence, "\n" + callOption.getLabel(settings.getContext()));
			}
		} else {
			sequence = TextUtils.concat(sequence, "\n" + ringingOption.getLabel(settings.getContext()) + " / " + callOption.getLabel(settings.getContext()));
		}

		return sequence;
	}

	@Override
	public final Preferences getSettings() {
		return settings;
	}

    @Override
	public final Context getContext() {
		return settings.getContext();
	}

	@Override
	public final String getCommandName() {
		return trigger.getKey();
	}

	public final String getBeepKey() {
		return settings.getHeadsetSide().getPrefix() + trigger.getBeepKey();
	}

	public final int getImageRes() {
		return trigger.getImageRes();
	}

	public final String getPrimaryKey() {
		return settings.getHeadsetSide().getPrefix() + trigger.getPrimaryKey();
	}

	public final String getSecondaryKey() {
		return settings.getHeadsetSide().getPrefix() + trigger.getSecondaryKey();
	}

	/**
	 * The chosen-pref key with "_screen" appended, so it also carries the side prefix.
	 */
	public final String getScreenKey() {
		return getChosenPrefKey() + "_screen";
	}

    public final ProfileRepository createRingingItem() {
        return new RingingCommand(this);
	}

	public final ProfileRepository createCallActiveItem() {
        return new CallActiveCommand(this);
    }
}
