package com.seldania.headset.activities;

import android.speech.tts.TextToSpeech;

import com.seldania.headset.speech.TtsHolder;

final class TtsInitListener implements TextToSpeech.OnInitListener {
	final CheckTTSAvailableActivity activity;
	final TtsHolder tts;

	TtsInitListener(final CheckTTSAvailableActivity startActivity, final TtsHolder tts) {
		this.activity = startActivity;
		this.tts = tts;
	}

		@Override
		public final void onInit(final int status) {
			// 0 is TextToSpeech.SUCCESS; the result becomes RESULT_OK (-1) or RESULT_CANCELED (0).
			boolean isAvailable = status == 0;
			activity.setResult(isAvailable ? -1 : 0);
			// The engine was only needed for the check, so it is shut down at once, whatever its
			// status.
			tts.getSpeech().shutdown();
			activity.finish();
		}
	}
