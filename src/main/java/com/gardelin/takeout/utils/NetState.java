/*
 * Classifies the active network and reports whether it is connected. getAPNType maps the active
 * network to -1 for none, WIFI, ETHERNET, or, for mobile, CMNET or CMWAP depending on whether its
 * extra info reads "cmnet". isAvilable switches on that code, asks the ConnectivityManager for the
 * matching network's state, and shows a toast only when no network is active.
 */
package com.gardelin.takeout.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

@SuppressLint("DefaultLocale")
public class NetState {
	// 移动网
	private static final int CMWAP = 2;
	//国内
	private static final int CMNET = 3;
	// wifi
	private static final int WIFI = 1;
	private static final int ETHERNET = 9;

	/**获取接入点
	 * @param context
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static int getAPNType(Context context) {
		// Stays -1 when there is no active network; isAvilable treats that value as offline.
		int netType = -1;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		Log.i("networkInfo.getExtraInfo()", "networkInfo.getExtraInfo() is "
				+ networkInfo.getExtraInfo());
		System.err.println("=------------===="+nType);
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			Log.i("networkInfo.getExtraInfo()",
					"networkInfo.getExtraInfo() is "
							+ networkInfo.getExtraInfo());
			// equalsIgnoreCase returns false for a null extra info, so a mobile network with none
			// is classed as CMWAP.
			if ("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo())) {
				netType = CMNET;
			} else {
				netType = CMWAP;
			}
		} else if(nType == -1){
			if ("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo())) {
				netType = CMNET;
			}else{
				netType = CMWAP;
			}
		}else if(nType == ConnectivityManager.TYPE_WIFI){
			netType = WIFI;
		}else if(nType == ConnectivityManager.TYPE_ETHERNET){
			netType = ETHERNET;
		}
		// Any type not matched above keeps -1 and is then reported as having no connection.
		return netType;
	}

	/**网络检测（WIFI或移动网络）
	 * @param context
	 * @return
	 */
	public static boolean isAvilable(Context context) {
		int netType = getAPNType(context);
		boolean isAccess = false;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		switch (netType) {
		// TYPE_WIFI has the value 1, equal to WIFI, so this case matches the code returned for
		// Wi-Fi.
		case ConnectivityManager.TYPE_WIFI:
			NetworkInfo.State wifiState = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			if(NetworkInfo.State.CONNECTED == wifiState){
				isAccess = true;
			}
			break;
		// Both mobile codes check the state of the TYPE_MOBILE network.
		case CMWAP:
			NetworkInfo.State mobileWap = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			if(NetworkInfo.State.CONNECTED == mobileWap){
				isAccess = true;
			}
			break;
		case CMNET:
			NetworkInfo.State mobileNET = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			if(NetworkInfo.State.CONNECTED == mobileNET){
				isAccess = true;
			}
			break;
		case ETHERNET:
			NetworkInfo.State eTHERNET= connManager
				.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET).getState();
			if(NetworkInfo.State.CONNECTED == eTHERNET){
				isAccess = true;
			}
			break;
		// Only the no-network case shows a toast; a known type that is not CONNECTED returns false
		// without a message.
		case -1:
			ShowMsg(context, "对不起，当前没有有效的网络连接！");
			break;
		}
		return isAccess;
	}

	public static void ShowMsg(Context context, String mes) {
		Toast.makeText(context, mes, Toast.LENGTH_SHORT).show();
	}
}
