/*
 * Runs account login and the device requests against the server kept by CloudTestBase. Error code
 * 3008 marks a good login, whose device array is empty at first. 3009 marks a wrong password,
 * which has no device array at all. DeviceRequestTask's second argument is 2 to add a device to
 * the account and 1 to delete it, checked through the server's map of the account's devices. The
 * last test checks that a reply that is not JSON leaves a non-zero error code.
 */
package com.lorbemex.suv.d.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.lorbemex.suv.api.CloudTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest extends CloudTestBase {

	@Test
	public void loginReturnsTheCloudDevicesThatDeviceRequestsAddAndDelete() throws Exception {
		enroll("ann", "ann@mail.test");
		UserLoginRequest login = accountLogin("ann", "secret");
		assertEquals(3008, login.errorCode);
		assertEquals(0, login.devices.length());

		// as SyncDevThread does for a cloud device, then DeleteDeviceThread
		new DeviceRequestTask(context, 2, login.userId, "00AA11BB22CC", "Gate", "192.0.2.10",
				6001, "admin", "pw", 4);
		await(() -> server.accountDevices("ann").containsKey("00AA11BB22CC"));
		JSONObject device = accountLogin("ann", "secret").devices.getJSONObject(0);
		assertEquals("Gate", device.getString("deviceName"));
		assertEquals("192.0.2.10", device.getString("deviceIP"));
		assertEquals(6001, device.getInt("devicePort"));
		assertEquals(4, device.getInt("deviceChannel"));
		assertEquals("admin", device.getString("deviceUserName"));
		assertEquals("pw", device.getString("devicePassWord"));

		// Type 1 deletes by token alone, so the other fields are blank or zero.
		new DeviceRequestTask(context, 1, login.userId, "00AA11BB22CC", "", "192.0.2.10", 0, "", "", 0);
		await(() -> server.accountDevices("ann").isEmpty());

		UserLoginRequest refused = accountLogin("ann", "guess");
		assertEquals(3009, refused.errorCode);
		assertNull(refused.devices);
	}

	@Test
	public void aDeviceReplyThatIsNoJsonIsAFailedSync() throws Exception {
		// pageServer sets up the reply this test needs, one that is not JSON.
		pageServer();
		DeviceRequest request = new DeviceRequest(replies);
		request.setDeviceInfo(2, 1, "00AA11BB22CC", "Gate", "192.0.2.10", 6001, 4, "admin", "pw");
		send(request);
		assertNotEquals(0, request.errorCode);
	}
}
