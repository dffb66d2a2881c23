/*
 * Part of the stand-in server: what the Twitter, Tumblr and Facebook stand-ins share. The accounts
 * (data/accounts.txt, one "name password" a line), the tokens issued to them (kept while the server
 * runs), a multipart/form-data reader, and the store of posted photos: each post is
 * records/<service>/<n>.jpg with <n>.txt beside it, whose first line is the account and the rest
 * the caption.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class SnsAccounts {
	private static final Map<String, String> TOKENS = new ConcurrentHashMap<String, String>();

	private SnsAccounts() {
	}

	/** True when the account exists and the password is its own. */
	static boolean check(String name, String password) throws IOException {
		if (name == null || password == null) {
			return false;
		}
		List<String> lines = Files.readAllLines(StubServer.DATA.resolve("accounts.txt"), StandardCharsets.UTF_8);
		for (String line : lines) {
			String[] parts = line.trim().split("\\s+");
			if (parts.length == 2 && parts[0].equals(name) && parts[1].equals(password)) {
				return true;
			}
		}
		return false;
	}

	/** A new token for a checked account. */
	static String issue(String service, String name) {
		String token = service + "-" + UUID.randomUUID().toString().replace("-", "");
		TOKENS.put(token, name);
		return token;
	}

	/** The account a token stands for, or null. */
	static String owner(String token) {
		return token == null ? null : TOKENS.get(token);
	}

	static void revoke(String token) {
		if (token != null) {
			TOKENS.remove(token);
		}
	}

	/** Stores one posted photo and its caption; returns its number. */
	static synchronized int storePost(String service, String name, byte[] photo, String caption) throws IOException {
		Path dir = Files.createDirectories(StubServer.RECORDS.resolve(service));
		int n = 1;
		while (Files.exists(dir.resolve(n + ".jpg"))) {
			n++;
		}
		Files.write(dir.resolve(n + ".jpg"), photo);
		Files.write(dir.resolve(n + ".txt"), (name + "\n" + (caption == null ? "" : caption)).getBytes(StandardCharsets.UTF_8));
		return n;
	}

	/** The parts of a multipart/form-data body by field name; empty for any other body. */
	static Map<String, byte[]> parts(StubServer.Request request) {
		Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
		String type = request.exchange.getRequestHeaders().getFirst("Content-Type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0 || !type.startsWith("multipart/form-data")) {
			return parts;
		}
		String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] body = request.body;
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length + 2;
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headerEnd > 0 && headerEnd < next) {
				String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
				int nameAt = headers.indexOf("name=\"");
				if (nameAt >= 0) {
					String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
					parts.put(name, Arrays.copyOfRange(body, headerEnd + 4, next - 2));
				}
			}
			pos = next;
		}
		return parts;
	}

	static String text(Map<String, byte[]> parts, String name) {
		byte[] value = parts.get(name);
		return value == null ? null : new String(value, StandardCharsets.UTF_8);
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static String json(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + "\"";
	}
}
