/*
 * Exercises SurfingScenePlayer, the player helper built on LibVLC, inside a Robolectric activity
 * against the test back end. Each test starts on mobile data without a proxy, with init given a
 * GLSurfaceView and a listener recording play events, then reads the player's mLibVlc and mVout
 * fields to see what it configured. The tests cover the TCP or UDP choice per network, progress
 * and failure reports, playing by camera id or PU id, PTZ control gated on login, screen modes and
 * the release-dependent teardown in playEnd.
 */
package com.welravia.surfingscene.function;

import static com.welravia.surfingscene.TestBackend.await;
import static com.welravia.surfingscene.TestBackend.call;
import static com.welravia.surfingscene.TestBackend.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.PowerManager;
import android.widget.TextView;

import com.welravia.surfingscene.TestBackend;
import com.welravia.surfingscene.util.SurfingRam;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The VLC-based player helper, over the player stand-in and the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SurfingScenePlayerTest {

	private Activity activity;
	private SurfingScenePlayer player;
	private final List<String> events = new ArrayList<>();
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		// Kept so the control test can read the PTZ commands the back end received.
		backend = TestBackend.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Mobile data with no proxy, so NetworkHttpManager.isWap is false and the SSID is the
		// unknown placeholder.
		network(activity, ConnectivityManager.TYPE_MOBILE, null, null);
		player = new SurfingScenePlayer(activity);
		player.init(new GLSurfaceView(activity));
		player.setPlayListener(TestBackend.listener(events));
	}

	@After
	public void tearDown() {
		// Removes any proxy property set by network() so it does not carry into the next test.
		System.clearProperty("http.proxyHost");
	}

	@Test
	public void initHoldsTheWakeLockAndPlayVideoReadsTheMedia() {
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// playVideo returns 0 and hands the URL to LibVLC; 1,0 on plain mobile data selects RTSP
		// over TCP.
		assertEquals(0, player.playVideo("rtsp://localhost/a", 1, 0));
		assertEquals("rtsp://localhost/a", player.mLibVlc.media);
		assertTrue(player.mLibVlc.rtspOverTcp);
	}

	@Test
	public void processNetChoosesTcpOrUdpByNetwork() {
		// Plain mobile data with 2,1 picks UDP.
		player.playVideo("rtsp://localhost/a", 2, 1);
		assertFalse("mobile net plays a net-only camera over udp", player.mLibVlc.rtspOverTcp);
		network(activity, ConnectivityManager.TYPE_MOBILE, null, "wapproxy");
		// A wap proxy with 3,0 picks TCP.
		player.playVideo("rtsp://localhost/a", 3, 0);
		assertTrue("wap plays over tcp", player.mLibVlc.rtspOverTcp);
		// "ChinaNet-5G" is an SSID that NetworkHttpManager.isChinaNetWifi accepts once
		// upper-cased; 2,4 there picks UDP and the activity keeps running.
		network(activity, ConnectivityManager.TYPE_WIFI, "\"ChinaNet-5G\"", null);
		player.playVideo("rtsp://localhost/a", 2, 4);
		assertFalse("the operator's Wi-Fi plays over udp", player.mLibVlc.rtspOverTcp);
		assertFalse(activity.isFinishing());
		network(activity, ConnectivityManager.TYPE_WIFI, "\"home\"", null);
		// On any other Wi-Fi, 2,1 shows a toast naming CTNET and finishes the activity.
		player.playVideo("rtsp://localhost/a", 2, 1);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("CTNET"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void progressReachesTheTextViewAndTheListener() throws Exception {
		TextView text = new TextView(activity);
		// The TextView receives the progress text and is expected to be empty once playback
		// succeeds.
		player.setprogress(text);
		text.setText("视频缓冲进度:0%");
		player.playVideo("rtsp://localhost/a", 1, 0);
		assertTrue(await(() -> events.contains("success")));
		assertEquals("", text.getText().toString());
		// playStatus reads 1 after success.
		assertEquals(1, player.playStatus);
	}

	@Test
	public void progressValueReportsBufferingThenSuccess() throws Exception {
		player.getProgressValue();
		// With getProgressValue called first, events must be exactly buffering 25, 50, 75 and then
		// success.
		player.playVideo("rtsp://localhost/a", 1, 0);
		assertTrue(await(() -> events.contains("success")));
		assertEquals(List.of("buffering 25", "buffering 50", "buffering 75", "success"), events);
	}

	@Test
	public void failureBroadcastReachesOnPlayFail() throws Exception {
		player.getProgressValue();
		// A non-RTSP URL fails with code 400 and a message naming the URL, and the player's LibVLC
		// is destroyed.
		player.playVideo("http://localhost/a", 1, 0);
		assertTrue(await(() -> !events.isEmpty()));
		assertEquals("fail 400 bad media http://localhost/a", events.get(0));
		assertTrue(player.mLibVlc.destroyed);
	}

	@Test
	public void unReceiverStopsTheProgressReports() throws Exception {
		player.getProgressValue();
		// Called twice to show that a second unregister does not throw.
		player.unReceiver();
		player.unReceiver();
		player.playVideo("rtsp://localhost/a", 1, 0);
		// A condition that never holds makes await run the main looper for all 500 rounds of 10
		// ms, about 5 seconds, giving any report time to arrive.
		await(() -> false);
		assertEquals(List.of(), events);
	}

	@Test
	public void playerVideoPlaysTheCameraById() throws Exception {
		// Camera 4 is fetched from the back end and its RTSP address is played, returning 0.
		assertEquals(0, player.playerVideo(4, 1, 0, "AC", null));
		assertEquals("rtsp://localhost:8554/pu0004", player.mLibVlc.media);
		// Unknown camera 99 leads to a toast; await's result is ignored and the toast is asserted
		// separately to give a clear failure.
		player.playerVideo(99, 1, 0, "AC", null);
		await(() -> "请求播放失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("请求播放失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playerVideoByPuIdPlaysTheCamera() {
		// Playing by PU id PU0002-1 resolves to the pu0002 stream.
		assertEquals(0, player.playerVideoByPuId("PU0002-1", 1, "592", 0, 0, "guest", 0));
		assertEquals("rtsp://localhost:8554/pu0002", player.mLibVlc.media);
	}

	@Test
	public void controlSendsOnlyAfterLoginForAPtzCamera() throws Exception {
		// Commands recorded before this test are skipped, since the back end persists across
		// tests.
		int before = backend.ptzCommands.size();
		GeyeUserLogin login = GeyeUserLogin.getInstance(activity);
		// Password 1 fails, so the first control on PU0001-1 must not be sent.
		call(cb -> login.userLogin("13800000001", 1L, 0, cb));
		player.playerVideoByPuId("PU0001-1", 1, "591", 0, 1, "u1", 1);
		player.control("u1", "left", "1");
		call(cb -> login.userLogin("13800000001", 123456L, 0, cb));
		// After a valid login, PU0002-1 is played with a last argument of 0, and its control must
		// not be sent either.
		player.playerVideoByPuId("PU0002-1", 1, "592", 0, 1, "u1", 0);
		player.control("u1", "right", "2");
		// Only this third control, on PU0001-1 with 1, should go out.
		player.playerVideoByPuId("PU0001-1", 1, "591", 0, 1, "u1", 1);
		player.control("u1", "up", "3");
		assertTrue(await(() -> backend.ptzCommands.size() > before));
		// Extra wait so that a stray earlier datagram would arrive before the exact comparison.
		Thread.sleep(200);
		// The recorded text after the leading number matches RequestControlEntity.toString for u1,
		// PU0001-1, up and 3.
		assertEquals(List.of("19701 userId=u1&destID=PU0001-1&opId=up&param1=3"),
				backend.ptzCommands.subList(before, backend.ptzCommands.size()));
	}

	@Test
	public void playStatisticsAreRecordedForAKnownCamera() throws Exception {
		// Known camera 1 is recorded, while unknown camera 99 is refused.
		assertEquals("1", call(cb -> player.playStatistics(1, cb, "/geye/playStatistics", 1, 0, 5000L, "591", "", 0L)).getReturnCode());
		assertEquals("0", call(cb -> player.playStatistics(99, cb, "/geye/playStatistics", 0, 1101, 0L, "591", "", 0L)).getReturnCode());
	}

	@Test
	public void screenModesSetTheVoutAndTheOrientation() {
		// Full screen sets SurfingRam.notfullScreen and the vout's flag and requests landscape;
		// the reverse call clears both and requests portrait.
		player.changetofullScreen();
		assertTrue(SurfingRam.notfullScreen && player.mVout.fullScreen);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		player.changetoNfullScreen();
		assertFalse(SurfingRam.notfullScreen || player.mVout.fullScreen);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		player.setSreen_Nochange();
		assertTrue(player.mVout.fullScreen);
		// setSreen stores its four values in the vout fields in argument order.
		player.setSreen(1280, 720, 352, 288);
		assertEquals(List.of(1280, 720, 352, 288), List.of(player.mVout.pointw, player.mVout.pointh, player.mVout.sreenw, player.mVout.sreenh));
		player.setsavepng(true);
		// savepng is static on Vout, so it is read through the class.
		assertTrue(vlc.android.Vout.savepng);
	}

	@Test
	public void playEndReleasesTheWakeLockAndDestroysTheVlcOnRelease5AndBelow() {
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		vlc.android.LibVLC vlc = player.mLibVlc;
		// Release 5.1 makes playEnd destroy LibVLC, clear mLibVlc and release the wake lock.
		ShadowBuild.setVersionRelease("5.1");
		player.playEnd();
		assertTrue(vlc.destroyed);
		assertNull(player.mLibVlc);
		assertFalse(lock.isHeld());
		SurfingScenePlayer later = new SurfingScenePlayer(activity);
		later.init(new GLSurfaceView(activity));
		vlc = later.mLibVlc;
		// On release 6.0 the instance is dropped without being destroyed.
		ShadowBuild.setVersionRelease("6.0");
		later.playEnd();
		assertFalse(vlc.destroyed);
		assertNull(later.mLibVlc);
		// init again gives a fresh mLibVlc after playEnd cleared it.
		later.init(new GLSurfaceView(activity));
		vlc = later.mLibVlc;
		// This case fails for a plain text comparison, where 10 sorts before 5.
		ShadowBuild.setVersionRelease("10");
		later.playEnd();
		assertFalse("release 10 is above 5", vlc.destroyed);
	}
}
