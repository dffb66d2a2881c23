/*
 * Stand-in for the ads SDK's banner sizes (obfuscated name "f"), which no registry serves:
 * a is the portrait banner, c the landscape one, in dp.
 */
package com.google.ads;

public final class f {
	public static final f a = new f(320, 50);
	public static final f c = new f(468, 60);

	final int width;
	final int height;

	private f(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
