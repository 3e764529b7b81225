package com.seldania.headset;

import android.content.Context;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;

import com.seldania.headset.receivers.HeadSetButtonReceiver;

public final class MediaButtonSession {
  private final MediaSession session;


  public MediaButtonSession(Context context) {
    this.session = new MediaSession(context, "HBC_MS_TAG");
    HeadSetButtonReceiver r = new HeadSetButtonReceiver();
    this.session.setCallback(new MediaButtonCallback(this, r, context));
    this.session.setFlags(1);
  }

  public final void activate() {
    deactivate();
    this.session.setActive(true);
    PlaybackState state = new PlaybackState.Builder().setState(8, -1L, 1.0F).build();
    this.session.setPlaybackState(state);
  }

  public final void deactivate() {
    this.session.setActive(false);
    PlaybackState state =  new PlaybackState.Builder().setState(0, -1L, 1.0F).build();
    this.session.setPlaybackState(state);
  }
}
