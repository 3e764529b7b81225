/*
 * Releases the engine once the chosen-profile utterance finishes; callbacks for any other
 * utterance id leave it running. ProfileInitListener attaches it before speaking.
 */
package com.seldania.headset.speech;

import android.speech.tts.TextToSpeech;

final class ProfileUtteranceListener
	implements TextToSpeech.OnUtteranceCompletedListener

{
	final TextToSpeech speech;
	final ProfileInitListener initListener;


	ProfileUtteranceListener(ProfileInitListener initListener, TextToSpeech speech)
		{
		super();
		this.initListener = initListener;
		this.speech = speech;
		}

	@Override
	public final void onUtteranceCompleted(String utteranceId)
		{
		if ("sayCurrentProfile".equals(utteranceId))
			{
			speech.shutdown();
			}
		}
	}
