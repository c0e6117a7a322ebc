/*
 * Keeps a list of Slot entries and returns the one at index, which starts at 0; the list begins
 * with one selected slot.
 */
package com.android.common.webdav.search;

import java.util.ArrayList;

public final class ItemHolder {

	private ArrayList<Slot> items;
	private int index;

	/** One slot: by name (position 0), ascending. */
	public ItemHolder() {
		Slot slot = new Slot();
		slot.selected = Boolean.TRUE;
		items = new ArrayList<Slot>();
		items.add(slot);
	}

	public final Slot current() {
		return items.get(index);
	}

	public final class Slot {
		public int position;
		public Boolean selected;
	}
}
