/*
 * Static checks of the current connection, read from the system ConnectivityManager and
 * WifiManager and from the JVM's http.proxyHost property.
 */
package com.welravia.surfingscene.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

/**
 * 网络状态判断
 */
public class NetworkHttpManager {

	/**
	 * 当前连接的是否为WiFi
	 */
	public static boolean isWiFiActive(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// An absent or disconnected active network counts as not Wi-Fi.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 连接的WiFi是否为电信的CTNET(ChinaNet)热点
	 */
	public static boolean isChinaNetWifi(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		String ssid = wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getSSID();
		// Matching is case-insensitive on the raw SSID, which may carry surrounding quotes; e.g.
		// "ChinaNet-5G" upper-cases to contain CHINANET and passes, while the unknown-SSID
		// placeholder does not.
		return ssid != null && ssid.toUpperCase().matches(".*(CHINANET|CTNET).*");
	}

	/**
	 * 是否经wap代理上网
	 */
	public static boolean isWap() {
		// A proxy host that is unset or empty means no wap proxy.
		return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
	}
}
