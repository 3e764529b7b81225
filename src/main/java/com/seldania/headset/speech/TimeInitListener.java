/*
 * Init callback for TimeSpeaker's engine. On success it formats the current time with the center
 * profile's TimeFormat and speaks it on the music stream. On failure it shows the missing-engine
 * toast and releases the engine.
 */
package com.seldania.headset.speech;

import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import com.seldania.headset.HeadsetSide;
import com.seldania.headset.ProfileStore;
import com.seldania.headset.TimeFormat;

import java.util.HashMap;
import java.util.Locale;

final class TimeInitListener
	implements TextToSpeech.OnInitListener

{
	final TimeSpeaker announcer;
	final TtsHolder holder;


	TimeInitListener(final TimeSpeaker announcer, final TtsHolder holder)
		{
		super();
		this.announcer = announcer;
		this.holder = holder;
		}

	@Override
	public final void onInit(int status)
		{
		if (status != TextToSpeech.SUCCESS)
			{
			// no speech for you
			announcer.showTtsMissing();
			holder.getSpeech().shutdown();
			}
		else
			{
			TextToSpeech speech = holder.getSpeech();
			// The engine's language may be null, in which case the device default locale is used
			// for formatting.
			Locale loc = speech.getLanguage();
			TimeFormat format =
				TimeFormat.load(
						new ProfileStore(announcer.getContext()).createSession(HeadsetSide.center));
			String timeToSay = format.formatTime(loc == null ? Locale.getDefault() : loc);

			HashMap<String, String> sayParam = new HashMap<String, String>();
			// TimeUtteranceListener shuts the engine down only for this exact id.
			sayParam.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "sayCurrentTime");
			sayParam.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
			TextToSpeech.OnUtteranceCompletedListener listener = new TimeUtteranceListener(this, speech);
			// The listener is attached before speak, so even a very short utterance triggers the
			// shutdown.
			speech.setOnUtteranceCompletedListener(listener);
			// QUEUE_FLUSH drops anything still queued on this engine before speaking.
			speech.speak(timeToSay, TextToSpeech.QUEUE_FLUSH, sayParam);
			}
		}
	}
