/*
 * Stand-in for the push registry, the push API and the app server's push registration (part of
 * the stub server). The registry gives each device (dfid, its AES-encrypted id) a device id and
 * hands out the push server (PushServer); the push API keeps device and group registrations; the
 * app server keeps the device ids it was sent. Apps and their keys: data/push/apps.properties.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class PushRegistry {
	static final Properties APPS = new Properties();
	/** dfid -> did, and did -> appid, as assigned. */
	static final Map<String, String> DIDS = new ConcurrentHashMap<String, String>();
	static final Map<String, String> APP_OF_DID = new ConcurrentHashMap<String, String>();

	static void register() {
		try (Reader in = Files.newBufferedReader(StubServer.DATA.resolve("push/apps.properties"))) {
			APPS.load(in);
			PushServer.start(Integer.parseInt(APPS.getProperty("pps.port")));
		} catch (Exception e) {
			throw new IllegalStateException("push stand-in: " + e, e);
		}
		for (String prefix : new String[] { "", "dev.", "test.", "aws-" }) {
			StubServer.route(prefix + "registry.example", "/api/deviceRegister.php", PushRegistry::deviceId);
			StubServer.route(prefix + "push.example", "/device/", PushRegistry::api);
			StubServer.route(prefix + "push.example", "/group/", PushRegistry::api);
		}
		StubServer.route("api.photoapp.example", "/app/registerpush.do", PushRegistry::appServer);
	}

	/** POST dfid, appid (ppsid, pdt): {"result":"0","ppsInfo":{"did","host","port"}}. */
	static void deviceId(StubServer.Request r) throws IOException {
		String appid = r.param("appid");
		String device = decrypt(appid, r.param("dfid"));
		if (device == null) {
			StubServer.record("push-registry.txt", "refused appid=" + appid + " dfid=" + r.param("dfid"));
			r.reply(200, "application/json", "{\"result\":\"1\"}");
			return;
		}
		String did = DIDS.computeIfAbsent(r.param("dfid"), k -> UUID.randomUUID().toString().replace("-", ""));
		APP_OF_DID.put(did, appid);
		StubServer.record("push-registry.txt", "appid=" + appid + " device=" + device + " did=" + did);
		JsonObject pps = new JsonObject();
		pps.addProperty("did", did);
		pps.addProperty("host", APPS.getProperty("pps.host"));
		pps.addProperty("port", Integer.parseInt(APPS.getProperty("pps.port")));
		JsonObject reply = new JsonObject();
		reply.addProperty("result", "0");
		reply.add("ppsInfo", pps);
		r.reply(200, "application/json", reply.toString());
	}

	/** POST aid, v, rt, ed=AES(JSON with dt, and g for groups): {"msg":"success"} or {"msg":"fail","E":…}. */
	static void api(StubServer.Request r) throws IOException {
		String plain = decrypt(r.param("aid"), r.param("ed"));
		String error = null;
		if (plain == null) {
			error = "unknown app or undecryptable ed";
		} else {
			JsonObject ed = JsonParser.parseString(plain).getAsJsonObject();
			String dt = ed.has("dt") ? ed.get("dt").getAsString() : "";
			if (!APP_OF_DID.containsKey(dt)) {
				error = "unknown device " + dt;
			} else {
				StubServer.record("push-api.txt", r.path + " aid=" + r.param("aid") + " " + plain);
			}
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("msg", error == null ? "success" : "fail");
		if (error != null) {
			reply.addProperty("E", error);
			StubServer.record("push-api.txt", r.path + " failed: " + error);
		}
		r.reply(200, "application/json", reply.toString());
	}

	/** GET registerpush.do?…&dt=&language=&timezone=&os=&appVersion=: the app server keeps the device id. */
	static void appServer(StubServer.Request r) throws IOException {
		String dt = r.param("dt");
		boolean ok = dt != null && !dt.isEmpty() && !"null".equals(dt);
		if (ok) {
			StubServer.record("push-appserver.txt", "dt=" + dt + " os=" + r.param("os") + " language="
					+ r.param("language") + " timezone=" + r.param("timezone") + " appVersion=" + r.param("appVersion"));
		}
		r.reply(200, "application/json", ok ? "{\"rtCode\":\"0x0200\"}" : "{\"rtCode\":\"0x0400\"}");
	}

	static Cipher cipher(String appid, int mode) throws Exception {
		String key = APPS.getProperty(appid + ".key");
		if (key == null) {
			throw new IllegalArgumentException("unknown app " + appid);
		}
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		return cipher;
	}

	static String decrypt(String appid, String base64) {
		try {
			return new String(cipher(appid, Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(base64)),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	static String encrypt(String appid, String plain) throws Exception {
		return Base64.getEncoder().encodeToString(
				cipher(appid, Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}
}
