package com.seldania.headset.speech;

import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import com.seldania.headset.Profile;
import com.seldania.headset.ProfileStore;

import java.util.HashMap;

/**
 * Speaks the chosen profile once TTS is initialized.
 */
final class ProfileInitListener
	implements TextToSpeech.OnInitListener

{
	final ProfileSpeaker announcer;
	final TtsHolder holder; // gives access to the speech engine once it is initialized


	ProfileInitListener(final ProfileSpeaker announcer, final TtsHolder holder)
		{
		super();
		this.announcer = announcer;
		this.holder = holder;
		}

	/**
	 * Speaks the chosen profile's label on the music stream. If initialisation fails it stays
	 * silent and shows no toast, unlike the time and caller speakers, and releases the engine.
	 */
	@Override
	public final void onInit(int status)
		{
		if (status == TextToSpeech.SUCCESS)
			{
			TextToSpeech speech = holder.getSpeech();
			Profile profile =
				new ProfileStore(
					announcer.getContext())
					.getChosenProfile();

			HashMap<String, String> sayParam = new HashMap<String, String>();
			sayParam.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "sayCurrentProfile");
			sayParam.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
			// The listener is set before speak, so even a very short utterance is reported and the
			// engine shut down.
			TextToSpeech.OnUtteranceCompletedListener listener = new ProfileUtteranceListener(this, speech);
			speech.setOnUtteranceCompletedListener(listener);
			speech.speak(profile.getDisplayLabel(), TextToSpeech.QUEUE_FLUSH, sayParam);
			}
		else
			{
			holder.getSpeech().shutdown();
			}
		}
	}
