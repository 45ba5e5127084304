/*
 * Stand-in for the cloud push server, which can't be had here. The app reaches it under the base
 * URL that PushSettings.getPushServerAddress() gives (SharedPreferences push_msg_sp, key
 * pushServAdd, set to url()): alarm push registration, channel subscriptions, alarm details, the
 * subscription sync, and the cloud account with its device list. It runs on 127.0.0.1 and a free
 * port, keeps registered users, account users with their devices, subscriptions and alarms in
 * memory and answers from them, with the paths, parameters, field names and codes of the app's
 * request classes: the ServiceInter paths answer "errorcode" (an unknown uid gets 1, "not
 * registered"), the account paths "errorCode" (login 3008, unknown user or wrong password 3009).
 * Alarms come from the devices, so a caller adds them with addAlarm. It also stands in for the
 * update and advert host: /m/updata.xml offers the version a caller sets with setUpdateVersion
 * (none set: 404) and the APK at /m/update.apk on this server, and /m/advert.jpg is a JPEG. Another
 * path goes in as one more createContext in the constructor; a request sent through this server
 * as an HTTP proxy (http.proxyHost/http.proxyPort) carries an absolute URI and reaches the context
 * of its path, so the app's fixed update and advert URLs reach it that way.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudServer {

	/** Answers one path from the decoded query parameters. */
	private interface Route {
		JSONObject answer(Map<String, String> query) throws JSONException;
	}

	/** Gives the body of a file path, or null when there is none (404). */
	private interface Content {
		byte[] body() throws IOException;
	}

	/** A cloud account: its id, password, e-mail and devices (the DeviceCl JSON by deviceID). */
	private static final class Account {
		int id;
		String password;
		String email;
		final Map<String, JSONObject> devices = new LinkedHashMap<String, JSONObject>();
	}

	/** One alarm that a device raised. */
	private static final class Alarm {
		final String deviceId;
		final int channel;
		final int type;
		final long time;

		Alarm(String deviceId, int channel, int type, long time) {
			this.deviceId = deviceId;
			this.channel = channel;
			this.type = type;
			this.time = time;
		}
	}

	private final HttpServer server;
	private int nextUid = 1;
	private int nextAccountId = 1;
	/** Push users: uid by push platform id, and the phone id each uid registered with. */
	private final Map<String, Integer> uidByPuid = new HashMap<String, Integer>();
	private final Map<Integer, String> imeiByUid = new HashMap<Integer, String>();
	/** Subscriptions: uid, then device id, then channel (1-based), to the type mask. */
	private final Map<Integer, Map<String, Map<Integer, Integer>>> subscriptions =
			new HashMap<Integer, Map<String, Map<Integer, Integer>>>();
	private final List<Alarm> alarms = new ArrayList<Alarm>();
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	/** Addresses that a password reminder was mailed to. */
	private final List<String> mailsSent = new ArrayList<String>();
	/** The version that the update XML offers; null until a caller sets one. */
	private String updateVersion;
	private final byte[] apk = new byte[64 * 1024];
	private final byte[] advert;

	private CloudServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		route("/ServiceInter/UserRegister", this::userRegister);
		route("/ServiceInter/GetSubscribe", this::getSubscribe);
		route("/ServiceInter/Subscribe", this::subscribe);
		route("/ServiceInter/GetAlarmDetail", this::getAlarmDetail);
		route("/ServiceInter/SubCancel", this::subCancel);
		route("/Users/UserEnroll", this::userEnroll);
		route("/Users/UserLogin", this::userLogin);
		route("/Users/DeviceCl", this::deviceCl);
		route("/UserInfo/examplecorp/RetrieveUserInfo", this::retrieveUserInfo);
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) (i % 251);
		}
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, 0xF5A623);
			}
		}
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", jpeg);
		advert = jpeg.toByteArray();
		file("/m/updata.xml", "text/xml; charset=utf-8", this::updateXml);
		file("/m/update.apk", "application/vnd.android.package-archive", () -> apk);
		file("/m/advert.jpg", "image/jpeg", () -> advert);
		server.start();
	}

	public static CloudServer start() throws IOException {
		return new CloudServer();
	}

	/** The base URL for push_msg_sp/pushServAdd, with no trailing '/'. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** A device raises an alarm of a type (2..8) on a channel (1-based) at a time (ms). */
	public synchronized void addAlarm(String deviceId, int channel, int type, long time) {
		alarms.add(new Alarm(deviceId, channel, type, time));
	}

	/** The names of the devices that an account keeps on the cloud, by device id. */
	public synchronized Map<String, String> accountDevices(String userName) {
		Map<String, String> names = new HashMap<String, String>();
		for (Map.Entry<String, JSONObject> device : accounts.get(userName).devices.entrySet()) {
			names.put(device.getKey(), device.getValue().optString("deviceName"));
		}
		return names;
	}

	public synchronized List<String> mailsSent() {
		return new ArrayList<String>(mailsSent);
	}

	/** The version ("x.y.z") that the update XML offers from now on. */
	public synchronized void setUpdateVersion(String version) {
		updateVersion = version;
	}

	private void route(String path, final Route route) {
		server.createContext(path, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body;
				int status = 200;
				try {
					synchronized (CloudServer.this) {
						body = route.answer(query(exchange)).toString().getBytes("UTF-8");
					}
				} catch (JSONException | RuntimeException e) {
					status = 400;
					body = String.valueOf(e).getBytes("UTF-8");
				}
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(status, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
	}

	private void file(String path, final String contentType, final Content content) {
		server.createContext(path, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body;
				synchronized (CloudServer.this) {
					body = content.body();
				}
				if (body == null) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					exchange.getResponseHeaders().set("Content-Type", contentType);
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
				}
				exchange.close();
			}
		});
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return query;
	}

	private static JSONObject reply(String codeName, int code, String reason) throws JSONException {
		return new JSONObject().put(codeName, code).put("reason", reason);
	}

	private static String dateTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/** The registered uid of the request, or null. */
	private Integer registeredUid(Map<String, String> query) {
		Integer uid = Integer.valueOf(query.get("uid"));
		return imeiByUid.containsKey(uid) ? uid : null;
	}

	private JSONObject userRegister(Map<String, String> q) throws JSONException {
		String puid = q.get("puid");
		if (puid == null || puid.isEmpty()) {
			return reply("errorcode", 2, "no push platform id");
		}
		Integer uid = uidByPuid.get(puid);
		if (uid == null) {
			uid = nextUid++;
			uidByPuid.put(puid, uid);
			subscriptions.put(uid, new HashMap<String, Map<Integer, Integer>>());
		}
		imeiByUid.put(uid, q.get("imei"));
		return reply("errorcode", 0, "ok").put("uid", uid.intValue());
	}

	private JSONObject getSubscribe(Map<String, String> q) throws JSONException {
		Integer uid = registeredUid(q);
		if (uid == null) {
			return reply("errorcode", 1, "user not registered");
		}
		JSONArray asked = new JSONObject(q.get("getSubs")).getJSONArray("getSubs");
		JSONArray subscribes = new JSONArray();
		for (int i = 0; i < asked.length(); i++) {
			String devid = asked.getJSONObject(i).getString("devid");
			long mask = asked.getJSONObject(i).getLong("channelmask");
			Map<Integer, Integer> channels = subscriptions.get(uid).get(devid);
			JSONArray subscribe = new JSONArray();
			for (int channel = 1; channel <= 64; channel++) {
				if ((mask & (1L << (channel - 1))) != 0) {
					Integer typemask = channels == null ? null : channels.get(channel);
					subscribe.put(new JSONObject().put("channel", channel)
							.put("typemask", typemask == null ? 0 : typemask.intValue()));
				}
			}
			subscribes.put(reply("errorcode", 0, "ok").put("devid", devid).put("subscribe", subscribe));
		}
		return reply("errorcode", 0, "ok").put("subscribes", subscribes);
	}

	private JSONObject subscribe(Map<String, String> q) throws JSONException {
		Integer uid = registeredUid(q);
		if (uid == null) {
			return reply("errorcode", 1, "user not registered");
		}
		JSONArray asked = new JSONObject(q.get("subscribes")).getJSONArray("subscribes");
		JSONArray results = new JSONArray();
		for (int i = 0; i < asked.length(); i++) {
			JSONObject entry = asked.getJSONObject(i);
			String devid = entry.getString("devid");
			long mask = entry.getLong("channelmask");
			int typemask = entry.getInt("typemask");
			Map<Integer, Integer> channels = subscriptions.get(uid).get(devid);
			if (channels == null) {
				channels = new TreeMap<Integer, Integer>();
				subscriptions.get(uid).put(devid, channels);
			}
			for (int channel = 1; channel <= 64; channel++) {
				if ((mask & (1L << (channel - 1))) != 0) {
					channels.put(channel, typemask);
				}
			}
			results.put(reply("errorcode", 0, "ok").put("devid", devid));
		}
		return reply("errorcode", 0, "ok").put("results", results);
	}

	/**
	 * The alarms of the user's subscribed devices, channels and types with startTime <= time <
	 * endTime, oldest first, at most getNum; if more remain, a last element with channel -1 gives
	 * the time to resume from.
	 */
	private JSONObject getAlarmDetail(Map<String, String> q) throws JSONException {
		Integer uid = registeredUid(q);
		if (uid == null) {
			return reply("errorcode", 1, "user not registered");
		}
		long start = Long.parseLong(q.get("startTime"));
		long end = Long.parseLong(q.get("endTime"));
		int max = Integer.parseInt(q.get("getNum"));
		List<Alarm> found = new ArrayList<Alarm>();
		for (Alarm alarm : alarms) {
			Map<Integer, Integer> channels = subscriptions.get(uid).get(alarm.deviceId);
			Integer typemask = channels == null ? null : channels.get(alarm.channel);
			if (typemask != null && (typemask & (1 << (alarm.type - 1))) != 0
					&& alarm.time >= start && alarm.time < end) {
				found.add(alarm);
			}
		}
		found.sort((a, b) -> Long.compare(a.time, b.time));
		JSONArray details = new JSONArray();
		for (int i = 0; i < found.size() && i < max; i++) {
			Alarm alarm = found.get(i);
			JSONObject content = new JSONObject().put("deviceID", alarm.deviceId)
					.put("type", alarm.type).put("channel", alarm.channel)
					.put("dateTime", dateTime(alarm.time));
			details.put(new JSONObject().put("type", String.valueOf(alarm.type))
					.put("channel", alarm.channel).put("datetime", dateTime(alarm.time))
					.put("description", content.toString()));
		}
		if (found.size() > max) {
			details.put(new JSONObject().put("channel", -1)
					.put("datetime", dateTime(found.get(max).time)));
		}
		return reply("errorcode", 0, "ok").put("alarmDetails", details);
	}

	/** Keeps, for the users of the phone, only the subscriptions of the devices listed. */
	private JSONObject subCancel(Map<String, String> q) throws JSONException {
		String imei = q.get("Imei");
		Set<String> keep = new HashSet<String>();
		if (Integer.parseInt(q.get("DevAlmNum")) > 0) {
			keep.addAll(Arrays.asList(q.get("DevMac").trim().split("\\|")));
		}
		boolean found = false;
		for (Map.Entry<Integer, String> user : imeiByUid.entrySet()) {
			if (user.getValue() != null && user.getValue().equals(imei)) {
				found = true;
				subscriptions.get(user.getKey()).keySet().retainAll(keep);
			}
		}
		return found ? reply("errorcode", 0, "0") : reply("errorcode", 1, "user not registered");
	}

	private JSONObject userEnroll(Map<String, String> q) throws JSONException {
		String name = q.get("userName");
		if (name == null || name.isEmpty()) {
			return reply("errorCode", 2, "no user name");
		}
		if (accounts.containsKey(name)) {
			return reply("errorCode", 1, "user name already taken");
		}
		Account account = new Account();
		account.id = nextAccountId++;
		account.password = q.get("passWord");
		account.email = q.get("eMail");
		accounts.put(name, account);
		return reply("errorCode", 0, "ok");
	}

	private JSONObject userLogin(Map<String, String> q) throws JSONException {
		Account account = accounts.get(q.get("userName"));
		if (account == null || !account.password.equals(q.get("passWord"))) {
			return reply("errorCode", 3009, "unknown user or wrong password");
		}
		return reply("errorCode", 3008, "ok")
				.put("devices", new JSONArray(account.devices.values())).put("userID", account.id);
	}

	/** Operation 1 deletes the device, 2 adds or updates it. */
	private JSONObject deviceCl(Map<String, String> q) throws JSONException {
		int userId = Integer.parseInt(q.get("userID"));
		Account account = null;
		for (Account a : accounts.values()) {
			if (a.id == userId) {
				account = a;
			}
		}
		if (account == null) {
			return reply("errorCode", 3009, "unknown user");
		}
		JSONObject device = new JSONObject(q.get("device"));
		String operation = q.get("operation");
		if (operation.equals("1")) {
			account.devices.remove(device.getString("deviceID"));
		} else if (operation.equals("2")) {
			account.devices.put(device.getString("deviceID"), device);
		} else {
			return reply("errorCode", 2, "unknown operation");
		}
		return reply("errorCode", 0, "ok");
	}

	/** The update information that UpdateCheckThread parses, for the version set. */
	private byte[] updateXml() throws IOException {
		if (updateVersion == null) {
			return null;
		}
		String text = "Version " + updateVersion + " is available.";
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update><version>" + updateVersion
				+ "</version><url>" + url() + "/m/update.apk</url><description_cn>" + text
				+ "</description_cn><description_en>" + text + "</description_en><description_tr>" + text
				+ "</description_tr></update>").getBytes("UTF-8");
	}

	private JSONObject retrieveUserInfo(Map<String, String> q) throws JSONException {
		String email = q.get("eMail");
		for (Account account : accounts.values()) {
			if (account.email != null && account.email.equals(email)) {
				mailsSent.add(email);
				return reply("errorCode", 0, "the password was sent to " + email);
			}
		}
		return reply("errorCode", 1, "no user with this e-mail");
	}
}
