/*
 * Compile-time constants for the kpns push client; all are static final, so changing one means
 * recompiling the code that reads it.
 */
package com.eltarix.PuddingCamera.kpns.config;

public final class Config {

	public static final String appid = "1001";
	public static final String rt = "j";
	public static final String packageName = "com.eltarix.PuddingCamera";



	// kpns key value
	public static final String keyValue = "pudding-kpns-key";


	public static final boolean isDebug = false;

	// kpns server type
	public static final int kpnsServerType = 0;

	public static final String v = "1";

}
