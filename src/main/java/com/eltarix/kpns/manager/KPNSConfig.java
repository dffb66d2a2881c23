/*
 * Holds the push client's settings and connection details as mutable static fields, so every class
 * in the process shares one copy. The String fields are null until assigned, and only
 * isServiceAlive is volatile.
 */
package com.eltarix.kpns.manager;

/**
 * The push client's run-time state, shared by the service, the manager and the channel handler.
 */
public class KPNSConfig {
	public static String packageName;
	public static boolean isDebug = false;
	public static String appId;

	// AES(device id) sent to the registry as dfid
	public static String dfid;

	// the device id the registry assigned, and the push server it handed out
	public static String did;
	public static String host;
	public static int port;

	// cleared by closeNetwork so that a closed channel is not reconnected
	public static volatile boolean isServiceAlive = false;

	// keepalive period in minutes, also sent to the push server on eRegisterCon
	public static int heartBeatTime = 28;

	// trans id of the next eAlive
	public static int transId = 0;
}
