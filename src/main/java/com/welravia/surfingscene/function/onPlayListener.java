/*
 * Callbacks a player uses to report success, failure with a code and message, and buffering
 * progress.
 */
package com.welravia.surfingscene.function;

/**
 * 播放监听, 由调用方实现
 */
public interface onPlayListener {

	void setOnPlaysuccess();

	void onPlayFail(int state, String message);

	void onBufferProssgress(int progress);
}
