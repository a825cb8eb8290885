package com.welravia.android.api.internal.util;

import java.util.HashMap;

/**
 * 请求参数集合: String、int、long、Integer、Long 值; 值为 null 的键也保留并以空值发送
 */
public class FFCSHashMap extends HashMap<String, Object> {
}
