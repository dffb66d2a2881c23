/*
 * Timer job that reopens the push connection through KPNSManager with the handler's context. It
 * skips the attempt when the service is no longer alive or a connection is already up, and a
 * failed attempt is only logged.
 */
package com.eltarix.kpns.netty;

import com.eltarix.kpns.manager.KPNSConfig;
import com.eltarix.kpns.manager.KPNSManager;
import com.eltarix.kpns.manager.util.KPNSLog;

/**
 * Opens a new connection to the push server that the closed channel was on, unless the service
 * has been stopped meanwhile.
 */
class ReconnectTask extends java.util.TimerTask {
	private final KPNSClientHandler handler;

	ReconnectTask(KPNSClientHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		if (!KPNSConfig.isServiceAlive || KPNSManager.isConnected())
			return;
		try {
			KPNSManager.openNetwork(handler.context);
		} catch (Exception e) {
			KPNSLog.debug('e', "ReconnectTask -> " + e);
		}
	}
}
