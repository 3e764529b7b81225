/*
 * Runs upgrade steps on the chosen profile's settings. It takes the last migrated version and
 * applies each step whose version threshold lies above it.
 */
package com.seldania.headset;

public final class ProfileMigrator {
  private ProfileStore store;


  public ProfileMigrator(ProfileStore store) {
    this.store = store;
  }


  public final void migrate(int oldVersion) {
    Preferences session = store.createSession(HeadsetSide.center);
    if(oldVersion < 61) {
      // Below 61, detection runs only when the HTC redial fix is not already on.
      if(!session.isHtcRedialFix()) {
        session.detectHtcRedialFix();
      }
    }
    // Below 62, run-in-foreground is disabled only if no value is stored yet.
    if(oldVersion < 62 && !session.contains("runInForeground")) {
      session.disableRunInForeground();
    }

  }
}
