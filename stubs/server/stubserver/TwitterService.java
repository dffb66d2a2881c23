/*
 * Part of the stand-in server: the Twitter calls that twitter4j makes for the app (host
 * api.twitter.com; twitter4j is pointed here by the twitter4j.* system properties in pom.xml).
 *   POST /oauth/access_token               xAuth: x_auth_username, x_auth_password -> token, secret
 *   POST /1.1/friendships/create.json      screen_name -> the followed user (kept in records/twitter-follows.txt)
 *   POST /1.1/statuses/update_with_media.json   multipart status + media[] -> the status (photo kept under records/twitter/)
 * A wrong password, or a call without an issued token, gets 401. OAuth signatures are not checked.
 */
package stubserver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TwitterService implements StubServer.Route {
	private static final Pattern TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");

	@Override
	public void handle(StubServer.Request request) throws IOException {
		if (request.path.equals("/oauth/access_token")) {
			String name = request.param("x_auth_username");
			if (!SnsAccounts.check(name, request.param("x_auth_password"))) {
				request.reply(401, "text/plain", "Invalid user name or password");
				return;
			}
			String token = SnsAccounts.issue("tw", name);
			request.reply(200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=" + token.hashCode()
					+ "&user_id=" + id(name) + "&screen_name=" + name);
			return;
		}
		String auth = request.exchange.getRequestHeaders().getFirst("Authorization");
		Matcher m = TOKEN.matcher(auth == null ? "" : auth);
		String name = m.find() ? SnsAccounts.owner(StubServer.decode(m.group(1))) : null;
		if (name == null) {
			request.reply(401, "application/json", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
		} else if (request.path.equals("/1.1/friendships/create.json")) {
			String followed = request.param("screen_name");
			StubServer.record("twitter-follows.txt", name + " " + followed);
			request.reply(200, "application/json", user(followed));
		} else if (request.path.equals("/1.1/statuses/update_with_media.json")) {
			Map<String, byte[]> parts = SnsAccounts.parts(request);
			byte[] media = parts.get("media[]");
			String status = SnsAccounts.text(parts, "status");
			if (media == null || media.length == 0) {
				request.reply(400, "application/json", "{\"errors\":[{\"code\":324,\"message\":\"No media.\"}]}");
				return;
			}
			int n = SnsAccounts.storePost("twitter", name, media, status);
			request.reply(200, "application/json", "{\"id\":" + n + ",\"text\":" + SnsAccounts.json(status == null ? "" : status)
					+ ",\"created_at\":\"" + new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date())
					+ "\",\"user\":" + user(name) + "}");
		} else {
			request.reply(404, "application/json", "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}");
		}
	}

	private static long id(String name) {
		return name.replace("@", "").hashCode() & 0x7fffffffL;
	}

	private static String user(String name) {
		String screen = name.replace("@", "");
		return "{\"id\":" + id(screen) + ",\"screen_name\":" + SnsAccounts.json(screen) + ",\"name\":" + SnsAccounts.json(screen) + "}";
	}
}
