/*
 * Init callback for the engine created by CallAwareSpeaker.speak; the engine is read from the
 * holder only inside onInit, after speak has stored it.
 */
package com.seldania.headset.speech;

import android.speech.tts.TextToSpeech;
import android.telephony.PhoneStateListener;

/**
 * Once TTS is ready, watches the call state and announces the caller.
 */
final class CallSpeakerInitListener
	implements TextToSpeech.OnInitListener

{
	final CallAwareSpeaker announcer;
	final TtsHolder holder;
	final String contact;


	CallSpeakerInitListener(final CallAwareSpeaker announcer,
							final TtsHolder holder,
							final String contact)
		{
		super();
		this.announcer = announcer;
		this.holder = holder;
		this.contact = contact;
		}

	@Override
	public final void onInit(int status)
		{
		if (status != TextToSpeech.SUCCESS)
			{
			// no announces for you
			announcer.showTtsMissing();
			// Releases the engine that failed to start.
			holder.getSpeech().shutdown();
			}
		else
			{
			TextToSpeech speech = holder.getSpeech();
			CallStateListener callStateListener = new CallStateListener(this, speech);

			// Registered before the first announcement, so the engine is stopped and released as
			// soon as the phone stops ringing.
			announcer.telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			// speakIfRinging checks the state again, so a call that ended before init finished
			// leads to an immediate shutdown instead of speech.
			CallAwareSpeaker.speakIfRinging(announcer, speech, contact);
			}
		}
	}
