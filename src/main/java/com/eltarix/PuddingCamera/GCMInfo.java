package com.eltarix.PuddingCamera;

/** The GCM registration id this device was given, once onRegistered has run. */
final class GCMInfo {
	static String REG_ID;

	private GCMInfo() {
	}
}
