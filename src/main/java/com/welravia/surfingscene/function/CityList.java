package com.welravia.surfingscene.function;

import android.content.Context;

import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.surfingscene.http.HttpCallBack;
import com.welravia.surfingscene.response.BaseResponse;
import com.welravia.surfingscene.task.BaseAsyTask;

/**
 * 获取地市
 *
 */
public class CityList {

	private Context context;

	public CityList(Context context){
		this.context = context;
	}
	/**
	 * 获取城市
	 *
	 * @param typeCode       1010城市，1020可选城市，1021可选之后有区域对应数据（五大天气城市）
	 * @param mCallback      回调方法
	 */
	public void getallcityinfo(String typeCode, HttpCallBack<BaseResponse> mCallback) {

		// Every public getter funnels into Cityrequest. provinceId stays null unless the call is
		// getListOfCityToProvince.
		this.Cityrequest(typeCode, null, mCallback,"/area/list");
	}
	/**
	 * 获取城市
	 *
	 * @param typeCode       1010城市，1020可选城市，1021可选之后有区域对应数据（五大天气城市）
	 * @param mCallback      回调方法
	 * @param MomethodName      功能方法名
	 */
	@Deprecated
	public void getallcityinfo(String typeCode, HttpCallBack<BaseResponse> mCallback, String MomethodName) {

		// The caller supplies the function number; the non-deprecated overload fixes it to
		// "/area/list".
		this.Cityrequest(typeCode, null, mCallback,MomethodName);
	}
	/**
	 * 获取省会城市
	 *
	 * @param typeCode       1010城市，1020可选城市，1021可选之后有区域对应数据（五大天气城市）
	 * @param mCallback      回调方法
	 */
	public void getListOfProvince(String typeCode, HttpCallBack<BaseResponse> mCallback) {

		this.Cityrequest(typeCode, null, mCallback,"/area/listOfProvince");
	}
	/**
	 * 获取省会城市
	 *
	 * @param typeCode       1010城市，1020可选城市，1021可选之后有区域对应数据（五大天气城市）
	 * @param mCallback      回调方法
	 * @param MomethodName      功能方法名
	 */
	@Deprecated
	public void getListOfProvince(String typeCode, HttpCallBack<BaseResponse> mCallback, String MomethodName) {

		// Deprecated getters differ only in the function number the caller passes, so they all
		// build the same request.
		this.Cityrequest(typeCode, null, mCallback,MomethodName);
	}
	/**
	 * 获取所有城市
	 *
	 * @param typeCode       1010城市，1020可选城市，1021可选之后有区域对应数据（五大天气城市）
	 * @param mCallback      回调方法
	 * @param MomethodName      功能号
	 */
	@Deprecated
	public void getListOfCity(String typeCode, HttpCallBack<BaseResponse> mCallback, String MomethodName) {

		this.Cityrequest(typeCode, null, mCallback,MomethodName);
	}
	/**
	 * 获取所有城市
	 *
	 * @param typeCode       1010城市，1020可选城市，1021可选之后有区域对应数据（五大天气城市）
	 * @param mCallback      回调方法
	 */
	public void getListOfCity(String typeCode, HttpCallBack<BaseResponse> mCallback) {

		// Whole-city listing uses "/area/listOfInterface", not "/area/list".
		this.Cityrequest(typeCode, null, mCallback,"/area/listOfInterface");
	}
	/**
	 * 根据省id得到省下所有城市
	 *
	 * @param typeCode       1010城市，1020可选城市，1021可选之后有区域对应数据（五大天气城市）
	 * @param provinceId      省id
	 * @param mCallback      回调方法
	 * @param MomethodName      功能号
	 */
	@Deprecated
	public void getListOfCityToProvince(String typeCode, String provinceId, HttpCallBack<BaseResponse> mCallback, String MomethodName) {

		this.Cityrequest(typeCode, provinceId, mCallback,MomethodName);
	}
	/**
	 * 根据省id得到省下所有城市
	 *
	 * @param typeCode       1010城市，1020可选省，1021可选之后有区域对应数据（五大天气省）
	 * @param provinceId      省id
	 * @param mCallback      回调方法
	 */
	public void getListOfCityToProvince(String typeCode, String provinceId, HttpCallBack<BaseResponse> mCallback) {

		// Only this path fills provinceId, which restricts the list to one province.
		this.Cityrequest(typeCode, provinceId, mCallback,"/area/listOfCity");
	}
	/**
	 * 城市实现类
	 *
	 * @param typeCode String
	 * @param provinceId String
	 * @param mCallback HttpCallBack<BaseResponse>
	 * @param methodName String
	 */
	private void Cityrequest(String typeCode, String provinceId, HttpCallBack<BaseResponse> mCallback,
							 String methodName) {
		// Both keys are always present in the map, even when their values are null.
		FFCSHashMap ffcsmap = new FFCSHashMap();
		ffcsmap.put("typeCode", typeCode);
		ffcsmap.put("provinceId", provinceId);

		BaseAsyTask task = new BaseAsyTask(context, mCallback, methodName, ffcsmap);
		task.execute(0);
	}
}
