package com.seldania.headset.speech;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import com.seldania.headset.services.HeadsetControllerService;

import java.util.HashMap;

/**
 * Reads out the caller name while the phone is ringing and a wired headset is plugged in.
 */
public final class CallAwareSpeaker
	extends BaseSpeaker

{
	final TelephonyManager telephonyManager;
	final AudioManager audioManager;


	public CallAwareSpeaker(final Context context)
		{
		super(context);
		telephonyManager =
			(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		audioManager =
			(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		}

	/**
	 * Speaks the contact on the voice call stream while the phone rings and a headset is plugged in, and
	 * installs a listener that calls back here when the utterance ends, so it repeats. Otherwise
	 * it stops and shuts down the engine, which then cannot be used again.
	 */
	static void speakIfRinging(final CallAwareSpeaker announcer,
							   final TextToSpeech speech,
							   final String contact)
		{
		if (isRinging(announcer.telephonyManager.getCallState()) && HeadsetControllerService.headsetState.isWiredHeadsetOn(announcer.audioManager))
			{
			HashMap<String, String> sayParam = new HashMap<String, String>();
			sayParam.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "callerName");
			// The stream is passed as a string because the parameter map only holds strings.
			sayParam.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_VOICE_CALL));
			TextToSpeech.OnUtteranceCompletedListener listener = new CallerNameUtteranceListener(announcer, speech, contact);
			// The listener is set before speak so that the completion of this utterance is always
			// reported.
			speech.setOnUtteranceCompletedListener(listener);
			speech.speak(contact, TextToSpeech.QUEUE_FLUSH, sayParam);
			}
		else
			{
			// nothing to announce any more
			speech.stop();
			speech.shutdown();
			}
		}

	static boolean isRinging(int callState)
		{
		return callState == TelephonyManager.CALL_STATE_RINGING;
		}

	/**
	 * Each call creates a fresh engine, and that engine is shut down once the phone stops ringing.
	 */
	public final void speak(final String contact)
		{
		/*
		 * the init listener needs the TextToSpeech object, but that object can
		 * only be created with the listener, so it is handed over in a holder.
		 */
		TtsHolder holder = new TtsHolder();
		CallSpeakerInitListener initListener =
			new CallSpeakerInitListener(this, holder, contact);
		TextToSpeech speech = new TextToSpeech(getContext(), initListener);

		// The holder is filled only after the constructor returns. This relies on onInit arriving
		// later, otherwise getSpeech would find no engine yet.
		holder.setSpeech(speech);
		}
	}
