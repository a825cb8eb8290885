/*
 * Runs one server call off the main thread: doInBackground URL-encodes the parameter map into a
 * form body, POSTs it to SurfingRam.serverUrl followed by the method path, and parses the reply
 * with BaseResponse.parse. The parsed reply, or a failure reply built from any exception, goes to
 * the callback on the worker thread and is then returned as the task result.
 */
package com.welravia.surfingscene.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.surfingscene.http.HttpCallBack;
import com.welravia.surfingscene.response.BaseResponse;
import com.welravia.surfingscene.util.SurfingRam;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

/**
 * 异步请求: 把参数以表单 POST 到 服务器地址+功能号, 并在请求线程上把应答交给回调,
 * 故 execute(0).get() 返回时回调已执行完(getRtsp 之后即读取回调的结果)
 */
public class BaseAsyTask extends AsyncTask<Integer, Void, BaseResponse> {

	private HttpCallBack<BaseResponse> callBack;
	private String methodName;
	/**
	 * Read only inside doInBackground; a null map throws there and so produces a "0" reply.
	 */
	private FFCSHashMap ffcsmap;

	public BaseAsyTask(Context context, HttpCallBack<BaseResponse> callBack, String methodName, FFCSHashMap ffcsmap) {
		this.callBack = callBack;
		this.methodName = methodName;
		this.ffcsmap = ffcsmap;
	}

	@Override
	protected BaseResponse doInBackground(Integer... params) {
		BaseResponse response;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, Object> entry : ffcsmap.entrySet()) {
				// A null value is sent as an empty field, e.g. key city with a null value becomes
				// city=.
				Object value = entry.getValue() == null ? "" : entry.getValue();
				// Pairs follow HashMap iteration order, not insertion order; the & separator is
				// added only once the body is non-empty.
				body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(value.toString(), "UTF-8"));
			}
			// serverUrl is read at call time, so changing it affects every request made
			// afterwards.
			HttpURLConnection conn = (HttpURLConnection) new URL(SurfingRam.serverUrl + methodName).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
			try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
				// The \A delimiter makes next() return the whole stream as one token; an empty
				// body throws and ends in the failure reply.
				response = BaseResponse.parse(in.useDelimiter("\\A").next());
			}
		} catch (Exception e) {
			// Any failure, such as a refused connection, an error status surfacing as an
			// IOException from getInputStream, or malformed JSON, becomes returnCode "0" with the
			// exception text as message and an empty list.
			response = new BaseResponse("0", e.toString());
		}
		if (callBack != null) {
			// 回调里会弹 Toast, 需要本线程有 Looper
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			// Both parsed and failure replies reach the callback, along with the method path that
			// was appended to the server address.
			callBack.callBack(response, methodName);
		}
		return response;
	}
}
