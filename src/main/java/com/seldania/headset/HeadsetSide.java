/*
 * Headset sides, each with a prefix for preference keys; center adds none.
 */
package com.seldania.headset;

public enum HeadsetSide {
	left("left_"),
	center(""),
	right("right_");

	private String prefix;

	HeadsetSide(String prefix) {
		this.prefix = prefix;
	}

	public final String getPrefix() {
		return prefix;
	}
}
