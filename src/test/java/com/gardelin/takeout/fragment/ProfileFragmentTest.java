/*
 * Checks the profile page's avatar and settings icons on the home screen: logged out the avatar
 * opens login, logged in it opens user info, and the nickname shows the mobile after login and is
 * blank after log-out.
 */
package com.gardelin.takeout.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;

import com.gardelin.takeout.AppTestCase;
import com.gardelin.takeout.R;
import com.gardelin.takeout.activity.HomeActivity;
import com.gardelin.takeout.activity.app.SettingActivity;
import com.gardelin.takeout.activity.login.LoginActivity;
import com.gardelin.takeout.activity.login.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ProfileFragmentTest extends AppTestCase {

	private static void assertOpens(Class<?> screen, Activity from, int id) {
		click(from, id);
		assertEquals(screen.getName(), next(from).getComponent().getClassName());
	}

	@Test
	public void avatarOpensLoginThenUserInfoOnceLoggedIn() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		assertOpens(LoginActivity.class, home, R.id.img_user);
		assertOpens(SettingActivity.class, home, R.id.img_set);
		String mobile = loggedIn();
		// Each label check follows a restart cycle, which is when the page picks up the changed
		// login.
		controller.pause().stop().restart().start().resume();
		assertEquals(mobile, text(home, R.id.txt_nickname));
		assertOpens(UserInfoActivity.class, home, R.id.img_user);
		// Log-out goes through the settings screen and its confirm dialog, as a user would do it.
		SettingActivity setting = open(SettingActivity.class);
		click(setting, R.id.btn_exit);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(setting::isFinishing);
		controller.pause().stop().restart().start().resume();
		assertEquals("", text(home, R.id.txt_nickname));
	}
}
