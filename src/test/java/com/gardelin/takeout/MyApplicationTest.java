/*
 * Checks how the application restores a login kept in shared preferences when it starts: a
 * registered account logs in again, an unreachable back end leaves the stored mobile and password
 * untouched, and a rejected password clears them.
 */
package com.gardelin.takeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;

public class MyApplicationTest extends AppTestCase {

	/**
	 * Registers the number with the back end, writes it and the password under the keys the
	 * start-up code reads, then reruns onCreate; it returns the registration reply so callers can
	 * compare the customid.
	 */
	private static String start(String mobile, String pwd) {
		String registered = register(mobile);
		app().getSharedPreferences("gardelin_customer", Context.MODE_PRIVATE).edit()
				.putString("mobile", mobile).putString("pwd", pwd).commit();
		app().onCreate();
		return registered;
	}

	@Test
	public void startLogsInAgainWithTheStoredLogin() {
		String mobile = newMobile();
		String registered = start(mobile, "secret");
		waitFor(() -> app().isLogin());
		assertTrue(registered.contains("\"customid\":" + app().getCustomid() + ","));
		assertEquals(mobile, app().getCustomname());
	}

	@Test
	public void startWhileOfflineKeepsTheStoredLogin() throws Exception {
		String mobile = newMobile();
		offline(() -> {
			start(mobile, "secret");
			// Offline there is no change to wait for, so the test lets a fixed second pass before
			// checking the stored values.
			long end = System.currentTimeMillis() + 1000;
			waitFor(() -> System.currentTimeMillis() > end);
		});
		assertEquals(mobile, app().getMobile());
		assertEquals("secret", app().getPwd());
	}

	@Test
	public void startWithAWrongStoredPasswordClearsTheLogin() {
		start(newMobile(), "wrong");
		waitFor(() -> app().getMobile().isEmpty());
		assertFalse(app().isLogin());
		assertEquals("", app().getPwd());
	}
}
