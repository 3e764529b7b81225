/*
 * Orders ReceiverItem entries by label, ignoring case, so a chooser list comes out alphabetical.
 */
package com.seldania.headset.activities;

import com.seldania.headset.ReceiverItem;

import java.util.Comparator;

final class AppLabelComparator implements Comparator {
	final ChooseAppLoadTask task;

	AppLabelComparator(final ChooseAppLoadTask task) {
		this.task = task;
	}

	@Override
	public final int compare(Object first, Object second) {
		ReceiverItem o1 = (ReceiverItem) first;
		ReceiverItem o2 = (ReceiverItem) second;
		// Both arguments are cast, so an element that is not a ReceiverItem throws
		// ClassCastException; "Apple" and "apple" compare equal.
		return o1.getLabel().compareToIgnoreCase(
				o2.getLabel());
	}
}
