package com.seldania.headset.activities;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import com.seldania.headset.speech.TtsHolder;

final class TtsInitListener implements TextToSpeech.OnInitListener {
	final CheckTTSAvailableActivity activity;
	final TtsHolder tts;

	TtsInitListener(final CheckTTSAvailableActivity activity, final TtsHolder tts) {
		this.activity = activity;
		this.tts = tts;
	}

		@Override
		public final void onInit(final int status) {
			boolean isAvailable = status == TextToSpeech.SUCCESS;
			activity.setResult(isAvailable ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
			// The engine was only needed for the check, so it is shut down at once, whatever its
			// status.
			tts.getSpeech().shutdown();
			activity.finish();
		}
	}
