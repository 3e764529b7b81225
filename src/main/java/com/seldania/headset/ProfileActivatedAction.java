/*
 * Command choice stored under onProfileActivated and titled with on_profile_activated_action. Its
 * choices are the list from BaseCommand without SWITCH_PROFILE.
 */
package com.seldania.headset;

import android.content.Context;

import java.util.List;

public final class ProfileActivatedAction extends BaseCommand {
  public ProfileActivatedAction(Preferences prefs) {
    super(prefs);
  }



  @Override
  protected final List<Command> supportedCommands() {
    List<Command> commands = super.supportedCommands();
    // Excludes a profile switch as the action that runs after a profile has been activated.
    commands.remove(Command.SWITCH_PROFILE);
    return commands;
  }

  @Override
  public final String getChooseTitle(Context context) {
    return context.getString(R.string.on_profile_activated_action);
  }

  @Override
  public final String getChosenPrefKey() {
    return "onProfileActivated";
  }
}
