package com.seldania.headset.speech;

import android.speech.tts.TextToSpeech;

/**
 * Get notified when read out finishes, then start a repeat if there is still
 * an incoming call and a wired headset plugged in.
 */
final class CallerNameUtteranceListener
	implements TextToSpeech.OnUtteranceCompletedListener

{
	final CallAwareSpeaker announcer;
	final TextToSpeech speech;
	final String contact;


	CallerNameUtteranceListener(final CallAwareSpeaker announcer,
								final TextToSpeech speech,
								final String contact)
		{
		super();
		this.announcer = announcer;
		this.speech = speech;
		this.contact = contact;
		}

	/**
	 * Only the caller name utterance is handled here. It is repeated after a four second pause for
	 * as long as the ringing and headset conditions still hold.
	 */
	@Override
	public final void onUtteranceCompleted(String utteranceId)
		{
		if ("callerName".equals(utteranceId))
			{
			// wait some
			try
				{
				// This sleep blocks whichever thread delivers the completion callback.
				Thread.sleep(4000);
				}
			catch (InterruptedException ex)
				{
				// doesn't matter
				}

			// repeat it if the phone is still ringing
			CallAwareSpeaker.speakIfRinging(announcer, speech, contact);
			}
		}
	}
