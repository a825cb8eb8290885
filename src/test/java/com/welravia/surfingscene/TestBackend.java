package com.welravia.surfingscene;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.welravia.surfingscene.function.onPlayListener;
import com.welravia.surfingscene.http.HttpCallBack;
import com.welravia.surfingscene.response.BaseResponse;
import com.welravia.surfingscene.util.SurfingRam;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import backend.Backend;

/** The back-end stand-in, started once on a free port, and what the tests share. */
public class TestBackend {

	public static Backend backend;

	/** Points the SDK at the stand-in. */
	public static Backend start() throws Exception {
		if (backend == null) {
			backend = Backend.start(0, "stubs/backend/data.txt");
		}
		SurfingRam.serverUrl = "http://localhost:" + backend.port();
		return backend;
	}

	/** Runs a request and waits for the response that its callback gets. */
	public static BaseResponse call(Consumer<HttpCallBack<BaseResponse>> request) throws Exception {
		CompletableFuture<BaseResponse> reply = new CompletableFuture<>();
		request.accept((response, methodName) -> reply.complete(response));
		return reply.get(10, TimeUnit.SECONDS);
	}

	/** Runs the main looper until the condition holds or 5 s have passed. */
	public static boolean await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return condition.getAsBoolean();
	}

	/** The active network: its type, the Wi-Fi's name and the wap proxy (null for none). */
	public static void network(Context context, int type, String ssid, String proxy) {
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setSSID(ssid == null ? WifiManager.UNKNOWN_SSID : ssid);
		shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
		if (proxy == null) {
			System.clearProperty("http.proxyHost");
		} else {
			System.setProperty("http.proxyHost", proxy);
		}
	}

	/** A play listener that writes what it hears into the list. */
	public static onPlayListener listener(List<String> events) {
		return new onPlayListener() {
			public void setOnPlaysuccess() {
				events.add("success");
			}

			public void onPlayFail(int state, String message) {
				events.add("fail " + state + " " + message);
			}

			public void onBufferProssgress(int progress) {
				events.add("buffering " + progress);
			}
		};
	}
}
