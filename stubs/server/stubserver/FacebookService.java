/*
 * Part of the stand-in server: the calls of the Facebook SDK stand-in (stubs/java/.../SNS/Facebook;
 * host graph.facebook.com). Errors are 400 with {"error":{"type","message"}}.
 *   POST /oauth/access_token            username, password -> {"access_token","expires_in"}
 *   GET  /me                            access_token -> {"id","name"}
 *   POST /method/photos.upload          access_token, caption; the picture is the octet-stream body -> {"pid"}
 *                                       (photo kept under records/facebook/)
 *   POST /method/auth.expireSession     access_token -> true; the token is no longer valid
 */
package stubserver;

import java.io.IOException;

final class FacebookService implements StubServer.Route {
	@Override
	public void handle(StubServer.Request request) throws IOException {
		if (request.path.equals("/oauth/access_token")) {
			String name = request.param("username");
			if (!SnsAccounts.check(name, request.param("password"))) {
				error(request, "Invalid username or password");
				return;
			}
			// expires_in is fixed here; Facebook gives each token's remaining lifetime.
			request.reply(200, "application/json", "{\"access_token\":" + SnsAccounts.json(SnsAccounts.issue("fb", name))
					+ ",\"expires_in\":5183999}");
			return;
		}
		String token = request.param("access_token");
		String name = SnsAccounts.owner(token);
		if (name == null) {
			error(request, "Invalid OAuth access token.");
		} else if (request.path.equals("/me")) {
			// The id is the name's hash with the sign bit cleared, so it stays the same for a
			// name; Facebook ids are not taken from names.
			request.reply(200, "application/json", "{\"id\":\"" + (name.hashCode() & 0x7fffffff) + "\",\"name\":" + SnsAccounts.json(name) + "}");
		} else if (request.path.equals("/method/photos.upload")) {
			if (request.body.length == 0 || !"application/octet-stream".equals(request.exchange.getRequestHeaders().getFirst("Content-Type"))) {
				error(request, "No picture");
				return;
			}
			int n = SnsAccounts.storePost("facebook", name, request.body, request.param("caption"));
			request.reply(200, "application/json", "{\"pid\":\"" + n + "\"}");
		} else if (request.path.equals("/method/auth.expireSession")) {
			SnsAccounts.revoke(token);
			request.reply(200, "application/json", "true");
		} else {
			error(request, "Unknown path components: " + request.path);
		}
	}

	private static void error(StubServer.Request request, String message) throws IOException {
		request.reply(400, "application/json", "{\"error\":{\"type\":\"OAuthException\",\"message\":" + SnsAccounts.json(message) + "}}");
	}
}
