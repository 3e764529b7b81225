/*
 * Each speakTime call creates its own engine, which TimeInitListener uses once it is ready and
 * TimeUtteranceListener releases after speaking.
 */
package com.seldania.headset.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * Speaks the current time.
 */
public final class TimeSpeaker
	extends BaseSpeaker

{
	public TimeSpeaker(Context context)
		{
		super(context);
		}

	public final void speakTime()
		{
		TtsHolder holder = new TtsHolder();
		TimeInitListener initListener = new TimeInitListener(this, holder);
		TextToSpeech speech = new TextToSpeech(getContext(), initListener);

		// Filled right after construction so TimeInitListener can fetch the engine in onInit.
		holder.setSpeech(speech);
		}
	}
