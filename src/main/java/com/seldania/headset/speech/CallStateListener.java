package com.seldania.headset.speech;

import android.speech.tts.TextToSpeech;
import android.telephony.PhoneStateListener;

/**
 * Stops and releases the engine on any call state other than ringing, such as answered or ended,
 * and stops listening.
 */
final class CallStateListener
	extends PhoneStateListener
{
	final CallSpeakerInitListener initListener;
	final TextToSpeech speech;

	CallStateListener(CallSpeakerInitListener initListener,
			TextToSpeech speech)
		{
		super();
		this.initListener = initListener;
		this.speech = speech;
		}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) 
		{
		super.onCallStateChanged(state, incomingNumber);
		if (!CallAwareSpeaker.isRinging(state))
			{
			speech.stop();
			speech.shutdown();
			initListener.announcer.telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
			}
		}
	}
