package com.lorbemex.suv.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.lorbemex.suv.d.account.UserEnrollRequest;
import com.lorbemex.suv.d.account.UserLoginRequest;
import com.lorbemex.suv.device.PushSettings;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;
import com.lorbemex.suv.net.base.AbsNetMessage;
import com.lorbemex.suv.net.base.NetRequest;
import com.lorbemex.suv.net.base.ResultListener;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import standin.CloudServer;

/**
 * Starts the cloud server stand-in for each test, points push_msg_sp/pushServAdd at it, and sends
 * requests through a ServerAddressResolver as the screens do. Tests of the app's fixed update and
 * advert addresses point the JVM's HTTP proxy at it ({@link #proxyToServer()}); the proxy is
 * cleared after each test.
 */
public abstract class CloudTestBase {
	protected static final String IMEI = "356938035643809";
	protected CloudServer server;
	protected Application context;
	protected PushSettings settings;
	private ServerAddressResolver resolver;
	private HttpServer page;
	/**
	 * Results are keyed by identity, so two requests that compare equal still keep separate
	 * results.
	 */
	private final Map<NetRequest, Integer> results = new IdentityHashMap<NetRequest, Integer>();
	/** Listener for the requests a test sends; it keeps each one's result. */
	protected final ResultListener replies = (request, result) -> results.put(request, result);

	@Before
	public void startServer() throws IOException {
		// As at the app's start, AbsNetMessage's handler is made on the main thread before any
		// worker thread sends.
		assertNotNull(AbsNetMessage.messageHandler);
		context = RuntimeEnvironment.getApplication();
		// Reading the device id needs READ_PHONE_STATE, so it is granted before the id is set.
		shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		server = CloudServer.start();
		// commit writes at once, so the address is in place before PushSettings is made below.
		context.getSharedPreferences("push_msg_sp", 0).edit().putString("pushServAdd", server.url()).commit();
		settings = new PushSettings(context);
	}

	@After
	public void stopServer() {
		server.stop();
		if (page != null) {
			page.stop(0);
		}
		// The proxy properties are JVM-wide, so they are cleared after every test, even tests that
		// never set them.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Points the JVM's HTTP proxy at the stand-in server. */
	protected final void proxyToServer() {
		proxyTo(URI.create(server.url()).getPort());
	}

	/** Points the JVM's HTTP proxy at this machine's port. */
	protected static void proxyTo(int port) {
		// Only the port varies. The proxy host is always this machine.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	/** Points pushServAdd at a server on this machine that answers each path with a page, not JSON. */
	protected final void pageServer() throws IOException {
		// Port 0 lets the system pick a free port. The real port is read back from getAddress
		// below.
		page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		page.createContext("/", exchange -> {
			// The length 6 matches the six bytes of "<html>", so a different body needs a
			// different length.
			exchange.sendResponseHeaders(200, 6);
			exchange.getResponseBody().write("<html>".getBytes("UTF-8"));
			exchange.close();
		});
		page.start();
		// Call this before the first send, because the resolver takes its address once, at that
		// send.
		context.getSharedPreferences("push_msg_sp", 0).edit()
				.putString("pushServAdd", "http://127.0.0.1:" + page.getAddress().getPort()).commit();
	}

	/** Sends a request made with {@link #replies} and returns the result its listener got. */
	protected final int send(NetRequest request) {
		// One resolver is made per test instance and reused, with its address fixed at the first
		// send.
		if (resolver == null) {
			resolver = new ServerAddressResolver();
			resolver.setUrl(settings.getPushServerAddress());
		}
		resolver.startRequest(request);
		// Waits for this very request to be recorded. A request made with another listener is
		// never recorded, so the wait runs out.
		await(() -> results.containsKey(request));
		return results.get(request);
	}

	/** Registers this phone with the push server, as the first start does, and returns its uid. */
	protected final int registerPhone(String puid) {
		UserRegisterRequest register = new UserRegisterRequest(replies);
		register.register("", "", puid, settings.getPushPlatform(), settings.getAppName(),
				settings.getImei(), settings.getLanguage());
		send(register);
		// The uid is read off the request once its reply has arrived.
		return register.uid;
	}

	/** Enrolls a cloud account with the password "secret", as the device list's register panel does. */
	protected final void enroll(String name, String email) {
		UserEnrollRequest enroll = new UserEnrollRequest(replies);
		// Real name, sex and password are fixed. Only the user name and e-mail vary by test.
		enroll.setUserInfo(name, "Ann Lee", "female", email, "secret");
		// An enroll counts only if both the transport result and the server's errorCode are 0.
		assertEquals(0, send(enroll));
		assertEquals(0, enroll.errorCode);
	}

	/** Logs in to a cloud account, as the device list's login panel does; the answer holds its devices. */
	protected final UserLoginRequest accountLogin(String name, String password) {
		UserLoginRequest login = new UserLoginRequest(replies);
		login.setCredentials(name, password);
		// Only the transport result is checked here, so a login the server refuses still returns
		// its request.
		assertEquals(0, send(login));
		return login;
	}

	/** Subscribes the uid to the alarm types (a bit each) of a device's channels (a bit each, channel 1 the lowest). */
	protected final void subscribe(int uid, String token, long channels, int types) {
		// Channels 1 and 3 give channels 0b101 = 5. Alarm types are masked the same way.
		SubscribeRequest request = new SubscribeRequest(replies);
		request.subscribe(uid, token, channels, types);
		// The result is not checked here. typemask reads back what the server holds.
		send(request);
	}

	/** The alarm types that the server holds for the uid on a device's channels (a bit each). */
	protected final int typemask(int uid, String token, long channels) {
		GetSubscribeRequest query = new GetSubscribeRequest(replies);
		query.queryChannels(uid, token, channels);
		send(query);
		assertEquals(0, query.errorCode);
		// receiverMask is read only after errorCode has been asserted to be 0.
		return query.receiverMask;
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	public static void await(BooleanSupplier condition) {
		try {
			DeviceLayerTestSupport.waitUntil("the condition holds", condition);
		} catch (InterruptedException e) {
			// An interrupt becomes an AssertionError, so callers need no throws clause.
			throw new AssertionError(e);
		}
	}
}
