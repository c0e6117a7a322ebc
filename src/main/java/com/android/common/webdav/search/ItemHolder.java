package com.android.common.webdav.search;

import java.util.ArrayList;

public final class ItemHolder {

	private ArrayList<Slot> items;
	private int index;

	/**
	 * Returns the slot at index; ArrayList.get throws when index is out of range.
	 */
	public final Slot current() {
		return items.get(index);
	}

	public final class Slot {
		public int position;
		public Boolean selected;
	}
}
