/*
 * Receives the three callbacks of the licensing interface k for a LicenseCheckRunnable and acts on
 * its TrialManager. a() stores the device key; a(l) and b() show a long toast and record the first
 * license failure time.
 */
package com.seldania.headset;

import com.android.vending.licensing.k;
import com.android.vending.licensing.l;

final class LicenseCallback implements k {
  final LicenseCheckRunnable owner;

  LicenseCallback(LicenseCheckRunnable owner) {
    this.owner = owner;
  }

  @Override
  public final void a() {
    this.owner.trialManager.saveKey();
  }

  @Override
  public final void a(l error) {
    ToastUtils.showLong("Strange error: " + error, this.owner.trialManager.context);
    this.owner.trialManager.recordFirstLicenseFailure();
  }

  @Override
  public final void b() {
    ToastUtils.showLong(this.owner.trialManager.context.getString(R.string.licence_check_failed), this.owner.trialManager.context);
    this.owner.trialManager.recordFirstLicenseFailure();
  }
}
