/*
 * Builds a licensing g object from the context, a new r and a fixed key string, then calls its a
 * method with the given callback; each call creates fresh objects.
 */
package com.seldania.headset;

import android.content.Context;

import com.android.vending.licensing.g;
import com.android.vending.licensing.k;
import com.android.vending.licensing.r;

public final class LicenseChecker {
  private Context context;

  public LicenseChecker(Context context) {
    this.context = context;
  }

  public final void runLicenseCheck(k callback) {
    r serverManagedPolicy = new r();
    g licenseChecker = new g(this.context, serverManagedPolicy, "LICENSE_PUBLIC_KEY_PLACEHOLDER");
    licenseChecker.a(callback);
  }
}
