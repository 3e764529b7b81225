/*
 * Contract for choosing among profiles: active name, choices, title, storage key and summary.
 */
package com.seldania.headset;

import android.content.Context;

import java.util.List;

public interface ProfileRepository {

   String getActiveName();

   List getProfiles();

   String getChooseTitle(Context context);
   String getChosenPrefKey();
   String getActiveSummary(Preferences preferences);

}
