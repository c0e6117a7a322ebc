/*
 * Tallies queued navigation markers: push records a string, and netCount turns the pending list
 * into a net step count and empties it. All three methods lock the instance, so counting and
 * clearing happen as one step against concurrent pushes.
 */
package com.android.common.Util.counter;

import java.util.LinkedList;

public final class NavigationCounter {
	
	private final String nextMarker = "next";
	
	private final String prevMarker = "prev";
	
	private LinkedList<String> items = null;
	
	public NavigationCounter() {
		items = new LinkedList<String> ();
	}
	
	public synchronized final void push(String markString) {
		items.add(markString);
	}
	
	/**
	 * Example: pushes of "next", "next", "prev" and any other text give 1. The list is then
	 * cleared, so the next call counts only later pushes.
	 */
	public synchronized final int netCount() {
		int cursorCounter = 0;
		if(items.size() != 0) {
			for(String fetchedString : items) {
				if(fetchedString.equals(nextMarker)) {
					cursorCounter ++;
				} else if(fetchedString.equals(prevMarker)) {
					cursorCounter --;
				}
			}
			items.clear();
		}
		
		return cursorCounter;
	}
	
	public synchronized final int size() {
		return items.size();
	}
}
