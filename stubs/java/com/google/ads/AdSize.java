/*
 * Stand-in for the ads SDK's banner sizes, AdSize, which no registry serves: BANNER is the
 * portrait banner, IAB_BANNER the landscape one, in dp.
 */
package com.google.ads;

/**
 * Has no getWidth or getHeight, unlike the SDK.
 */
public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize IAB_BANNER = new AdSize(468, 60);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
