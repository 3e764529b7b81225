/*
 * Owns a MediaSession flagged to handle media buttons, whose callback forwards button intents to a
 * HeadSetButtonReceiver created once per session. activate makes the session active with a
 * connecting playback state; deactivate makes it inactive with state none. Position is unknown and
 * speed 1.0 in both states.
 */
package com.seldania.headset;

import android.content.Context;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;

import com.seldania.headset.receivers.HeadSetButtonReceiver;

public final class MediaButtonSession {
  private final MediaSession session;


  public MediaButtonSession(Context context) {
    this.session = new MediaSession(context, "HBC_MS_TAG");
    HeadSetButtonReceiver buttonReceiver = new HeadSetButtonReceiver();
    this.session.setCallback(new MediaButtonCallback(this, buttonReceiver, context));
    this.session.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS);
  }

  public final void activate() {
    // Deactivating first means every activate call passes through the inactive state before
    // becoming active again.
    deactivate();
    this.session.setActive(true);
    PlaybackState state = new PlaybackState.Builder().setState(PlaybackState.STATE_CONNECTING, PlaybackState.PLAYBACK_POSITION_UNKNOWN, 1.0F).build();
    this.session.setPlaybackState(state);
  }

  public final void deactivate() {
    this.session.setActive(false);
    PlaybackState state =  new PlaybackState.Builder().setState(PlaybackState.STATE_NONE, PlaybackState.PLAYBACK_POSITION_UNKNOWN, 1.0F).build();
    this.session.setPlaybackState(state);
  }
}
