/*
 * Two process-wide busy-wait locks, A and B, each held as a volatile flag that acquire sets and
 * release clears. Each acquire must be paired with a release, or later acquirers spin forever.
 */
package com.android.common.Util.lock;

public final class SpinLocks {
	
	public static volatile boolean lockedA = false;
	public static volatile boolean lockedB = false;
	public static boolean lockedC = false;
	public static boolean lockedD = false;
	
	static boolean flagE = false;
	
	static long timestamp = 0;
	
	public static void acquireA() {
		while(true) {
			// The test and set both run inside the class monitor, so two threads cannot both see
			// false and take the flag. The monitor is let go between tries.
			synchronized(SpinLocks.class) {
				if(!SpinLocks.lockedA) {
			    	SpinLocks.lockedA = true;
					return;
				}
			}
		}
	}
	
	public static void releaseA() {
		SpinLocks.lockedA = false;
	}
	
	public static void acquireB() {
		while(true) {
			synchronized(SpinLocks.class) {
				if(!SpinLocks.lockedB) {
			    	SpinLocks.lockedB = true;
					return;
				}
			}
		}
	}
	
	public static void releaseB() {
		SpinLocks.lockedB = false;
	}
}
