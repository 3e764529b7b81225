/*
 * Contract for items offering a context-resolved label and a preferences name.
 */
package com.seldania.headset;

import android.content.Context;

public interface Labeled {


   String getLabel(Context context);

   String getPreferencesName();

}
