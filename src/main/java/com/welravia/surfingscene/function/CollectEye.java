package com.welravia.surfingscene.function;

import android.content.Context;

import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.surfingscene.http.HttpCallBack;
import com.welravia.surfingscene.response.BaseResponse;
import com.welravia.surfingscene.task.BaseAsyTask;

/**
 * 我的收藏相关操作
 * 收藏记录查询；
 * 添加/取消收藏；
 */
public class CollectEye {

	private Context context;

	public CollectEye(Context context) {
		this.context = context;
	}
	/**
	 * 查看收藏列表，收藏查询；
	 *
	 * @param userId         用户Id
	 * @param typeCode       AC类或其他类型实例视频 CAM区 域道路  MON监控类实时视频 ALL所有实时视频     默认
	 * @param mCallback      回调方法
	 * @param methodName     功能号
	 */
	public void getCollectList(String userId, String typeCode, HttpCallBack<BaseResponse> mCallback,
							   String methodName) {
		// No default function number exists in this class, so every call must name the endpoint.
		FFCSHashMap ffcsmap = new FFCSHashMap();
		ffcsmap.put("userId", userId);
		ffcsmap.put("typeCode", typeCode);

		BaseAsyTask basetask = new BaseAsyTask(context, mCallback, methodName, ffcsmap);
		basetask.execute(0);
	}
	/**
	 * 添加/取消收藏
	 *
	 * @param userId         用户Id
	 * @param typeCode       AC类或其他类型实例视频 CAM区 域道路  MON监控类实时视频 ALL所有实时视频     默认
	 * @param geyeId         PUid或活动id
	 * @param isdel          【0:不是删除 1:是删除 】
	 * @param mCallback      回调方法
	 * @param methodName     功能号
	 */
	public void addOrDelCollect(String userId, String typeCode, String geyeId, String isdel,
								HttpCallBack<BaseResponse> mCallback, String methodName) {
		FFCSHashMap ffcsmap = new FFCSHashMap();
		ffcsmap.put("userId", userId);
		ffcsmap.put("typeCode", typeCode);
		ffcsmap.put("geyeId", geyeId);
		// The isdel argument is sent under "isDel". "0" adds the favourite and "1" removes it.
		ffcsmap.put("isDel", isdel);

		BaseAsyTask basetask = new BaseAsyTask(context, mCallback, methodName, ffcsmap);
		basetask.execute(0);
	}
}
