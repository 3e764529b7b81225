/*
 * Posted by TrialManager.checkLicense; starts a license check whose results go to a new
 * LicenseCallback.
 */
package com.seldania.headset;

final class LicenseCheckRunnable implements Runnable {
  final TrialManager trialManager;

  LicenseCheckRunnable(TrialManager trialManager) {
    this.trialManager = trialManager;
  }

  @Override
  public final void run() {
    LicenseCallback licenseCallback = new LicenseCallback(this);
    new LicenseChecker(trialManager.context).runLicenseCheck(licenseCallback);
  }
}
