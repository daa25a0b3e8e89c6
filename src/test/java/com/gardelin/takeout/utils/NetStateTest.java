/*
 * Checks NetState against Robolectric's shadow ConnectivityManager. Whichever network is active,
 * Wi-Fi or mobile, counts as available. With no active network, getAPNType gives -1, isAvilable
 * gives false, and the latest toast is the no-connection message.
 */
package com.gardelin.takeout.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetStateTest {

	@Test
	public void wifiAndMobileAreAvailableAndNoNetworkIsNot() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The arguments are the detailed state, the type, subtype 0, available true and the coarse
		// state.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(manager).setActiveNetworkInfo(wifi);
		assertTrue(NetState.isAvilable(context));

		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(manager).setActiveNetworkInfo(mobile);
		assertTrue(NetState.isAvilable(context));

		// Clearing only the active network stands for no connection at all, even though both typed
		// networks are still registered.
		shadowOf(manager).setActiveNetworkInfo(null);
		assertEquals(-1, NetState.getAPNType(context));
		assertFalse(NetState.isAvilable(context));
		// The toast text is compared literally, so any change to the wording in NetState breaks
		// this check.
		assertEquals("对不起，当前没有有效的网络连接！", ShadowToast.getTextOfLatestToast());
	}
}
