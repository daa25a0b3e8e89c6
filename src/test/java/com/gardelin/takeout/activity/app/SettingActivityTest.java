/*
 * Checks the settings screen: rows 0, 2 and 3 open feedback, a web page with the service protocol
 * and about, while row 1 starts nothing. Log-out, once confirmed in its dialog, clears the stored
 * login and closes the screen.
 */
package com.gardelin.takeout.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.gardelin.takeout.AppTestCase;
import com.gardelin.takeout.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingActivityTest extends AppTestCase {

	/**
	 * Taps a row and returns the intent it started, or null when the tap started no activity.
	 */
	private static Intent row(SettingActivity setting, int position) {
		ListView rows = setting.findViewById(R.id.listView);
		rows.performItemClick(null, position, position);
		return next(setting);
	}

	@Test
	public void rowsOpenTheirPages() {
		SettingActivity setting = open(SettingActivity.class);
		// With activity checking on, starting an intent that no declared activity handles throws,
		// so each row must point at a real screen.
		shadowOf(app()).checkActivities(true);
		assertEquals(FeedbackActivity.class.getName(), row(setting, 0).getComponent().getClassName());
		assertNull(row(setting, 1));
		Intent terms = row(setting, 2);
		String url = terms.getStringExtra("url");
		// The port is not fixed by the test, so only the local host prefix and the path are
		// checked.
		assertTrue(url.startsWith("http://127.0.0.1:"));
		assertTrue(url.endsWith("/takeout/hf/m/app/serviceprotocol"));
		WebView page = open(WebViewActivity.class, terms).findViewById(R.id.webView);
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		assertEquals(AboutActivity.class.getName(), row(setting, 3).getComponent().getClassName());
	}

	@Test
	public void logOutClearsTheStoredLoginAndCloses() {
		loggedIn();
		SettingActivity setting = open(SettingActivity.class);
		click(setting, R.id.btn_exit);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(setting::isFinishing);
		assertFalse(app().isLogin());
		assertEquals("", app().getMobile());
	}
}
