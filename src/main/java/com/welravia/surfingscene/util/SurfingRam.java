/*
 * Process-wide mutable settings shared through static fields and read at the moment they are used.
 */
package com.welravia.surfingscene.util;

/**
 * 全局运行时变量
 */
public class SurfingRam {

	/**
	 * 服务器地址, 各接口的功能号拼在其后; 默认为本机
	 */
	public static String serverUrl = "http://localhost:8080";

	public static boolean notfullScreen = false;
}
