/*
 * Static helpers that report the device's network kind, subscriber and device identifiers, a
 * hardware MAC address and the OS release, returning null where a value cannot be read.
 */
package com.welravia.surfingscene.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 手机信息工具
 */
public class PublicUtils {

	/**
	 * 当前网络: 0 net(手机网络), 1 wap, 2 WiFi, 无网络为 -1
	 */
	public static int netType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network, or one not yet connected, gives -1 before any type check.
		if (info == null || !info.isConnected()) {
			return -1;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 2;
		}
		// Only non-Wi-Fi connections reach here, split by NetworkHttpManager.isWap, e.g. mobile
		// data with http.proxyHost set to wapproxy gives 1.
		return NetworkHttpManager.isWap() ? 1 : 0;
	}

	/**
	 * IMSI, 无权限读取时为 null
	 */
	public static String getimsi(Context context) {
		try {
			// Only SecurityException is caught, so a missing permission yields null instead of a
			// crash.
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * IMEI, 无权限读取时为 null
	 */
	public static String getimei(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * 网卡MAC地址, 取不到时为 null
	 */
	public static String getMacAddress() {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = intf.getHardwareAddress();
				// Interfaces are taken in enumeration order and the first one with a 6-byte
				// address wins.
				if (mac != null && mac.length == 6) {
					// %02X prints a byte as unsigned, e.g. byte -1 becomes FF and byte 10 becomes
					// 0A.
					return String.format("%02X:%02X:%02X:%02X:%02X:%02X", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
				}
			}
		} catch (Exception e) {
		}
		// Reached when no interface has a 6-byte address or when listing them threw.
		return null;
	}

	/**
	 * 系统版本号, 如 "5.1"
	 */
	public static String getOSRelease() {
		return Build.VERSION.RELEASE;
	}
}
