package com.seldania.headset.activities;

import com.seldania.headset.ReceiverItem;

import java.util.Comparator;

final class MusicAppNameComparator implements Comparator {
	final ChooseAppLoadTask task;

	MusicAppNameComparator(final ChooseAppLoadTask task) {
		this.task = task;
	}

	@Override
	public final int compare(Object arg0, Object arg1) {
		ReceiverItem o1 = (ReceiverItem) arg0;
		ReceiverItem o2 = (ReceiverItem) arg1;
		// Labels are compared case-insensitively, and a null label throws a NullPointerException.
		return o1.getLabel().compareToIgnoreCase(
				o2.getLabel());
	}
}
