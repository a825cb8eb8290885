package com.welravia.surfingscene.function;

import android.content.Context;

import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.surfingscene.http.HttpCallBack;
import com.welravia.surfingscene.response.BaseResponse;
import com.welravia.surfingscene.task.BaseAsyTask;
import com.welravia.surfingscene.util.PublicUtils;

/**
 * 相机相关操作
 */
public class CameraList {

	private Context context;

	public CameraList(Context context) {

		this.context = context;
	}

	/**
	 * 获取当地热点的的实时视频
	 *
	 * @param cityId
	 * @param typeCode
	 * @param callBack
	 * @param methodName 功能号
	 */
	@Deprecated
	public void getCameraLsit(String cityId, String typeCode, HttpCallBack<BaseResponse> callBack, String methodName) {
		// Delegates with countyId and puName both null, so the type goes out under the key
		// "typeCode" rather than the "typeCodes" key used by searchCameraofName.
		this.searchCameraOfNA(cityId, typeCode,null,null,callBack,methodName);
	}
	/**
	 * 获取当地热点的的实时视频
	 *
	 * @param cityId
	 * @param typeCode  typeCode AC类或其他类型实例视频 CAM区 域道路
	 *                  MON监控类实时视频 ALL所有实时视频 ALL 默认
	 * @param callBack
	 */
	public void getCameraLsit(String cityId, String typeCode, HttpCallBack<BaseResponse> callBack) {
		// Same request as the deprecated overload, but the function number is fixed to
		// "/geye/list".
		this.searchCameraOfNA(cityId, typeCode,null,null,callBack,"/geye/list");
	}
	/**
	 * 根据名称模糊查询实时视频信息
	 *
	 * @param cityId
	 * @param typeCode  typeCode AC类或其他类型实例视频 CAM区 域道路
	 *                  MON监控类实时视频 ALL所有实时视频 ALL 默认
	 * @param puName
	 * @param callBack
	 * @param methodName
	 */
	@Deprecated
	public void searchCameraofName(String cityId, String typeCode, String puName, HttpCallBack<BaseResponse> callBack, String methodName) {
		// This overload sends the type under "typeCodes" and sends no countyId, unlike
		// searchCameraOfNA.
		FFCSHashMap ffcsmap = new FFCSHashMap();
		ffcsmap.put("cityId", cityId);
		ffcsmap.put("typeCodes", typeCode);
		ffcsmap.put("puName", puName);

		BaseAsyTask basetask = new BaseAsyTask(context, callBack, methodName, ffcsmap);
		basetask.execute(0);
	}
	/**
	 * 根据经纬度，获取当前地点所有实时视频
	 *
	 * @param typeCode       AC类或其他类型实例视频 CAM区 域道路  MON监控类实时视频 ALL所有实时视频     默认
	 * @param lat            (必填)纬度
	 * @param lng            (必填)经度
	 * @param callBack
	 */
	public void queryCameraListByLatAndLng(String typeCode, String lat, String lng,
							   HttpCallBack<BaseResponse> callBack){
		// Latitude and longitude are passed through as the caller's strings, with no parsing or
		// range check here.
		FFCSHashMap ffcsmap = new FFCSHashMap();
		ffcsmap.put("latitude", lat);
		ffcsmap.put("typeCodes", typeCode);
		ffcsmap.put("longitude", lng);

		BaseAsyTask basetask = new BaseAsyTask(context, callBack,"/geye/getByLatitudeLongitude", ffcsmap);
		basetask.execute(0);
	}
	/**
	 * 根据名称或证书多条件模糊查询实时视频信息
	 *
	 * @param cityId       城市id
	 * @param typeCode       AC类或其他类型实例视频 CAM区 域道路  MON监控类实时视频 ALL所有实时视频     默认
	 * @param puName         puid名称
	 * @param callBack 回调
	 */
	public void searchCameraofName(String cityId, String typeCode, String puName, HttpCallBack<BaseResponse> callBack){
		FFCSHashMap ffcsmap = new FFCSHashMap();
		ffcsmap.put("cityId", cityId);
		ffcsmap.put("typeCodes", typeCode);
		ffcsmap.put("puName", puName);

		BaseAsyTask basetask = new BaseAsyTask(context, callBack, "/geye/list", ffcsmap);
		basetask.execute(0);
	}
	/**
	 * 查找区域实时视频(类似景区 热门)
	 * @param cityId      地市ID
	 * @param typeCode 0：全部景区和热点 1：景区 2：热点  AC类或其他类型实例视频 CAM区 域道路  MON监控类实时视频 ALL所有实时视频     默认
	 * @param countyId      区代码
	 * @param callBack 回调方法
	 * @param methodName 功能号
	 */
	@Deprecated
	public void searchCamerofArea(String cityId, String typeCode, String countyId,
								  HttpCallBack<BaseResponse> callBack, String methodName) {
		// puName is sent as an empty string here, while getCameraLsit sends null for it.
		this.searchCameraOfNA(cityId, typeCode, countyId, "", callBack, methodName);
	}
	/**
	 * 查找区域实时视频(类似景区 热门)
	 * @param cityId      地市ID
	 * @param typeCode 0：全部景区和热点 1：景区 2：热点  AC类或其他类型实例视频 CAM区 域道路  MON监控类实时视频 ALL所有实时视频     默认
	 * @param countyId      区代码
	 * @param callBack 回调方法
	 */
	public void searchCamerofArea(String cityId, String typeCode, String countyId,
								  HttpCallBack<BaseResponse> callBack) {
		this.searchCameraOfNA(cityId, typeCode, countyId, "", callBack, "/geye/list");
	}
	/**
	 * 按名称和区域查询实时视频，指定功能号
	 * */
	public void searchCameraOfNA(String cityId, String typeCode, String countyId, String puName, HttpCallBack<BaseResponse> callBack, String methodName){
		// Shared path for the list lookups; every argument, including null ones, is put into the
		// map under a fixed key.
		FFCSHashMap ffcsmap = new FFCSHashMap();
		ffcsmap.put("cityId", cityId);
		ffcsmap.put("typeCode", typeCode);
		ffcsmap.put("countyId", countyId);
		ffcsmap.put("puName", puName);

		BaseAsyTask basetask = new BaseAsyTask(context, callBack, methodName, ffcsmap);
		basetask.execute(0);
	}
	/**
	 * 按名称和区域查询实时视频
	 * */
	public void searchCameraOfNA(String cityId, String typeCode, String countyId, String puName, HttpCallBack<BaseResponse> callBack){
		// Identical to the overload above except that the function number is always "/geye/list".
		FFCSHashMap ffcsmap = new FFCSHashMap();
		ffcsmap.put("cityId", cityId);
		ffcsmap.put("typeCode", typeCode);
		ffcsmap.put("countyId", countyId);
		ffcsmap.put("puName", puName);

		BaseAsyTask basetask = new BaseAsyTask(context, callBack, "/geye/list", ffcsmap);
		basetask.execute(0);
	}
	/**
	 * 分享统计
	 * @param geyeId    PUID 综合视频有
	 * @param typeCodes  AC类或其他类型实例视频 CAM区 域道路  MON监控类实时视频 ALL所有实时视频     默认
	 * @param shareWay  分享方式，作为actionId提交
	 * @param callback
	 */
	public void shareStatistics(String geyeId, String typeCodes, String shareWay, HttpCallBack<BaseResponse> callback){

		// Adds device identifiers (MAC address and the value from PublicUtils.getimsi) to the
		// share record.
		FFCSHashMap ffcsmap = new FFCSHashMap();
		ffcsmap.put("MAC", PublicUtils.getMacAddress());
		ffcsmap.put("geyeId", geyeId);
		// The typeCodes argument is sent under the singular key "typeCode".
		ffcsmap.put("typeCode", typeCodes);
		// shareWay goes out as "actionId", so the server reads the share channel from that key.
		ffcsmap.put("actionId", shareWay);
		ffcsmap.put("imsi", PublicUtils.getimsi(context));

		BaseAsyTask basetask = new BaseAsyTask(context, callback, "/geye/share", ffcsmap);
		basetask.execute(0);
	}
}
