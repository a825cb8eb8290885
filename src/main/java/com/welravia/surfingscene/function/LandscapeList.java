package com.welravia.surfingscene.function;

import android.content.Context;

import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.surfingscene.http.HttpCallBack;
import com.welravia.surfingscene.response.BaseResponse;
import com.welravia.surfingscene.task.BaseAsyTask;

/**
 * 活动相关操作
 */
public class LandscapeList {

	private Context context;


	public LandscapeList(Context context) {
		this.context = context;
	}
	/**
	 * 获取所有活动热点
	 * 
	 * @param cityId      地市Id 可选
	 * @param typeCode 0：全部景区和热点 1：景区 2：热点 默认
	 * @param mCallback    回调方法
	 * @param methodName  功能号
	 */
	@Deprecated
	public void getAllActionList(String cityId, String typeCode,
			HttpCallBack<BaseResponse> mCallback, String methodName) {
		// countyId is null here, so the request covers the whole city.
		this.landRequest(cityId, typeCode, null, mCallback, methodName);
	}
	/**
	 * 获取所有活动热点
	 *
	 * @param cityId       地市Id 可选
	 * @param typeCode 0：全部景区和热点 1：景区 2：热点 默认
	 * @param mCallback    回调方法
	 */
	public void getAllActionList(String cityId, String typeCode,
							HttpCallBack<BaseResponse> mCallback) {
		// Fixed to "/action/listBest". The per-county variant below uses "/action/listNormal".
		this.landRequest(cityId, typeCode, null, mCallback, "/action/listBest");
	}
	/**
	 * 获取各区下的活动热点
	 * 
	 * @param cityId   地市Id 可选
	 * @param typeCode 0：全部景区和热点 1：景区 2：热点 默认
	 * @param countyId 行政区代码countryId 可选
	 * @param mCallback   回调方法
	 * @param methodName 功能号
	 */
	@Deprecated
	public void getcountyList(String cityId, String typeCode ,
							   String countyId, HttpCallBack<BaseResponse> mCallback,
							   String methodName) {
		this.landRequest(cityId, typeCode, countyId, mCallback, methodName);
	}
	/**
	 * 获取各区下的活动热点
	 *
	 * @param cityId   地市Id 可选
	 * @param typeCode 0：全部景区和热点 1：景区 2：热点 默认
	 * @param countyId 行政区代码countryId 可选
	 * @param mCallback   回调方法
	 */
	public void getcountyList(String cityId, String typeCode ,
							  String countyId, HttpCallBack<BaseResponse> mCallback) {
		// Passing null countyId makes this a city-wide query on the "/action/listNormal" endpoint.
		this.landRequest(cityId, typeCode, countyId, mCallback, "/action/listNormal");
	}
	/**
	 * 活动下的视频集合（大屏）
	 * 
	 * @param cityId   地市Id 可选
	 * @param actionId 活动编号
	 * @param mCallback   回调方法
	 */
	public void getActionEyeList(String cityId, int actionId,
			HttpCallBack<BaseResponse> mCallback) {

		FFCSHashMap ffcsmap = new FFCSHashMap();
		ffcsmap.put("cityId", cityId);
		// actionId is boxed to an Integer in the map, unlike the string ids elsewhere.
		ffcsmap.put("actionId", actionId);

		BaseAsyTask basetask = new BaseAsyTask(context, mCallback, "/action/showMult",
				ffcsmap);
		basetask.execute(0);
	}

	/**
	 * 获取指定类型热点
	 * 
	 * @param cityId   地市Id	可选
	 * @param typeCode 0：全部景区和热点 1：景区 2：热点  默认
	 * @param mCallback   回调方法
	 * @param methodName 功能号
	 */
	public void getActionForMethodName(String cityId, String typeCode  ,
									   HttpCallBack<BaseResponse> mCallback, String methodName){
		// Same request as the deprecated getAllActionList overload, without the deprecation. The
		// caller chooses the endpoint.
		this.landRequest(cityId, typeCode, null, mCallback, methodName);
	}
	/**
	 * 所有活动接口实现请求
	 * 
	 * @param cityId   地市Id
	 * @param typeCode 0 :全部 景区 和热点 1景区 2 热点
	 * @param countyId 行政区代码countryId
	 * @param mCallback   回调方法
	 * @param methodName 功能号
	 */
	private void landRequest(String cityId, String typeCode,
			String countyId, HttpCallBack<BaseResponse> mCallback,
			String methodName) {

		// cityId, typeCode and countyId are always put into the map, even when null.
		FFCSHashMap ffcsmap = new FFCSHashMap();
		ffcsmap.put("cityId", cityId);
		ffcsmap.put("typeCode", typeCode);
		ffcsmap.put("countyId", countyId);

		BaseAsyTask basetask = new BaseAsyTask(context, mCallback, methodName,
				ffcsmap);
		basetask.execute(0);
	}



}
