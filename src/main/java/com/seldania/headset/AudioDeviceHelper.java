/*
 * Reads and sets audio device connection states by calling static methods of
 * android.media.AudioSystem through reflection. The read asks for device type 4. The writes set
 * device types 0x400000 and 4 to state 1 or 0, with empty address and name. Failures are
 * swallowed: a failed read yields null and a failed write does nothing.
 */
package com.seldania.headset;

import java.lang.reflect.Method;

public final class AudioDeviceHelper {

  private static Integer queryDeviceState(String deviceAddress) {
    try {
      Class audioSystem = Class.forName("android.media.AudioSystem");
      Method method = audioSystem.getMethod("getDeviceConnectionState", new Class[]{int.class, String.class});
      // The class object is passed as the receiver; for a static method the receiver is ignored.
      return (Integer)method.invoke(audioSystem, new Object[]{Integer.valueOf(4), deviceAddress});
    } catch (Exception e) {
      return null;
    }
  }

  private static void setDeviceAvailable(int device) {
    setDeviceState(device, 1, "", "");
  }


  /**
   * Tries the four-argument signature first and falls back to the three-argument one without the
   * name. If both fail, the call silently has no effect.
   */
  private static void setDeviceState(int device, int state, String address, String deviceName) {
    try {
      Class audioSystem = Class.forName("android.media.AudioSystem");
      try {
        Method method = audioSystem.getMethod("setDeviceConnectionState", new Class[]{int.class, int.class, String.class, String.class});
        method.invoke(audioSystem, new Object[]{Integer.valueOf(device), Integer.valueOf(state), address, deviceName});
      } catch (Exception e) {
        try {
          Method method = audioSystem.getMethod("setDeviceConnectionState", new Class[]{int.class, int.class, String.class});
          method.invoke(audioSystem, new Object[]{Integer.valueOf(device), Integer.valueOf(state), address});
        } catch (Exception e1) {

        }
      }
    } catch (ClassNotFoundException e) {

    }

  }

  public static boolean isWiredHeadsetConnected() {
    Integer status = queryDeviceState("");
    // A null result from a failed reflective call counts as not connected.
    return status != null && status.intValue() == 1;
  }

  public static void enableHeadsetOutput() {
    setDeviceAvailable(0x400000);
    setDeviceAvailable(4);
  }


  private static void setDeviceUnavailable(int device) {
    setDeviceState(device, 0, "", "");
  }


  public static void disableHeadsetOutput() {
    setDeviceUnavailable(0x400000);
    setDeviceUnavailable(4);
  }
}
