package com.seldania.headset;

import android.content.Context;

import java.util.List;

public final class ProfileActivatedAction extends BaseCommand {
  public ProfileActivatedAction(Preferences session) {
    super(session);
  }



  @Override
  protected final List<Command> supportedCommands() {
    List<Command> cs = super.supportedCommands();
    cs.remove(Command.SWITCH_PROFILE);
    return cs;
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
