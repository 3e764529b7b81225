/*
 * Defines every press pattern a button can make and, for each, three ActionSpec lists: the
 * commands it may run, the options while a call rings, and the options during an active call. Each
 * list has per-side defaults built by sides. The constructor drops hold commands from presses that
 * end with a release. Preference keys derive from the enum name, and getSiblings links the shorter
 * click counts to the presses that can still extend them.
 */
package com.seldania.headset;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The click types of one button, in the order the easy list shows them. Each holds the commands it
 * may run and the call options while ringing and in a call, with a default per side.
 */
public enum ButtonPress {
    /**
     * Arguments run: label string, image, beep sound, whether the press ends in a hold, then the
     * left/center/right defaults for commands, ringing options and call options. A null side
     * default resolves to DISABLED in the getDefault methods.
     */
    singleClick(R.string.click_single, R.drawable.click_single, R.raw.beep1, false,
            sides(Command.PREVIOUS, Command.PLAY_PAUSE, Command.NEXT), sides(null, Option.ANSWER, null), sides(null, Option.END_CALL, null)),
    doubleClick(R.string.click_double, R.drawable.click_double, R.raw.beep2, false,
            sides(null, Command.NEXT, null), sides(null, null, null), sides(null, null, null)),
    tripleClick(R.string.click_triple, R.drawable.click_triple, R.raw.beep3, false,
            sides(null, Command.PREVIOUS, null), sides(null, null, null), sides(null, null, null)),
    quadrupleClick(R.string.click_quadruple, R.drawable.click_quadruple, R.raw.beep4, false,
            sides(null, null, null), sides(null, null, null), sides(null, null, null)),
    longClick(R.string.click_long, R.drawable.click_long, R.raw.beep_long, true,
            sides(Command.REWIND, null, Command.FAST_FORWARD), sides(null, Option.REJECT, null), sides(null, null, null)),
    singleClickAndHold(R.string.click_single_hold, R.drawable.click_single_hold, R.raw.beep1, true,
            sides(null, Command.VOLUME_UP, null), sides(null, null, null), sides(null, null, null)),
    doubleClickAndHold(R.string.click_double_hold, R.drawable.click_double_hold, R.raw.beep2, true,
            sides(null, Command.VOLUME_DOWN, null), sides(null, null, null), sides(null, null, null)),
    tripleClickAndHold(R.string.click_triple_hold, R.drawable.click_triple_hold, R.raw.beep3, true,
            sides(null, null, null), sides(null, null, null), sides(null, null, null));

    private final int labelRes;
    private final int imageRes;
    private final int beepRes;
    private final ActionSpec commands;
    private final ActionSpec ringing;
    private final ActionSpec callActive;

    ButtonPress(int labelRes, int imageRes, int beepRes, boolean hold, Map commandDefaults, Map ringingDefaults, Map callDefaults) {
        this.labelRes = labelRes;
        this.imageRes = imageRes;
        this.beepRes = beepRes;
        // A click runs after the button is released, so it can't hold a command.
        List<Command> allowed = Command.getAll();
        // Iterates a second, fresh list from getAll, so removing from allowed inside the loop
        // cannot disturb the iteration; for hold presses nothing is removed.
        for (Command command : Command.getAll()) {
            if (!hold && command.recordsClick()) {
                allowed.remove(command);
            }
        }
        this.commands = new ActionSpec(name(), commandDefaults, allowed);
        // Ringing is limited to disabling, answering and rejecting, and the spec name gets the
        // _ringing suffix, unlike the commands spec, which uses name() alone.
        this.ringing = new ActionSpec(name() + "_ringing", ringingDefaults, Arrays.asList(Option.DISABLED, Option.ANSWER, Option.REJECT));
        this.callActive = new ActionSpec(name() + "_callActive", callDefaults,
                Arrays.asList(Option.DISABLED, Option.END_CALL, Option.TOGGLE_MUTE, Option.MUTE, Option.UNMUTE));
    }

    /**
     * Keyed by HeadsetSide; HashMap accepts the null values that mean a side has no default.
     */
    private static Map sides(Object left, Object center, Object right) {
        Map defaults = new HashMap();
        defaults.put(HeadsetSide.left, left);
        defaults.put(HeadsetSide.center, center);
        defaults.put(HeadsetSide.right, right);
        return defaults;
    }

    public final CommandHandler getHandler(Preferences prefs) {
        return new CommandHandler(this, prefs);
    }

    /**
     * The commands spec was built with name() alone, while the ringing and call specs add _ringing
     * and _callActive, so the four keys of a press stay apart.
     */
    public final String getKey() {
        return commands.getName();
    }

    public final String getBeepKey() {
        return name() + "_beep";
    }

    public final String getPrimaryKey() {
        return ringing.getName();
    }

    public final String getSecondaryKey() {
        return callActive.getName();
    }

    public final List getCommands() {
        return commands.getItems();
    }

    /**
     * A side left null in sides, such as the left side of doubleClick, gives DISABLED rather than
     * null.
     */
    public final Command getDefaultCommand(HeadsetSide side) {
        Command command = (Command) commands.getForSide(side);
        return command == null ? Command.DISABLED : command;
    }

    public final List getRingingProfiles() {
        return ringing.getItems();
    }

    public final Option getDefaultPrimary(HeadsetSide side) {
        Option option = (Option) ringing.getForSide(side);
        return option == null ? Option.DISABLED : option;
    }

    public final List getCallActiveProfiles() {
        return callActive.getItems();
    }

    public final Option getDefaultSecondary(HeadsetSide side) {
        Option option = (Option) callActive.getForSide(side);
        return option == null ? Option.DISABLED : option;
    }

    public final String getLabel(Context context) {
        return context.getString(labelRes);
    }

    public final int getImageRes() {
        return imageRes;
    }

    public final int getBeepSound() {
        return beepRes;
    }

    /**
     * The presses that may still follow this one: more clicks, or a click that ends in a hold.
     */
    public final List<ButtonPress> getSiblings() {
        List<ButtonPress> siblings = new ArrayList<>();
        // Only the three shorter click counts have siblings; every other press, longClick
        // included, returns an empty list.
        if (this == singleClick || this == doubleClick || this == tripleClick) {
            for (ButtonPress press : values()) {
                // Relies on declaration order: singleClick 0 to quadrupleClick 3, longClick 4,
                // singleClickAndHold 5 to tripleClickAndHold 7. For doubleClick (1), moreClicks
                // gives ordinals 2 and 3 (tripleClick, quadrupleClick), and thenHold gives 6 and
                // up (doubleClickAndHold, tripleClickAndHold). For singleClick, thenHold starts at
                // 5 and takes all three holds. Reordering the constants changes these results.
                boolean moreClicks = press.ordinal() > ordinal() && press.ordinal() <= quadrupleClick.ordinal();
                boolean thenHold = press.ordinal() >= singleClickAndHold.ordinal() + ordinal();
                if (moreClicks || thenHold) {
                    siblings.add(press);
                }
            }
        }
        return siblings;
    }
}
