/*
 * Runs the push client end to end against a local server that logs what it receives as lines in
 * files under target/stub-server/records. Writing a file to target/stub-server/push-outbox makes
 * the server send a push or close a connection. Most tests call startAndConnect, which starts the
 * launcher and pumps started services and the main looper until push-server.txt logs an
 * eRegisterCon for the stored device id. They then drive the client through outbox files, control
 * intents, alarms or broadcasts, and wait for the effect with awaitCount or awaitNotification.
 * Every wait loops over pump(), because services run only when the test runs them.
 */
package com.eltarix.PuddingCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;

import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.PuddingCamera.kpns.KPNSControlIntentService;
import com.eltarix.kpns.manager.KPNSManager;
import com.eltarix.kpns.manager.KPNSSystemController;
import com.eltarix.kpns.manager.util.KPNSAesUtil;
import com.eltarix.kpns.service.KPNSMessageService;
import com.google.android.gcm.GCMBaseIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/** The push client against the stand-in registry and push server (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * The log files grow across tests and runs, so checks count lines or look only at the lines
	 * added since a test began.
	 */
	private static final Path RECORDS = Paths.get("target/stub-server/records");
	/**
	 * Each file written here is one instruction to the server, named with nanoTime so that no file
	 * overwrites another.
	 */
	private static final Path OUTBOX = Paths.get("target/stub-server/push-outbox");

	private Context context;

	@Before
	public void pushOn() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// one process, one app: the controller of an earlier test's app goes with it
		ReflectionHelpers.setStaticField(KPNSSystemController.class, "mInstance", null);
		AppPrefs.setPushMessageUsed(context, true);
		// every device has one; Robolectric's has none
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// Polls the server's port for up to 30 s, so the first test does not start before the
		// server listens.
		awaitStubServer();
	}

	@After
	public void disconnect() {
		// Stopping services and closing the network after each test keeps one test's connection
		// from being seen by the next.
		AppHost.stopServices();
		KPNSManager.closeNetwork();
	}

	@Test
	public void startAsksRegistryAndRegistersWithPushServer() throws Exception {
		String did = startAndConnect();
		// Only the registry log ties appid 1001 to this device id, which shows the client asked
		// the registry before connecting.
		assertTrue(lines("push-registry.txt").stream().anyMatch(l -> l.startsWith("appid=1001 ") && l.endsWith("did=" + did)));
	}

	@Test
	public void onWifiTheKeepaliveIsTheWifiOne() throws Exception {
		// the device is on wifi; its mobile data stays connected, as the host's does
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Robolectric's default network is replaced with a connected wifi entry.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The register message must then carry heartbeat 15 instead of the 28 that
		// startAndConnect() expects by default.
		startAndConnect(15);
	}

	@Test
	public void deviceIdThePushServerDoesNotKnowIsAskedAgain() throws Exception {
		// stored from an earlier run: the device id and push server are used without the registry
		String stale = "0123456789abcdef0123456789abcdef";
		// A last argument of true writes the value; false reads it, as startAndConnect does.
		KPNSManager.prefereceInfoControl(context, KPNSManager.PREFERENCE_KEY_DEVICE_ID, stale, true);
		KPNSManager.prefereceInfoControl(context, "PPSHost", "push.example", true);
		KPNSManager.prefereceInfoControl(context, "PPSPort", "5282", true);
		String did = startAndConnect();
		// The server logs the stale id as unknown, after which the client must get and register a
		// new id, so the id returned differs from the stale one.
		assertTrue(lines("push-server.txt").contains("eRegisterCon did=" + stale + " appid=1001 heartbeat=28 unknown"));
		assertTrue(!stale.equals(did));
	}

	@Test
	public void deviceIdGoesToAppServer() throws Exception {
		String did = startAndConnect();
		// The app server must receive the id with os=a, and the same id must be saved as the
		// device token.
		awaitCount("push-appserver.txt", "dt=" + did + " os=a", 1);
		assertEquals(did, AppPrefs.getKpnsDeviceToken(context));
	}

	@Test
	public void pushShowsNotificationOnceAndIsAcked() throws Exception {
		String did = startAndConnect();
		// The transaction id comes from the clock, so acks logged in earlier runs do not match it.
		int trans = (int) (System.nanoTime() % 1000000);
		push(trans, "{\"aps\":{\"alert\":\"Hello push\",\"badge\":1,\"sound\":\"default\"}}");
		awaitCount("push-acks.txt", "did=" + did + " trans=" + trans + " result=0", 1);
		// Each push must leave exactly one notification, because awaitNotification only accepts a
		// list of size one.
		Notification shown = awaitNotification("Hello push");
		assertEquals(context.getString(R.string.app_name), shadowOf(shown).getContentTitle());
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(CameraActivity.class.getName(), tap.getComponent().getClassName());

		// the same trans id again is acked but not shown
		push(trans, "{\"aps\":{\"alert\":\"Again\"}}");
		awaitCount("push-acks.txt", "did=" + did + " trans=" + trans + " result=0", 2);
		// Ten pumps give the duplicate time to show if it would, before checking that the text is
		// still the first push's.
		for (int i = 0; i < 10; i++) {
			pump();
		}
		assertEquals("Hello push", shadowOf(notifications().get(0)).getContentText());

		// A new trans id with a blogurl key makes the notification open that URL with ACTION_VIEW
		// instead of the camera.
		push(trans + 1, "{\"aps\":{\"alert\":\"Blog post\"},\"blogurl\":\"http://www.photoshare.example/blog/1\"}");
		tap = shadowOf(awaitNotification("Blog post").contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, tap.getAction());
		assertEquals("http://www.photoshare.example/blog/1", tap.getDataString());
	}

	@Test
	public void controlServiceRegistersTheGroupAndSwitchesPushOn() throws Exception {
		String did = startAndConnect();
		// Group registration must reach the API as register.php with aid, dt and g in that order.
		control(KPNSControlIntentService.MESSAGE_WHAT_GROUP_REGISTRY, "news");
		awaitCount("push-api.txt", "/group/register.php aid=1001 {\"dt\":\"" + did + "\", \"g\":\"news\"", 1);

		// the device's own registration sends no request: it switches push on and starts the push service again
		AppHost.stopServices();
		// Passing a value writes the switch; passing null, as below, reads it back.
		KPNSManager.savePreferenceVaildInfo(context, "off", "switch");
		control(KPNSControlIntentService.MESSAGE_WHAT_DEVICE_REGISTRY, null);
		// Waits up to 15 s for the device registration to start KPNSMessageService again.
		long end = System.currentTimeMillis() + 15000;
		while (AppHost.service(KPNSMessageService.class) == null && System.currentTimeMillis() < end) {
			pump();
		}
		assertNotNull(AppHost.service(KPNSMessageService.class));
		assertEquals("on", KPNSManager.savePreferenceVaildInfo(context, null, "switch"));
		// A count of zero proves that no device registration request was sent.
		assertEquals(0, count("push-api.txt", "/device/register.php aid=1001 {\"dt\":\"" + did + "\""));
	}

	@Test
	public void keepaliveSendsAliveAndServerCloseReconnects() throws Exception {
		String did = startAndConnect();
		AlarmManager alarms = (AlarmManager) AppHost.service(KPNSMessageService.class).getSystemService(Context.ALARM_SERVICE);
		// Up to 100 pumps, about 5 s with pump's 50 ms sleep, for the client to schedule its
		// keepalive alarm.
		for (int i = 0; i < 100 && shadowOf(alarms).peekNextScheduledAlarm() == null; i++) {
			pump();
		}
		PendingIntent keepalive = shadowOf(alarms).getNextScheduledAlarm().operation;
		assertEquals(context.getPackageName() + ".kpns.KEEPALIVE", shadowOf(keepalive).getSavedIntent().getAction());
		// Sending the PendingIntent does what the alarm would do; the server must then log an
		// eAlive with trans 0.
		keepalive.send();
		awaitCount("push-server.txt", "eAlive did=" + did + " trans=0", 1);

		// Registrations are counted before the close, so a reconnect shows as exactly one more
		// eRegisterCon.
		long registered = count("push-server.txt", "eRegisterCon did=" + did);
		// close=1 tells the server to drop this device's connection.
		Files.write(OUTBOX.resolve("close-" + System.nanoTime()), ("did=" + did + "\nclose=1\n").getBytes(StandardCharsets.UTF_8));
		awaitCount("push-server.txt", "eRegisterCon did=" + did, registered + 1);
	}

	@Test
	public void bootStartsTheStoppedClientOnlyWhenPushIsOn() throws Exception {
		String did = startAndConnect();
		long registered = count("push-server.txt", "eRegisterCon did=" + did);
		// With services stopped and the network closed, only the boot broadcast can bring the
		// client back.
		AppHost.stopServices();
		KPNSManager.closeNetwork();
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		awaitCount("push-server.txt", "eRegisterCon did=" + did, registered + 1);

		AppHost.stopServices();
		// With the switch off, the boot broadcast must start no service at all.
		KPNSManager.savePreferenceVaildInfo(context, "off", "switch");
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppHost.idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	/** GCM's broadcasts, as the system sends them, reach the app's GCMIntentService through the library's receiver. */
	@Test
	public void gcmRegistrationAndMessage() throws Exception {
		// The registration id is unique to each run, so a match in the app server log belongs to
		// this run.
		String regId = "gcm-" + System.nanoTime();
		context.sendBroadcast(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).addCategory(context.getPackageName())
				.putExtra("registration_id", regId));
		awaitCount("push-appserver.txt", "dt=" + regId + " os=a", 1);

		// Here the alert is an object with a body rather than a string, and contents gives the URL
		// the notification opens.
		context.sendBroadcast(new Intent(GCMBaseIntentService.ACTION_RECEIVE).addCategory(context.getPackageName())
				.putExtra("data", "{\"aps\":{\"alert\":{\"body\":\"GCM hello\"},\"badge\":2},\"contents\":\"http://www.photoshare.example/p/7\"}"));
		Intent tap = shadowOf(awaitNotification("GCM hello").contentIntent).getSavedIntent();
		assertEquals("http://www.photoshare.example/p/7", tap.getDataString());
	}

	@Test
	public void aesRoundTripAndBadInput() {
		// The text mixes non-ASCII characters with +, / and =, so the round trip covers multi-byte
		// UTF-8 and Base64 alphabet characters in the plain text.
		String plain = "{\"aps\":{\"alert\":\"\uc54c\ub9bc + /=\"}}";
		String encrypted = KPNSAesUtil.getAESEncrypt(context, plain);
		assertTrue(encrypted.matches("[A-Za-z0-9+/=]+"));
		assertEquals(plain, KPNSAesUtil.getAESDecrypt(context, encrypted));
		// Valid Base64 that is not this key's cipher text must decrypt to null rather than throw.
		assertNull("not Base64 of the key's cipher text", KPNSAesUtil.getAESDecrypt(context, "bm90IGVuY3J5cHRlZA=="));
		assertNull(KPNSAesUtil.getAESDecrypt(context, null));
	}

	/**
	 * Backslashes are doubled so that the server reads the payload line back as written.
	 */
	private void push(int trans, String payload) throws IOException {
		Files.write(OUTBOX.resolve("push-" + System.nanoTime()), ("trans=" + trans + "\npayload=" + payload.replace("\\", "\\\\") + "\n")
				.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The operation goes in a Bundle under KPNS_MESSAGE_INTENT; group may be null, as it is for
	 * device registration.
	 */
	private void control(int what, String group) {
		Bundle op = new Bundle();
		op.putInt(KPNSControlIntentService.KPNS_API_OPERATION_WHAT_EXTRA, what);
		op.putString(KPNSControlIntentService.KPNS_API_GROUP_NAME_EXTRA, group);
		context.startService(new Intent(context, KPNSControlIntentService.class).putExtra(KPNSControlIntentService.KPNS_MESSAGE_INTENT, op));
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/**
	 * Polls for up to 15 s and matches only when exactly one notification is posted with the given
	 * text, so a second notification also fails the wait.
	 */
	private Notification awaitNotification(String text) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			pump();
			List<Notification> all = notifications();
			if (all.size() == 1 && text.equals(String.valueOf(shadowOf(all.get(0)).getContentText()))) {
				return all.get(0);
			}
		}
		throw new AssertionError("no notification \"" + text + "\": " + notifications());
	}

	/**
	 * Waits until the file has at least n lines containing part, then asserts exactly n, so extra
	 * lines fail the test.
	 */
	private static void awaitCount(String file, String part, long n) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (count(file, part) < n && System.currentTimeMillis() < end) {
			pump();
		}
		assertEquals(part, n, count(file, part));
	}

	/** Starts the app as it starts, runs what it starts, and returns the device id once the push server has it. */
	private String startAndConnect() throws Exception {
		return startAndConnect(28);
	}

	/** As startAndConnect(), with the keepalive minutes that the register message must carry. */
	private String startAndConnect(int heartbeat) throws Exception {
		// Lines logged before this call are skipped, so a registration from an earlier test or run
		// is not taken for this one.
		int before = lines("push-server.txt").size();
		AppHost.addCameras(false);
		AppHost.startLauncher();
		String did = null;
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			pump();
			// The device id is read again on each pass, because the client may replace it, as it
			// does with a stale id.
			did = KPNSManager.prefereceInfoControl(context, KPNSManager.PREFERENCE_KEY_DEVICE_ID, null, false);
			List<String> server = lines("push-server.txt");
			// The whole line must match, heartbeat included, so a register message with another
			// keepalive does not count.
			if (server.subList(before, server.size()).contains("eRegisterCon did=" + did + " appid=1001 heartbeat=" + heartbeat)) {
				return did;
			}
		}
		throw new AssertionError("no eRegisterCon; device id " + did);
	}

	/**
	 * One step of every wait: run the services the app has started, drain the main looper, then
	 * sleep 50 ms so the server's replies can arrive.
	 */
	private static void pump() throws Exception {
		AppHost.runStartedServices();
		AppHost.idle();
		AppHost.sleep(50);
	}

	private static List<String> lines(String file) throws IOException {
		Path p = RECORDS.resolve(file);
		// A file the server has not written yet counts as having no lines.
		return Files.exists(p) ? Files.readAllLines(p, StandardCharsets.UTF_8) : java.util.Collections.<String>emptyList();
	}

	private static long count(String file, String part) throws IOException {
		return lines(file).stream().filter(l -> l.contains(part)).count();
	}

	/**
	 * Connects to the local HTTP port every 100 ms for up to 30 s; try-with-resources closes a
	 * successful socket at once.
	 */
	private static void awaitStubServer() {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			try (Socket s = new Socket("127.0.0.1", 80)) {
				return;
			} catch (IOException e) {
				AppHost.sleep(100);
			}
		}
		throw new AssertionError("stub server is not up");
	}
}
