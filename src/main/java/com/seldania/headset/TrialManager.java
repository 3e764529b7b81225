/*
 * Tracks trial and license state in a private preferences file. It stores start timestamps (tSt
 * for the trial, btSt for the button trial, flcf for the first license failure) and a device key
 * under liv. Unset timestamps read as -1 and are compared against fixed windows of 84 and 36
 * hours. checkLicense either passes at once, stores the key for devices on a fixed list, or posts
 * a LicenseCheckRunnable whose callback stores the key or records the failure time.
 */
package com.seldania.headset;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class TrialManager {


  Context context;
  /**
   * 84 hours in milliseconds.
   */
  private static final long TRIAL_DURATION = 84*3600*1000L;
  /**
   * 36 hours in milliseconds.
   */
  private static final long BUTTON_TRIAL_DURATION = 36*3600*1000L;
  private SharedPreferences prefs;


  public TrialManager(Context context) {
    this.context = context;
    this.prefs = context.getSharedPreferences("com.seldania.headsetbutton.zzz", 0);
  }

  /**
   * In the paid branch, the result is false when a class named SmaliHook loads, or when no
   * matching key is stored and the license-failure window has run out; otherwise it is the
   * negation of isTrialActive.
   */
  public final boolean isStarted() {
    if(isPaidVersion()) {
      return !(isSmaliHookPresent() || (isPaidVersion() && !isKeyStored() && isTrialExpired()));
    } else {
      return !isTrialActive();
    }
  }

  /**
   * The first call stores the trial start and returns false. Afterwards it returns true only once
   * the 84-hour window has passed and btSt is either unset or more than 36 hours old; in every
   * other case it returns false.
   */
  public final boolean isTrialActive() {
    if(!isPaidVersion()) {
      boolean expired = true;
      long trialStart = getStoredLong("tSt");
      if(trialStart == -1) {
        storeLong("tSt", System.currentTimeMillis());
        expired = false;
      } else
        expired = isExpired(trialStart, TRIAL_DURATION);
      if(expired){
        long startButtonTrial = getStoredLong("btSt");
        boolean buttonTrialActive =  startButtonTrial == -1
                || isExpired(startButtonTrial, BUTTON_TRIAL_DURATION);
        return buttonTrialActive;
      }
    }
    return false;
  }

  /**
   * Counts as expired when the elapsed time is at least duration in either direction, so a start
   * lying more than duration in the future also counts. Example: a start of 0 is always expired
   * under any current clock.
   */
  private static boolean isExpired(final long since, final long duration) {
    final long elapsed = System.currentTimeMillis() - since;
    return elapsed <= -duration || elapsed >= duration;
  }

  /**
   * Matches only when the stored value equals the key derived now from the current android_id.
   */
  private boolean isKeyStored() {
    String s = prefs.getString("liv", null);
    return s != null && s.equals(deviceKey());
  }


  final void saveKey() {
    String s = deviceKey();

    prefs.edit().putString("liv", s).commit();
  }

  /**
   * The key is the device's android_id between a fixed prefix and suffix.
   */
  private String deviceKey() {
    return "4b" + Settings.Secure.getString(context.getContentResolver(), "android_id") + "f11";
  }

  public final boolean isTrialExpired() {

    // True only after a first license failure has been recorded (or set to 0) and 84 hours have
    // passed since then.
    long trialStart = getStoredLong("flcf");
    return trialStart != -1 && isExpired(trialStart, TRIAL_DURATION);
  }

  // remembers when the license check failed for the first time
  void recordFirstLicenseFailure() {
    // A 0 stored by countLaunch is not -1, so it is kept as the failure time.
    if(getStoredLong("flcf") == -1) {
      storeLong("flcf", System.currentTimeMillis());
    }
  }

  private void storeFlag(String key) {
    prefs.edit().putBoolean(key, true).commit();
  }

  /**
   * Only whether a top-level class of that name can be loaded is tested; any exception counts as
   * absent.
   */
  private static boolean isSmaliHookPresent() {
    try {
      Class.forName("SmaliHook");
      return true;
    } catch (Exception e) {

    }
    return false;
  }

  /**
   * Checks run in order: the class test wins, then a non-paid edition or a stored key passes at
   * once, then a listed device gets its key stored. new Handler() binds to the calling thread's
   * Looper, so this must run on a thread that has one.
   */
  public final boolean checkLicense() {
    if(isSmaliHookPresent()) {
      return false;
    } else if (!(isPaidVersion() && !isKeyStored())) {
      return true;
    } else if (isKnownDevice()) {
      saveKey();
      return true;
    } else {
      new Handler().post(new LicenseCheckRunnable(this));
      // The result reflects the stored state before the posted check runs, because the callback
      // only updates stored values later.
      return !isTrialExpired();
    }
  }

  private boolean isKnownDevice() {
    String s = deviceKey();
    String[] strings = new String[]{"4b7f9c3d34ba5a172bf11", "4be2e8f52f50e4c5e2f11", "4bdcef4a3253c9a620f11"};
    return  Arrays.asList(strings).contains(s);
  }

  /**
   * Runs only while the frr flag is unset and external storage is mounted.
   */
  public final void countLaunch() {
    if(!prefs.getBoolean("frr", false)) {
      if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
        FileStore externalStore = FileStore.getExternalStore();
        boolean isPaid = isKeyStored();
        if(isPaid) {
          storeFlag("frr");
          // With a matching key stored, the counter file is deleted and the flag set, so counting
          // stops.
          externalStore.deleteFile("data_VZ8E_S5FS0_0FQ7A.bin");
        } else
        try {
          // the counter is kept on external storage, so it outlives a reinstall
          Map<String, Integer> launches = externalStore.fileExists("data_VZ8E_S5FS0_0FQ7A.bin") ?
                  (Map<String, Integer>)externalStore.readObject("data_VZ8E_S5FS0_0FQ7A.bin"):new HashMap();
          String packageName = context.getPackageName();
          // Launches are counted separately under PAID or TRIAL in the same file.
          String key = isPaidVersion()?"PAID":"TRIAL";
          Integer installCount = launches.get(key);
          installCount = installCount!=null?installCount +1:1;
          // Example: a stored count of 3 becomes 4, which exceeds 3. The paid edition then stores
          // 0 in flcf; the other stores 0 in tSt and btSt, and isExpired reports all of these as
          // run out.
          if(installCount>3) {
            if(isPaidVersion())
              storeLong("flcf", 0);
            else {
              storeLong("tSt", 0);
              storeLong("btSt", 0);
            }
          }
          launches.put(key, installCount);
          externalStore.writeObject(launches, "data_VZ8E_S5FS0_0FQ7A.bin");
          // The flag is set only after a successful write, so any exception in the try leaves it
          // unset and the count is retried on a later call.
          storeFlag("frr");
        } catch(Exception e) {

        }
      }

    }

  }

  public final boolean hasButtonStarted() {
    return  getStoredLong("btSt") != -1;
  }


  public final boolean isPaidVersion() {
    if(context.getPackageName().startsWith("com.seldania.headsetbutton")||isKnownDevice()) {
      return true;
    }
    return true;
  }

  final long getStoredLong(String key) {
    // -1 marks a value that was never stored.
    return prefs.getLong(key, -1);
  }

  private void storeLong(String key, long value) {
    prefs.edit().putLong(key, value).commit();
  }

  public final void startButtonTrial() {
    // Starts the 36-hour window that isTrialActive tests.
    storeLong("btSt", System.currentTimeMillis());
  }
}
