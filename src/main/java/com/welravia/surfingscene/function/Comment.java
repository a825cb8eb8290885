/*
 * Builds request parameter maps for reading and adding comments on a video and hands each one to a
 * BaseAsyTask with a fixed endpoint, whose reply goes to the caller's callback. A single instance
 * is created lazily through getInstance and shared afterwards.
 */
package com.welravia.surfingscene.function;

import android.content.Context;

import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.surfingscene.http.HttpCallBack;
import com.welravia.surfingscene.response.BaseResponse;
import com.welravia.surfingscene.task.BaseAsyTask;

/**
 * 评论相关的操作
 */
public class Comment {

	private Context context;
	private static Comment comment = null;

	private Comment(Context context) {
		this.context = context;

	}

	/**
	 * 获取单例
	 */
	public static Comment getInstance(Context context) {
		if (comment == null) {
			synchronized (Comment.class) {
				if (comment == null) {
					// Only the first Context passed to getInstance is stored; contexts from later
					// calls are ignored.
					comment = new Comment(context);
				}
			}
		}
		return comment;
	}

	/**
	 * 获取实时视频的所有评论
	 *
	 * @param puid         视频的id(PU的id+通道号)(如果是活动则为活动id)
	 * @param mcallback      回调方法
	 */
	public void getComment(String puid, HttpCallBack<BaseResponse> mcallback) {

		FFCSHashMap ffcsmap = new FFCSHashMap();
		// Both methods send the video id under this same key, so a comment added with a given id
		// is listed by that id.
		ffcsmap.put("puidAndChannelno", puid);

		BaseAsyTask task = new BaseAsyTask(context, mcallback, "/geye/geyecommentlist", ffcsmap);
		task.execute(0);
	}

	/**
	 * 添加评论
	 * @param puid              PUID 综合视频有
	 * @param content           评论内容
	 * @param commentUsername   评论者 非必填
	 * @param mcallback          回调方法
	 */
	public void AddComment(String puid, String content, String commentUsername,
						   HttpCallBack<BaseResponse> mcallback) {

		FFCSHashMap ffcsmap = new FFCSHashMap();
		ffcsmap.put("puidAndChannelno", puid);
		ffcsmap.put("commentUsername", commentUsername);
		ffcsmap.put("content", content);

		BaseAsyTask task = new BaseAsyTask(context, mcallback, "/geye/geyecommentadd", ffcsmap);
		task.execute(0);

	}

}
