package com.android.common.Util.lock;

public final class SpinLocks {
	
	public static boolean lockedA = false;
	public static boolean lockedB = false;
	public static boolean lockedC = false;
	public static boolean lockedD = false;
	
	static boolean flagE = false;
	
	static long timestamp = 0;
	
	/**
	 * Busy-waits until lockedA is false, then sets it; releaseA clears it. B pairs the same way.
	 */
	public static void acquireA() {
		while(SpinLocks.lockedA){}; 
    	SpinLocks.lockedA = true;
	}
	
	public static void releaseA() {
		SpinLocks.lockedA = false;
	}
	
	public static void acquireB() {
		while(SpinLocks.lockedB){}; 
    	SpinLocks.lockedB = true;
	}
	
	public static void releaseB() {
		SpinLocks.lockedB = false;
	}
}
