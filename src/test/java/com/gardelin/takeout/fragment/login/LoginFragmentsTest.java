package com.gardelin.takeout.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.gardelin.takeout.AppTestCase;
import com.gardelin.takeout.R;
import com.gardelin.takeout.activity.app.WebViewActivity;
import com.gardelin.takeout.activity.login.BindMobileActivity;
import com.gardelin.takeout.activity.login.LoginActivity;
import com.gardelin.takeout.utils.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginFragmentsTest extends AppTestCase {

	/**
	 * Reads the latest toast right after the click without waiting, so the toast has to appear
	 * during the click itself, before any request is answered.
	 */
	private static String toastAfter(Activity screen, int id) {
		click(screen, id);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Runs after each test because ShareSDK keeps profiles in a static map that would otherwise
	 * carry a WeChat user into later tests; a null profile removes the entry.
	 */
	@After
	public void clearProfile() {
		ShareSDK.setUser(Wechat.NAME, null, null, null);
	}

	@Test
	public void passwordLogsInAndCloses() {
		String mobile = registered();
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.txt_username, mobile);
		type(login, R.id.txt_pwd, "secret");
		click(login, R.id.btn_login);
		// The test waits for the screen to close itself before it reads the stored mobile and
		// password.
		waitFor(login::isFinishing);
		assertTrue(app().isLogin());
		assertEquals(mobile, app().getMobile());
		assertEquals("secret", app().getPwd());
	}

	@Test
	public void leavingBeforeTheAnswersNeitherCrashesNorLosesTheLogin() throws Exception {
		String mobile = registered();
		// Built with a controller rather than open() so the test can take the activity through
		// pause, stop and destroy while its requests are still pending.
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = controller.get();
		// Both an SMS-code request and a password login are left in flight before the screen is
		// torn down.
		type(login, R.id.txt_mobile, mobile);
		click(login, R.id.btn_getcode);
		type(login, R.id.txt_username, mobile);
		type(login, R.id.txt_pwd, "secret");
		click(login, R.id.btn_login);
		List<Throwable> crashes = new ArrayList<>();
		// Exceptions from other threads are collected instead of ending the run, and the previous
		// handler is restored in finally so later tests get the normal behaviour back.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			controller.pause().stop().destroy();
			// Once the login lands, the extra 1.5 seconds gives a late answer, such as the
			// SMS-code one, time to reach the destroyed screen and crash if it would.
			waitFor(() -> app().isLogin());
			Thread.sleep(1500);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertEquals(mobile, app().getMobile());
		// Comparing the list's text puts any caught exception into the failure message; an empty
		// list prints as [].
		assertEquals("[]", crashes.toString());
	}

	@Test
	public void passwordLoginNeedsBothFieldsAndTheRightPassword() {
		LoginActivity login = open(LoginActivity.class);
		// With both fields empty the first check fires. With only the user name filled in, the
		// password check fires.
		assertEquals("请输入登录信息", toastAfter(login, R.id.btn_login));
		type(login, R.id.txt_username, registered());
		assertEquals("请输入密码", toastAfter(login, R.id.btn_login));
		type(login, R.id.txt_pwd, "wrong");
		click(login, R.id.btn_login);
		// The test does not check a toast for the wrong password: it waits for the dialog to
		// close, then requires that the user is still logged out and the screen is still open.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(app().isLogin());
		assertFalse(login.isFinishing());
	}

	@Test
	public void smsCodeLogsInAndTermsLinkOpensTheTerms() {
		String mobile = registered();
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.txt_protocal);
		// The terms link must start WebViewActivity with AppSettings.service as its url extra.
		Intent terms = next(login);
		assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
		assertEquals(AppSettings.service, terms.getStringExtra("url"));
		type(login, R.id.txt_mobile, mobile);
		click(login, R.id.btn_getcode);
		// The code sent to this number is kept for the second attempt. After the request dialog
		// closes, the code field must still be empty, so the screen must not fill the code in.
		String code = sentCode(mobile);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(login, R.id.txt_code));
		// "0" is used as a wrong code: the screen must show the error toast and stay open before
		// the right code logs the user in.
		type(login, R.id.txt_code, "0");
		click(login, R.id.btn_submit);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		type(login, R.id.txt_code, code);
		click(login, R.id.btn_submit);
		waitFor(login::isFinishing);
		assertTrue(app().isLogin());
		assertEquals(mobile, app().getMobile());
	}

	@Test
	public void weChatLoginBindsAMobileOnceThenLogsStraightIn() throws Exception {
		// A fresh mobile makes the openid differ on every run, so the first sign-in finds no bound
		// account and leads to BindMobileActivity.
		String openid = "wx" + newMobile();
		HashMap<String, Object> profile = new HashMap<>();
		profile.put("openid", openid);
		profile.put("nickname", "阿明");
		ShareSDK.setUser(Wechat.NAME, openid, "阿明", profile);
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.img_login_weixin);
		// For an unbound WeChat user the login screen closes itself and starts BindMobileActivity
		// with type weixin.
		waitFor(login::isFinishing);
		Intent intent = next(login);
		assertEquals(BindMobileActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("weixin", intent.getStringExtra("type"));
		assertEquals(profile, intent.getSerializableExtra("map"));

		// The bind screen is opened with the intent the login screen sent, so it gets the same
		// type and profile.
		BindMobileActivity bind = open(BindMobileActivity.class, intent);
		String mobile = newMobile();
		type(bind, R.id.txt_mobile, mobile);
		click(bind, R.id.btn_getcode);
		type(bind, R.id.txt_code, "0");
		click(bind, R.id.btn_submit);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(bind.isFinishing());
		type(bind, R.id.txt_code, sentCode(mobile));
		click(bind, R.id.btn_submit);
		waitFor(bind::isFinishing);
		assertEquals(mobile, app().getMobile());
		// The WeChat nickname from the profile becomes the customer name.
		assertEquals("阿明", app().getCustomname());

		// Clearing the gardelin_customer preferences wipes the local login. The second WeChat
		// sign-in must then log straight in with the bound mobile and start no other screen.
		app().getSharedPreferences("gardelin_customer", 0).edit().clear().commit();
		LoginActivity again = open(LoginActivity.class);
		click(again, R.id.img_login_weixin);
		waitFor(again::isFinishing);
		assertNull(next(again));
		assertTrue(app().isLogin());
		assertEquals(mobile, app().getMobile());
	}

	@Test
	public void weChatWithoutAProfileIsUnavailable() {
		String toast = toastAfter(open(LoginActivity.class), R.id.img_login_weixin);
		assertTrue(toast, toast.startsWith("失败"));
	}
}
