/*
 * Asks the package manager for broadcast receivers of ACTION_MEDIA_BUTTON and prunes the result
 * before returning it. Receivers whose package starts with this app's own prefix are dropped, as
 * are five named receivers of other apps. The pruned list is the same list object the query
 * returned.
 */
package com.seldania.headset;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class MediaButtonReceiverFinder {
  private PackageManager packageManager;


  public MediaButtonReceiverFinder(PackageManager packageManager) {
    this.packageManager = packageManager;
  }


  /**
   * Removal goes through the iterator, so the list must allow removal while iterating.
   */
  private static void removeNonMediaReceivers(List<ResolveInfo> ris) {
    ActivityInfo activityInfo;
    List<String> excludedReceivers;
    for(Iterator<ResolveInfo> it = ris.iterator(); it.hasNext(); ) {
      activityInfo = it.next().activityInfo;
      excludedReceivers = Arrays.asList("com.sec.android.app.music.AudioPreviewMediaButtonIntentReceiver",
              "com.slacker.service.BluetoothReceiver",
              "com.spotify.music.internal.receiver.VideoMediaButtonReceiver",
              "com.doubleTwist.androidPlayer.MediaButtonSettingReceiver",
              "com.amazon.music.playback.ButtonReceiver");
      // The package is matched by prefix, the excluded receivers by exact class name.
      if(activityInfo.packageName.startsWith("com.seldania.") || excludedReceivers.contains(activityInfo.name)) {
        it.remove();
      }
    }
  }


  public final List<ResolveInfo> findMediaButtonReceivers() {
    return findMediaButtonReceiversForKey(KeyEvent.KEYCODE_MEDIA_NEXT);
  }

  public final List<ResolveInfo> findMediaButtonReceiversForKey(int keyCode) {
    Intent broadcastIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
    // Receiver resolution matches on the action and other intent fields, not on extras, so the key
    // code put here does not change which receivers are found.
    broadcastIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyCode);

    // Flags 0 means no extra filtering of the query result.
    List<ResolveInfo> ris = packageManager.queryBroadcastReceivers(broadcastIntent, 0);
    removeNonMediaReceivers(ris);
    return ris;
  }
}
