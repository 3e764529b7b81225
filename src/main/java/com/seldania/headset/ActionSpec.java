/*
 * Holds a name, a map of values keyed by headset side and a list of items, all set once at
 * construction; getForSide looks a side up in that map.
 */
package com.seldania.headset;

import java.util.List;
import java.util.Map;

final class ActionSpec {
	private String name;
	private Map options;
	private List items;

    public ActionSpec(String name, Map options, List items) {
		this.name = name;
		this.options = options;
        this.items = items;
	}

    public final Object getForSide(HeadsetSide side) {
        return options.get(side);
	}

	public final String getName() {
		return name;
	}

    public final List getItems() {
		return items;
	}
}
