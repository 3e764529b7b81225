package com.seldania.headset.speech;

import android.speech.tts.TextToSpeech;

/**
 * Needed because the OnInitListener needs the TTS object, which can only be
 * created with the listener.
 */
public final class TtsHolder
	{
	private TextToSpeech speech;


	/**
	 * Must be called only after setSpeech. Every call sets the rate to 0.9, slightly slower than
	 * normal.
	 */
	public final TextToSpeech getSpeech()
		{
		// it's available now
		speech.setSpeechRate(0.9f);
		return speech;
		}

	public final void setSpeech(TextToSpeech speech)
		{
		this.speech = speech;
		}
	}
