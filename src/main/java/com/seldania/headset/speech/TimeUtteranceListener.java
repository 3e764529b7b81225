/*
 * Releases the engine when the time utterance finishes; any other utterance id leaves it running.
 * TimeInitListener attaches it before speaking.
 */
package com.seldania.headset.speech;

import android.speech.tts.TextToSpeech;

final class TimeUtteranceListener
	implements TextToSpeech.OnUtteranceCompletedListener

{
	final TextToSpeech speech;
	final TimeInitListener initListener;


	TimeUtteranceListener(TimeInitListener initListener, TextToSpeech speech)
		{
		super();
		this.initListener = initListener;
		this.speech = speech;
		}

	@Override
	public final void onUtteranceCompleted(String utteranceId)
		{
		if ("sayCurrentTime".equals(utteranceId))
			{
			speech.shutdown();
			}
		}
	}
