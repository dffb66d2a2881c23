/*
 * Stand-in for the app's own photo service, which the other version's pager, login and upload
 * queue call (AppConfig.apiBaseUrl: http://api.photoapp.example/camera/). Written for this
 * project from the app's requests:
 *   GET  login              the login page (a form posting id and password back here)
 *   POST login              checks the account in accounts.txt ("name password" a line, shared
 *                           with the SNS stand-ins); a match is sent on to
 *                           login/result?pud_id=..&pud_nic=..&login_info=.. (the app reads that
 *                           address), a miss gets the page again with an alert
 *   GET  writer?action=N    the writer page: its complete() hands the text, the view setting and
 *                           (to send, N=1) the chosen services to the app's "android" bridge
 *   POST upload.json        multipart "file" plus apikey, svckey, contents, viewAuth, ckInfo:
 *                           keeps the photo as records/photoservice/<postNo>.jpg and answers
 *                           {"postNo":..,"fileUrl":..}
 *   POST post.json          apikey, svckey, pudId, postNo, contents, ckInfo: posts the text for
 *                           a kept photo (recorded in records/photoservice-posts.txt)
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

final class PhotoService implements StubServer.Route {
	static final String BASE = "http://api.photoapp.example/camera/";
	private static final Path PHOTOS = StubServer.RECORDS.resolve("photoservice");

	@Override
	public void handle(StubServer.Request request) throws IOException {
		String page = request.path.substring("/camera/".length());
		if (page.equals("login") && request.method.equals("POST")) {
			login(request);
		} else if (page.equals("login")) {
			request.reply(200, "text/html; charset=utf-8", loginPage(""));
		} else if (page.equals("writer")) {
			request.reply(200, "text/html; charset=utf-8", writerPage("1".equals(request.param("action"))));
		} else if (page.equals("upload.json") && request.method.equals("POST")) {
			upload(request);
		} else if (page.equals("post.json") && request.method.equals("POST")) {
			post(request);
		} else {
			request.reply(404, "text/plain", "no such page: " + page);
		}
	}

	private static void login(StubServer.Request request) throws IOException {
		String id = request.param("id");
		List<String> accounts = Files.readAllLines(StubServer.dataFile("accounts.txt").toPath(), StandardCharsets.UTF_8);
		for (int i = 0; i < accounts.size(); i++) {
			String[] account = accounts.get(i).trim().split("\\s+");
			if (account.length == 2 && account[0].equals(id) && account[1].equals(request.param("password"))) {
				String token = UUID.randomUUID().toString().replace("-", "");
				StubServer.record("photoservice-logins.txt", token + " " + id);
				request.exchange.getResponseHeaders().set("Location",
						BASE + "login/result?pud_id=" + (1000 + i) + "&pud_nic=" + id + "&login_info=" + token);
				request.reply(302, "text/plain", "");
				return;
			}
		}
		request.reply(200, "text/html; charset=utf-8", loginPage("<script>alert('Wrong ID or password.');</script>"));
	}

	private static String loginPage(String extra) {
		return "<html><body>" + extra + "<form method='post' action='" + BASE + "login'>"
				+ "<input name='id'><input name='password' type='password'><input type='submit' value='Log in'>"
				+ "</form></body></html>";
	}

	private static String writerPage(boolean send) {
		return "<html><body><textarea id='text'></textarea>"
				+ "<select id='auth'><option value='1'>Public</option><option value='0'>Private</option></select>"
				+ (send ? "<label><input type='checkbox' name='sns' value='facebook'>Facebook</label>"
						+ "<label><input type='checkbox' name='sns' value='twitter'>Twitter</label>" : "")
				+ "<script>function complete() {"
				+ " var ck = []; var boxes = document.getElementsByName('sns');"
				+ " for (var i = 0; i < boxes.length; i++) if (boxes[i].checked) ck.push(boxes[i].value);"
				+ " android.getViewAuth(document.getElementById('auth').value);"
				+ (send ? " android.getCk(ck.join(','));" : "")
				+ " android.getMessage(document.getElementById('text').value); }</script></body></html>";
	}

	private static void upload(StubServer.Request request) throws IOException {
		Multipart form = new Multipart(request);
		byte[] photo = form.get("file");
		if (photo == null || photo.length == 0 || form.text("apikey") == null) {
			request.reply(400, "application/json", "{\"error\":\"a photo and the api key are needed\"}");
			return;
		}
		synchronized (PhotoService.class) {
			Files.createDirectories(PHOTOS);
			String postNo;
			try (java.util.stream.Stream<Path> kept = Files.list(PHOTOS)) {
				postNo = Long.toString(1 + kept.count());
			}
			Files.write(PHOTOS.resolve(postNo + ".jpg"), photo);
			StubServer.record("photoservice-posts.txt", postNo + " upload " + form.text("ckInfo") + " " + form.text("contents"));
			request.reply(200, "application/json", "{\"postNo\":\"" + postNo + "\",\"fileUrl\":\"http://www.photoshare.example/photos/"
					+ postNo + "\"}");
		}
	}

	private static void post(StubServer.Request request) throws IOException {
		String postNo = request.param("postNo");
		if (postNo == null || !postNo.matches("\\d+") || !Files.exists(PHOTOS.resolve(postNo + ".jpg"))) {
			request.reply(404, "application/json", "{\"error\":\"no such post\"}");
			return;
		}
		StubServer.record("photoservice-posts.txt", postNo + " post " + request.param("pudId") + " " + request.param("ckInfo") + " "
				+ request.param("contents"));
		request.reply(200, "application/json", "{\"result\":\"ok\",\"postNo\":\"" + postNo + "\"}");
	}

	/** The parts of a multipart/form-data body, by field name. */
	static final class Multipart {
		private final java.util.Map<String, byte[]> parts = new java.util.HashMap<String, byte[]>();

		Multipart(StubServer.Request request) {
			String type = request.exchange.getRequestHeaders().getFirst("Content-Type");
			int at = type == null ? -1 : type.indexOf("boundary=");
			if (at < 0) {
				return;
			}
			byte[] delimiter = ("\r\n--" + type.substring(at + 9).replace("\"", "").split(";")[0]).getBytes(StandardCharsets.ISO_8859_1);
			byte[] body = new byte[request.body.length + 2];
			body[0] = '\r';
			body[1] = '\n';
			System.arraycopy(request.body, 0, body, 2, request.body.length);
			int start = indexOf(body, delimiter, 0);
			while (start >= 0) {
				int headersStart = start + delimiter.length + 2;
				int end = indexOf(body, delimiter, headersStart);
				int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
				if (end < 0 || headersEnd < 0 || headersEnd > end) {
					break;
				}
				String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
				int name = headers.indexOf("name=\"");
				if (name >= 0) {
					String field = headers.substring(name + 6, headers.indexOf('"', name + 6));
					parts.put(field, java.util.Arrays.copyOfRange(body, headersEnd + 4, end));
				}
				start = end;
			}
		}

		byte[] get(String name) {
			return parts.get(name);
		}

		String text(String name) {
			byte[] value = parts.get(name);
			return value == null ? null : new String(value, StandardCharsets.UTF_8);
		}

		private static int indexOf(byte[] data, byte[] pattern, int from) {
			outer: for (int i = from; i <= data.length - pattern.length; i++) {
				for (int j = 0; j < pattern.length; j++) {
					if (data[i + j] != pattern[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}
	}
}
