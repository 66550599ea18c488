/*
 * Robolectric tests of HttpClient.post using login requests against the server that TestSupport
 * starts. A normal reply must reach onSuccess, an unsigned parameter must be refused with the
 * signature message, and an unreachable host must give the network message. With 200 requests in
 * flight, each must get one successful reply. Replies are posted to the main looper, so each test
 * polls it until the listeners have run.
 */
package com.dg11185.lifeservice.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dg11185.lifeservice.TestSupport;
import com.dg11185.lifeservice.net.support.user.LoginHttpIn;
import com.dg11185.lifeservice.net.support.user.LoginHttpOut;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
	/**
	 * JUnit creates a new instance for each test, so both fields start null; send stores whichever
	 * listener call happens.
	 */
	private LoginHttpOut reply;
	private String failure;

	private void send(LoginHttpIn in) {
		TestSupport.waitFor(() -> true); // loads TestSupport, which starts the stand-in server
		in.setActionListener(new HttpIn.ActionListener<LoginHttpOut>() {
			@Override
			public void onSuccess(LoginHttpOut e) {
				reply = e;
			}

			@Override
			public void onFailure(String statusCode) {
				failure = statusCode;
			}
		});
		HttpClient.post(in);
		// Either outcome ends the wait, and the assertions then tell which one it was.
		TestSupport.waitFor(() -> reply != null || failure != null);
	}

	@Test
	public void signedRequestReachesServerAndReplyReachesListener() {
		send(new LoginHttpIn("13800138000", "123456"));
		assertNull(failure);
		assertEquals("13800138000", reply.getBean().getMobilePhone());
	}

	@Test
	public void unsignedParameterIsRefusedAsIllegalSign() {
		LoginHttpIn in = new LoginHttpIn("13800138000", "123456");
		// An extra parameter added with false as the last argument must make the server reject the
		// request with its signature message.
		in.addData("platform", "1", false);
		send(in);
		assertEquals("签名无效", failure);
	}

	@Test
	public void unreachableServerGivesNetworkMessage() {
		LoginHttpIn in = new LoginHttpIn("13800138000", "123456");
		// Hosts under the reserved .example name don't resolve, so the request fails to connect.
		in.setBaseUrl("http://offline.example/");
		send(in);
		assertEquals("无法连接服务器，请检查网络", failure);
	}

	@Test
	public void concurrentRequestsEachGetTheirOwnReply() {
		TestSupport.waitFor(() -> true);
		// The plain list is only appended to by listeners that run on the main looper, which this
		// test thread idles itself, so no locking is used.
		List<String> results = new ArrayList<String>();
		for (int i = 0; i < 200; i++) {
			LoginHttpIn in = new LoginHttpIn("13800138000", "123456");
			in.setActionListener(new HttpIn.ActionListener<LoginHttpOut>() {
				@Override
				public void onSuccess(LoginHttpOut e) {
					results.add(e.getBean().getMobilePhone());
				}

				@Override
				public void onFailure(String statusCode) {
					results.add(statusCode);
				}
			});
			HttpClient.post(in);
		}
		// The wait ends once 200 replies are in; every entry must then be the same phone number,
		// and any failure status fails the test with the whole list printed.
		TestSupport.waitFor(() -> results.size() == 200);
		assertTrue(results.toString(), results.stream().allMatch("13800138000"::equals));
	}
}
