/*
 * Each speakProfile call creates its own engine. ProfileInitListener speaks the chosen profile's
 * label, and ProfileUtteranceListener shuts the engine down afterwards.
 */
package com.seldania.headset.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * Speaks the name of the chosen profile.
 */
public final class ProfileSpeaker
	extends BaseSpeaker

{
	public ProfileSpeaker(Context context)
		{
		super(context);
		}

	public final void speakProfile()
		{
		TtsHolder holder = new TtsHolder();
		ProfileInitListener initListener = new ProfileInitListener(this, holder);
		TextToSpeech speech = new TextToSpeech(getContext(), initListener);

		// Stored right after construction so the init listener finds the engine in the holder when
		// onInit runs.
		holder.setSpeech(speech);
		}
	}
