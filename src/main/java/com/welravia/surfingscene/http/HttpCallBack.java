/*
 * Receives a parsed reply together with the method path it was requested under.
 */
package com.welravia.surfingscene.http;

/**
 * 请求回调, 在请求线程上调用
 */
public interface HttpCallBack<T> {

	void callBack(T response, String MethodName);
}
