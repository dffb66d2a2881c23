/*
 * Stand-in for the app notice query (api.photoapp.example/app/api/searchAppNotice.json). The
 * notice is the JSON object in the data file notice.json (appVersion, noticeNo, type, appUrl,
 * content, contentEn, contentsJa, endDate, newAppVersion); it is answered as
 * {"rtCode":"0x0200","data":<notice>}. With no such file there is no notice: rtCode 0x0404.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class NoticeService implements StubServer.Route {
	static void register() {
		StubServer.route("api.photoapp.example", "/app/api/searchAppNotice.json", new NoticeService());
	}

	@Override
	public void handle(StubServer.Request request) throws IOException {
		File notice = StubServer.dataFile("notice.json");
		if (!notice.isFile()) {
			request.reply(200, "application/json", "{\"rtCode\":\"0x0404\"}");
			return;
		}
		String data = new String(Files.readAllBytes(notice.toPath()), StandardCharsets.UTF_8).trim();
		request.reply(200, "application/json", "{\"rtCode\":\"0x0200\",\"data\":" + data + "}");
	}
}
