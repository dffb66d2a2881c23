/*
 * Part of the stand-in server: the Tumblr API calls of the app's TumblrApi (host www.tumblr.com).
 *   POST /api/authenticate  email, password -> 200 XML with the user's tumblelog name, 403 if wrong
 *   POST /api/write         multipart email, password, type=photo, data, caption -> 201 and the post
 *                           id (photo kept under records/tumblr/), 403 if wrong, 400 without a photo
 */
package stubserver;

import java.io.IOException;
import java.util.Map;

final class TumblrService implements StubServer.Route {
	@Override
	public void handle(StubServer.Request request) throws IOException {
		Map<String, byte[]> parts = SnsAccounts.parts(request);
		String email = parts.isEmpty() ? request.param("email") : SnsAccounts.text(parts, "email");
		String password = parts.isEmpty() ? request.param("password") : SnsAccounts.text(parts, "password");
		if (!request.path.equals("/api/authenticate") && !request.path.equals("/api/write")) {
			request.reply(404, "text/plain", "Not found.");
		} else if (!SnsAccounts.check(email, password)) {
			request.reply(403, "text/plain", "Invalid credentials.");
		} else if (request.path.equals("/api/authenticate")) {
			String name = email.replaceFirst("@.*", "");
			request.reply(200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tumblr version=\"1.0\"><user can-upload-photos=\"1\"/>"
					+ "<tumblelog title=\"" + name + "\" name=\"" + name + "\" url=\"http://" + name + ".tumblr.com/\" is-primary=\"yes\"/></tumblr>");
		} else {
			byte[] data = parts.get("data");
			if (!"photo".equals(SnsAccounts.text(parts, "type")) || data == null || data.length == 0) {
				request.reply(400, "text/plain", "Post must have a photo.");
				return;
			}
			int n = SnsAccounts.storePost("tumblr", email, data, SnsAccounts.text(parts, "caption"));
			request.reply(201, "text/plain", Integer.toString(n));
		}
	}
}
