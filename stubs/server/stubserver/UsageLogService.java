/*
 * Stand-in for the usage log collector (stats.portal.example/usagelog.html, and the logger's
 * default usagelog.example/usagelog.html). Each request's "log" value
 * (appId;deviceId;userInfo;action;param1;param2;) is appended as one line to the record usagelog.
 */
package stubserver;

import java.io.IOException;

final class UsageLogService implements StubServer.Route {
	static void register() {
		StubServer.route("stats.portal.example", "/usagelog.html", new UsageLogService());
		StubServer.route("usagelog.example", "/usagelog.html", new UsageLogService());
	}

	@Override
	public void handle(StubServer.Request request) throws IOException {
		String log = request.param("log");
		if (log == null) {
			request.reply(400, "text/plain", "no log");
			return;
		}
		StubServer.record("usagelog", log);
		request.reply(200, "text/plain", "OK");
	}
}
