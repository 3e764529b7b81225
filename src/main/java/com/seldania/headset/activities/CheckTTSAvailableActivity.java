/*
 * Starts an engine only to have TtsInitListener react to its initialisation.
 */
package com.seldania.headset.activities;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.seldania.headset.speech.TtsHolder;

/**
 * Checks whether text to speech is available.
 */
public class CheckTTSAvailableActivity
	extends Activity

{
	@Override
	public void onCreate(final Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		TtsHolder holder = new TtsHolder();
		TextToSpeech tts =
			new TextToSpeech(this, new TtsInitListener(this, holder));

		// Stored right after construction, so TtsInitListener can fetch the engine from the holder
		// once init reports.
		holder.setSpeech(tts);
		}
	}
