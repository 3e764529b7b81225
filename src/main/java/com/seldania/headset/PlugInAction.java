/*
 * Command choice stored under the key plugIn and titled with plugin_action; the rest comes from
 * BaseCommand.
 */
package com.seldania.headset;

import android.content.Context;

public final class PlugInAction extends BaseCommand {
  public PlugInAction(Preferences prefs) {
    super(prefs);
  }

  @Override
  public final String getChooseTitle(Context context) {
    return context.getString(R.string.plugin_action);
  }

  @Override
  public final String getChosenPrefKey() {
    return "plugIn";
  }
}
