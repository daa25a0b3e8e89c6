/*
 * Drives registration and account editing end to end against the back end. Login leads to
 * registration, and the sent code lets the number through to password creation. A wrong code or
 * mismatched passwords keep the user logged out, while a matching pair logs in. Nickname and
 * password changes from the user info screen are checked both in the stored login and with the
 * back end.
 */
package com.gardelin.takeout.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.gardelin.takeout.AppTestCase;
import com.gardelin.takeout.R;
import com.gardelin.takeout.activity.address.ReceiveAddrActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AccountActivitiesTest extends AppTestCase {

	/**
	 * Clicks a view, asserts it started the given screen and returns that intent so the test can
	 * open the screen with its extras.
	 */
	private static Intent opened(Class<?> screen, Activity from, int id) {
		click(from, id);
		Intent intent = next(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Types into one field, submits and returns the latest toast at once; results that need a
	 * request must be awaited separately.
	 */
	private static String submit(Activity screen, int id, String value) {
		type(screen, id, value);
		click(screen, R.id.btn_submit);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String passwords(Activity screen, String pwd, String confirm) {
		type(screen, R.id.txt_pwd, pwd);
		return submit(screen, R.id.txt_confirm_pwd, confirm);
	}

	/**
	 * Asks the back end directly, so the answer does not depend on what the application stored.
	 */
	private static boolean logsIn(String mobile, String pwd) {
		return post("/hf/m/login", "mobile=" + mobile + "&pwd=" + pwd).contains("\"code\":200");
	}

	@Test
	public void registerChecksTheCodeAndBothPasswordsThenLogsIn() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		Intent intent = opened(RegisterActivity.class, login, R.id.btn_right);
		assertTrue(login.isFinishing());
		RegisterActivity register = open(RegisterActivity.class, intent);
		String mobile = newMobile();
		type(register, R.id.txt_mobile, mobile);
		click(register, R.id.btn_getcode);
		submit(register, R.id.txt_code, sentCode(mobile));
		intent = next(register);
		assertEquals(CreateUserActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(mobile, intent.getStringExtra("mobile"));

		// The copy carries the bad code while the original intent, reused below, keeps the real
		// one.
		CreateUserActivity wrongCode = open(CreateUserActivity.class, new Intent(intent).putExtra("code", "0"));
		passwords(wrongCode, "abc1", "abc1");
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(app().isLogin());

		CreateUserActivity create = open(CreateUserActivity.class, intent);
		// The mismatch is caught before any request, so its toast is already the latest when
		// submit returns.
		assertEquals("两次密码不一致", passwords(create, "abc1", "abc2"));
		passwords(create, "abc1", "abc1");
		waitFor(() -> app().isLogin());
		assertTrue(create.isFinishing());
		assertEquals(mobile, app().getMobile());
		assertEquals("abc1", app().getPwd());
	}

	@Test
	public void nicknameAndPasswordChangesAreStored() {
		String mobile = loggedIn();
		ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
		UserInfoActivity info = controller.get();
		opened(ReceiveAddrActivity.class, info, R.id.txt_addr);

		Activity nickname = open(ModifyNicknameActivity.class, opened(ModifyNicknameActivity.class, info, R.id.txt_nickname));
		submit(nickname, R.id.txt_nickname, "小王");
		waitFor(nickname::isFinishing);
		assertEquals("小王", app().getCustomname());
		assertTrue(post("/hf/m/login", "mobile=" + mobile + "&pwd=secret").contains("\"name\":\"小王\""));
		// Cycling the activity through restart is what makes the label show the new nickname.
		controller.pause().stop().restart().start().resume();
		assertEquals("昵称：小王", text(info, R.id.txt_nickname));

		Activity pwd = open(ModifyPwdActivity.class, opened(ModifyPwdActivity.class, info, R.id.txt_pwd));
		passwords(pwd, "newpwd", "newpwd");
		waitFor(pwd::isFinishing);
		assertEquals("newpwd", app().getPwd());
		assertTrue(logsIn(mobile, "newpwd"));
		assertFalse(logsIn(mobile, "secret"));
	}
}
