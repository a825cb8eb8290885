/*
 * Drives a subclass of VideoActivity through Robolectric against the test back end, checking its
 * lifecycle, network-gated playback, buffering and failure reports, frame and audio delivery, and
 * the remaining RTSPClient calls. Each test starts from an activity already set up on Wi-Fi, with
 * a listener that records play events as strings. VideoActivity keeps its view, bitmap, play
 * status and audio track in static fields, so the tests read them through the class rather than
 * the instance.
 */
package com.kj.guradc;

import static com.welravia.surfingscene.TestBackend.await;
import static com.welravia.surfingscene.TestBackend.call;
import static com.welravia.surfingscene.TestBackend.network;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.SurfaceView;

import com.welravia.surfingscene.TestBackend;
import com.welravia.surfingscene.response.BaseResponse;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A host's VideoActivity over the native rtspclient stand-in (RGB_565 frames need graphicsMode=NATIVE). */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

	/** The host app: it gives its SurfaceView as content before super.onCreate. */
	public static class HostActivity extends VideoActivity {
		/**
		 * Id set on the SurfaceView in onCreate and returned by setSurViewId, so
		 * createdThenDestroyed can tell that the activity picked this view.
		 */
		static final int SURFACE = 0x7f0a0001;
		/**
		 * Records the order in which VideoActivity calls the two hooks.
		 */
		final List<String> calls = new ArrayList<>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			SurfaceView view = new SurfaceView(this);
			view.setId(SURFACE);
			// Done before super.onCreate so the view is already in place when VideoActivity's own
			// onCreate runs.
			setContentView(view);
			super.onCreate(savedInstanceState);
		}

		protected void initComponents() {
			calls.add("initComponents");
		}

		protected int getMainContentViewId() {
			return 0;
		}

		protected void initData() {
			calls.add("initData");
		}

		public int setSurViewId() {
			return SURFACE;
		}
	}

	private ActivityController<HostActivity> controller;
	private HostActivity activity;
	private final List<String> events = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		// setup moves the activity through create, start and resume, so onCreate and its hooks
		// have run before any test body.
		controller = Robolectric.buildActivity(HostActivity.class).setup();
		activity = controller.get();
		network(activity, ConnectivityManager.TYPE_WIFI, "\"office\"", null);
		activity.setPlayListener(TestBackend.listener(events));
	}

	@After
	public void tearDown() {
		// network() may set the JVM-wide http.proxyHost property, which would otherwise make later
		// tests see a wap connection.
		System.clearProperty("http.proxyHost");
	}

	@Test
	public void createdThenDestroyed() {
		assertEquals(List.of("initComponents", "initData"), activity.calls);
		assertEquals(HostActivity.SURFACE, VideoActivity._vdoView.getId());
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		activity.surfaceChanged(VideoActivity._surfaceHolder, 0, 640, 480);
		activity.mplayer("rtsp://localhost/a", 1, 0);
		// Pause, stop and destroy run in lifecycle order; by the end the wake lock taken at
		// creation must be released.
		controller.pause().stop().destroy();
		assertFalse(lock.isHeld());
		assertNull("the native client destroyed the bitmap", VideoActivity._bitmap);
	}

	@Test
	public void getRtspHandsTheCameraToTheCallbackBeforeItReturns() throws Exception {
		List<BaseResponse> replies = new ArrayList<>();
		// The callback runs inside getRtsp, so replies already holds the reply on the next line
		// without waiting; camera 3 resolves to its RTSP address on port 8554.
		activity.getRtsp(3, 1, 0, (response, methodName) -> replies.add(response), "MON", null);
		assertEquals("rtsp://localhost:8554/pu0003", replies.get(0).getGeye().getRtspAddr());
		// playStatistics answers asynchronously, so call waits up to 10 seconds for the callback's
		// reply.
		assertEquals("1", call(cb -> activity.playStatistics(3, cb, "/geye/playStatistics", 1, 0, 800L, "591", "", 0L)).getReturnCode());
	}

	@Test
	public void mplayerPlaysOnlyOnTheNetworksTheCameraAllows() throws Exception {
		// On Wi-Fi the pair 2,3 plays; await runs the main looper until the listener records
		// success.
		activity.mplayer("rtsp://localhost/a", 2, 3);
		assertTrue(await(() -> events.contains("success")));
		// Still on Wi-Fi, the pair 1,1 is refused with a toast, checked right after the call
		// without waiting.
		activity.mplayer("rtsp://localhost/a", 1, 1);
		assertEquals("该摄像头只支持net网络,请尝试切换到net网络", ShadowToast.getTextOfLatestToast());
		// Switches to mobile data behind a wap proxy, where 1,5 is refused and 3,2 plays.
		network(activity, ConnectivityManager.TYPE_MOBILE, null, "wapproxy");
		activity.mplayer("rtsp://localhost/a", 1, 5);
		assertEquals("该摄像头只支持:net或者wifi网络,请尝试切换到其中一种网络", ShadowToast.getTextOfLatestToast());
		// Cleared so the second await cannot be satisfied by the earlier success.
		events.clear();
		activity.mplayer("rtsp://localhost/a", 3, 2);
		assertTrue(await(() -> events.contains("success")));
	}

	@Test
	public void playReportsBufferingAndSuccessAndABadUrlFails() throws Exception {
		List<Integer> buffering = new ArrayList<>();
		// Collects the extra_data value of every broadcast on this action, which carries buffering
		// progress.
		activity.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				buffering.add(intent.getIntExtra("extra_data", 0));
			}
		}, new IntentFilter("com.welravia.qqy.msg"));
		activity.mplayer("rtsp://localhost/a", 1, 0);
		// Exactly 51 broadcasts are expected along with success, among them 25, 50, 51 and 99.
		assertTrue(await(() -> buffering.size() == 51 && events.contains("success")));
		assertTrue(buffering.containsAll(List.of(25, 50, 51, 99)));
		assertEquals(1, VideoActivity.playStatus);
		events.clear();
		// A non-RTSP URL fails with code 400; events is compared exactly, so no success or
		// buffering event may slip in.
		activity.mplayer("http://localhost/a", 1, 0);
		assertTrue(await(() -> !events.isEmpty()));
		assertEquals(List.of("fail 400 错误的请求"), events);
		events.clear();
		// A status reported through the static RTSPClientNotify entry surfaces as onPlayFail with
		// code 503.
		VideoActivity.RTSPClientNotify("DESCRIBE", 503);
		assertTrue(await(() -> !events.isEmpty()));
		assertEquals(List.of("fail 503 服务器端错误"), events);
	}

	@Test
	public void frameIsCopiedIntoTheBitmap() {
		activity.mplayer("rtsp://localhost/a", 1, 0);
		// The first frame yields a 4x2 bitmap; at 2 bytes per RGB_565 pixel that is 16 bytes.
		assertEquals(4, VideoActivity._bitmap.getWidth());
		assertEquals(2, VideoActivity._bitmap.getHeight());
		ByteBuffer pixels = ByteBuffer.allocate(16);
		VideoActivity._bitmap.copyPixelsToBuffer(pixels);
		byte[] frame = new byte[16];
		for (int i = 0; i < 16; i++) {
			// Expected bytes are i*37 truncated to a byte, e.g. i=7 gives 259, which wraps to 3.
			frame[i] = (byte) (i * 37);
		}
		assertArrayEquals(frame, pixels.array());
	}

	@Test
	public void audioIsCreatedAndWritten() {
		List<byte[]> written = new ArrayList<>();
		// Robolectric's audio listener captures each buffer written to an AudioTrack.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.add(data));
		activity.mplayer("rtsp://localhost/a", 1, 0);
		// One 320-byte write is expected, with byte 5 holding the value 5.
		assertEquals(1, written.size());
		assertEquals(320, written.get(0).length);
		assertEquals(5, written.get(0)[5]);
		// Read by reflection because the track is kept in a static field of VideoActivity.
		AudioTrack paused = ReflectionHelpers.getStaticField(VideoActivity.class, "audiotrack");
		paused.pause();
		// Creating audio again must release the earlier track, leaving it uninitialised.
		VideoActivity.CreateAudio(1, 8000, 16);
		assertEquals("a replaced track is released", AudioTrack.STATE_UNINITIALIZED, paused.getState());
		VideoActivity.DestroyAudio();
		// After DestroyAudio there is no track, and WriteAudio reports -1.
		assertEquals(-1, VideoActivity.WriteAudio(ByteBuffer.allocate(4), 4));
	}

	@Test
	public void localIpAddressIsANonLoopbackIpv4() {
		String ip = activity.getLocalIPAddress();
		// null is accepted because the host may have no non-loopback IPv4 address; the address
		// itself is the failure message.
		assertTrue(ip, ip == null || InetAddressUtils.isIPv4Address(ip) && !ip.startsWith("127."));
	}

	@Test
	public void otherNativeControlsAnswer() {
		// These calls pass as long as none throws; only the return value of RTSPClientDestroy is
		// checked.
		activity.RTSPClientSnap("snap.jpg");
		activity.RTSPClientStartRecord("record.mp4");
		activity.RTSPClientStopRecord();
		activity.RTSPClientPause();
		activity.RTSPClientReplay();
		activity.RTSPClientFastPlay(2f);
		activity.RTSPClientPlayFile("record.mp4");
		activity.RTSPClientStopPlayFile();
		activity.RTSPClientSetRequestTimeout(5000);
		activity.RTSPClientPlayURLs("rtsp://a", "rtsp://b", null, null, 0);
		activity.RTSPClientStop();
		assertEquals(0, activity.RTSPClientDestroy());
	}
}
