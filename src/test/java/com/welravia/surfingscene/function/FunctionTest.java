/*
 * Checks each request class's calls against the test back end, blocking on the callback's reply
 * through call and comparing one field of the returned list in order. The back end is started once
 * per JVM and keeps its state between tests, so counting checks compare before and after instead
 * of fixed values. Every test repoints SurfingRam.serverUrl in its @Before, which undoes the
 * change made by the unreachable-server test.
 */
package com.welravia.surfingscene.function;

import static com.welravia.surfingscene.TestBackend.call;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.welravia.surfingscene.TestBackend;
import com.welravia.surfingscene.response.BaseResponse;
import com.welravia.surfingscene.util.SurfingRam;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list, favourite, comment, login and activity calls against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FunctionTest {

	/**
	 * Application context passed to each request class's constructor.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startBackend() throws Exception {
		TestBackend.start();
	}

	/**
	 * Fails with the server's message as the assertion text unless returnCode is "1", then
	 * collects one field from each list element in list order; an element lacking the key throws
	 * JSONException.
	 */
	private static List<String> values(BaseResponse response, String key) throws Exception {
		assertEquals(response.getMessage(), "1", response.getReturnCode());
		JSONArray list = response.getList();
		List<String> values = new ArrayList<>();
		for (int i = 0; i < list.length(); i++) {
			values.add(list.getJSONObject(i).getString(key));
		}
		return values;
	}

	@Test
	public void cityListsFilterOnTypeAndProvince() throws Exception {
		CityList cities = new CityList(context);
		// Each call filters the city data differently; the expected names are compared including
		// their order.
		assertEquals(List.of("Fuzhou"), values(call(cb -> cities.getallcityinfo("1010", cb)), "name"));
		assertEquals(List.of("Fujian"), values(call(cb -> cities.getListOfProvince("1020", cb)), "name"));
		assertEquals(List.of("Hangzhou"), values(call(cb -> cities.getListOfCity("1021", cb)), "name"));
		// A null first argument is accepted, and 35 yields two names, Fuzhou before Xiamen.
		assertEquals(List.of("Fuzhou", "Xiamen"), values(call(cb -> cities.getListOfCityToProvince(null, "35", cb)), "name"));
		// The overload taking a method path posts to that path instead, and 1021 then gives
		// Zhejiang.
		assertEquals(List.of("Zhejiang"), values(call(cb -> cities.getListOfProvince("1021", cb, "/area/listOfProvince")), "name"));
	}

	@Test
	public void callbackGetsTheMethodName() throws Exception {
		CompletableFuture<String> name = new CompletableFuture<>();
		// BaseAsyTask passes the path it posted to as the callback's second argument, so this
		// shows that getListOfCity posts to /area/listOfInterface.
		new CityList(context).getListOfCity("1010", (response, methodName) -> name.complete(methodName));
		assertEquals("/area/listOfInterface", name.get(10, TimeUnit.SECONDS));
	}

	@Test
	public void cameraSearches() throws Exception {
		CameraList cameras = new CameraList(context);
		// With 591 and ALL, cameras 1 and 3 match; a null first argument with CAM matches only
		// camera 2.
		assertEquals(List.of("1", "3"), values(call(cb -> cameras.getCameraLsit("591", "ALL", cb)), "geyeId"));
		assertEquals(List.of("2"), values(call(cb -> cameras.getCameraLsit(null, "CAM", cb, "/geye/list")), "geyeId"));
		assertEquals(List.of("1", "4"), values(call(cb -> cameras.searchCameraofName(null, "ALL", "lake", cb)), "geyeId"));
		assertEquals(List.of("3"), values(call(cb -> cameras.searchCamerofArea("591", "ALL", "2", cb)), "geyeId"));
		assertEquals(List.of("3"), values(call(cb -> cameras.searchCameraOfNA("591", "MON", null, "drum", cb)), "geyeId"));
		// The four cameras come back in this fixed order for these coordinates.
		assertEquals(List.of("4", "3", "1", "2"),
				values(call(cb -> cameras.queryCameraListByLatAndLng("ALL", "30.2", "120.1", cb)), "geyeId"));
		// A non-numeric coordinate such as north is refused with returnCode "0".
		assertEquals("0", call(cb -> cameras.queryCameraListByLatAndLng("ALL", "north", "120.1", cb)).getReturnCode());
	}

	@Test
	public void shareIsCountedForAKnownCameraOnly() throws Exception {
		CameraList cameras = new CameraList(context);
		// Because the back end persists, the second count is compared with the first; the leading
		// word of the message is the count.
		BaseResponse first = call(cb -> cameras.shareStatistics("2", "CAM", "weixin", cb));
		BaseResponse second = call(cb -> cameras.shareStatistics("2", "CAM", "weibo", cb));
		assertEquals("1", second.getReturnCode());
		// E.g. a first message starting with 4 requires the second to start with 5, whatever the
		// share channel.
		assertEquals(Integer.parseInt(first.getMessage().split(" ")[0]) + 1, Integer.parseInt(second.getMessage().split(" ")[0]));
		// Camera 99 is unknown, so its share is refused.
		assertEquals("0", call(cb -> cameras.shareStatistics("99", "CAM", "weixin", cb)).getReturnCode());
	}

	@Test
	public void favouriteAddedListedRemoved() throws Exception {
		CollectEye collect = new CollectEye(context);
		// A last argument of 0 adds the camera; adding the same one again is refused on the next
		// line.
		assertEquals("1", call(cb -> collect.addOrDelCollect("u9", "AC", "4", "0", cb, "/geye/collectAddOrDel")).getReturnCode());
		assertEquals("0", call(cb -> collect.addOrDelCollect("u9", "AC", "4", "0", cb, "/geye/collectAddOrDel")).getReturnCode());
		// Camera 4 appears under ALL but not under MON.
		assertEquals(List.of("4"), values(call(cb -> collect.getCollectList("u9", "ALL", cb, "/geye/collectList")), "geyeId"));
		assertEquals(List.of(), values(call(cb -> collect.getCollectList("u9", "MON", cb, "/geye/collectList")), "geyeId"));
		// A last argument of 1 removes it, after which the list is empty.
		assertEquals("1", call(cb -> collect.addOrDelCollect("u9", "AC", "4", "1", cb, "/geye/collectAddOrDel")).getReturnCode());
		assertEquals(List.of(), values(call(cb -> collect.getCollectList("u9", "ALL", cb, "/geye/collectList")), "geyeId"));
		// An unknown camera, 98, cannot be added.
		assertEquals("0", call(cb -> collect.addOrDelCollect("u9", "AC", "98", "0", cb, "/geye/collectAddOrDel")).getReturnCode());
	}

	@Test
	public void commentAddedThenListedAndEmptyOneRefused() throws Exception {
		Comment comment = Comment.getInstance(context);
		// A null user name is accepted.
		assertEquals("1", call(cb -> comment.AddComment("PU0004-1", "clear view", null, cb)).getReturnCode());
		assertEquals(List.of("clear view"), values(call(cb -> comment.getComment("PU0004-1", cb)), "content"));
		// A whitespace-only comment is refused with the message empty comment.
		BaseResponse empty = call(cb -> comment.AddComment("PU0004-1", " ", "amy", cb));
		assertEquals("0", empty.getReturnCode());
		assertEquals("empty comment", empty.getMessage());
	}

	@Test
	public void loginSetsTheFlagAndAFailedOneClearsIt() throws Exception {
		GeyeUserLogin login = GeyeUserLogin.getInstance(context);
		// Password 123456 logs in as u1 and sets the login flag to 1.
		assertEquals(List.of("u1"), values(call(cb -> login.userLogin("13800000001", 123456L, 0, cb)), "userId"));
		assertEquals(1, login.get_islogin());
		// A wrong password returns "0" and resets the flag to 0.
		assertEquals("0", call(cb -> login.userLogin("13800000001", 111L, 0, cb)).getReturnCode());
		assertEquals(0, login.get_islogin());
		// requeyGeyeList with 591 lists camera 3, while 0 is refused and leaves the flag at 0.
		assertEquals(List.of("3"), values(call(cb -> login.requeyGeyeList("13800000002", 654321L, 591, cb)), "geyeId"));
		assertEquals("0", call(cb -> login.requeyGeyeList("13800000002", 654321L, 0, cb)).getReturnCode());
		assertEquals(0, login.get_islogin());
	}

	@Test
	public void activitiesBestPerCountyAndTheirCameras() throws Exception {
		LandscapeList actions = new LandscapeList(context);
		// A null first argument with 0 lists activities 1 and 3.
		assertEquals(List.of("1", "3"), values(call(cb -> actions.getAllActionList(null, "0", cb)), "actionId"));
		assertEquals(List.of("2"), values(call(cb -> actions.getcountyList("591", "0", "2", cb)), "actionId"));
		assertEquals(List.of("1", "2"), values(call(cb -> actions.getActionForMethodName("591", null, cb, "/action/listNormal")), "actionId"));
		// Activity 1 in 591 has cameras 1 and 3; activity 7 is refused.
		assertEquals(List.of("1", "3"), values(call(cb -> actions.getActionEyeList("591", 1, cb)), "geyeId"));
		assertEquals("0", call(cb -> actions.getActionEyeList("591", 7, cb)).getReturnCode());
	}

	@Test
	public void unreachableServerStillAnswersTheCallback() throws Exception {
		// Port 1 on localhost is expected to refuse the connection, which BaseAsyTask turns into a
		// "0" reply that keeps the default empty list.
		SurfingRam.serverUrl = "http://localhost:1";
		BaseResponse response = call(cb -> new CityList(context).getallcityinfo("1010", cb));
		assertEquals("0", response.getReturnCode());
		assertEquals(0, response.getList().length());
	}
}
