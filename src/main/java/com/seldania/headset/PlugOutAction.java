/*
 * Command choice stored under the key plugOut and titled with plugout_action; the rest comes from
 * BaseCommand.
 */
package com.seldania.headset;

import android.content.Context;

public final class PlugOutAction extends BaseCommand {
  public PlugOutAction(Preferences prefs) {
    super(prefs);
  }

  @Override
  public final String getChooseTitle(Context context) {
    return context.getString(R.string.plugout_action);
  }

  @Override
  public final String getChosenPrefKey() {
    return "plugOut";
  }
}
