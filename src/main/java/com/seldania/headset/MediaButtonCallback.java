package com.seldania.headset;

import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSession;

import com.seldania.headset.receivers.HeadSetButtonReceiver;

final class MediaButtonCallback extends MediaSession.Callback {
  final MediaButtonSession owner;
  final HeadSetButtonReceiver r;
  final Context context;

  MediaButtonCallback(MediaButtonSession owner, HeadSetButtonReceiver r, Context context) {
    this.owner = owner;
    this.r = r;
    this.context = context;
  }

  @Override
  public final boolean onMediaButtonEvent(Intent mediaButtonIntent) {
    this.r.onReceive(this.context, mediaButtonIntent);
    return true;
  }
}
