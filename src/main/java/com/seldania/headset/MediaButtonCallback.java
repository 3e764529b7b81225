/*
 * Media session callback that hands every media button intent to a HeadSetButtonReceiver, passing
 * the stored context as if the intent were a broadcast.
 */
package com.seldania.headset;

import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSession;

import com.seldania.headset.receivers.HeadSetButtonReceiver;

final class MediaButtonCallback extends MediaSession.Callback {
  final MediaButtonSession owner;
  final HeadSetButtonReceiver receiver;
  final Context context;

  MediaButtonCallback(MediaButtonSession owner, HeadSetButtonReceiver receiver, Context context) {
    this.owner = owner;
    this.receiver = receiver;
    this.context = context;
  }

  @Override
  public final boolean onMediaButtonEvent(Intent mediaButtonIntent) {
    this.receiver.onReceive(this.context, mediaButtonIntent);
    // Returning true reports the event as handled, so the session applies no default handling of
    // its own.
    return true;
  }
}
