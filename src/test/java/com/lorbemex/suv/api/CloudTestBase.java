package com.lorbemex.suv.api;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.lorbemex.suv.device.PushSettings;
import com.lorbemex.suv.device2.DeviceLayerTestSupport;
import com.lorbemex.suv.net.base.AbsNetMessage;
import com.lorbemex.suv.net.base.NetRequest;
import com.lorbemex.suv.net.base.ResultListener;

import java.io.IOException;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import standin.CloudServer;

/**
 * Starts the cloud server stand-in for each test, points push_msg_sp/pushServAdd at it, and sends
 * requests through a ServerAddressResolver as the screens do.
 */
public abstract class CloudTestBase {
	protected static final String IMEI = "356938035643809";
	protected CloudServer server;
	protected Application context;
	protected PushSettings settings;
	private ServerAddressResolver resolver;
	private final Map<NetRequest, Integer> results = new IdentityHashMap<NetRequest, Integer>();
	/** Listener for the requests a test sends; it keeps each one's result. */
	protected final ResultListener replies = (request, result) -> results.put(request, result);

	@Before
	public void startServer() throws IOException {
		// As at the app's start, AbsNetMessage's handler is made on the main thread before any
		// worker thread sends.
		assertNotNull(AbsNetMessage.messageHandler);
		context = RuntimeEnvironment.getApplication();
		shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		server = CloudServer.start();
		context.getSharedPreferences("push_msg_sp", 0).edit().putString("pushServAdd", server.url()).commit();
		settings = new PushSettings(context);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Sends a request made with {@link #replies} and returns the result its listener got. */
	protected final int send(NetRequest request) {
		if (resolver == null) {
			resolver = new ServerAddressResolver();
			resolver.setUrl(settings.getPushServerAddress());
		}
		resolver.startRequest(request);
		await(() -> results.containsKey(request));
		return results.get(request);
	}

	/** Registers this phone with the push server, as the first start does, and returns its uid. */
	protected final int registerPhone(String puid) {
		UserRegisterRequest register = new UserRegisterRequest(replies);
		register.register("", "", puid, settings.getPushPlatform(), settings.getAppName(),
				settings.getImei(), settings.getLanguage2());
		send(register);
		return register.uid;
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	public static void await(BooleanSupplier condition) {
		try {
			DeviceLayerTestSupport.waitUntil("the condition holds", condition);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
