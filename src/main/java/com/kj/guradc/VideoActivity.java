/*
 * Base activity that connects a native RTSP client library to a SurfaceView for video and an
 * AudioTrack for sound. onCreate loads the subclass layout, registers this activity with the
 * native client, binds the surface, runs the subclass hooks and holds a screen-bright wake lock
 * until onDestroy stops and destroys the client. The native side calls back into the static
 * methods: CreateBitmap and DrawBitmap for frames, CreateAudio, WriteAudio and DestroyAudio for
 * sound, and RTSPClientNotify for protocol events, which reach the registered onPlayListener
 * through the static Handler. mplayer checks the camera's allowed network types against the
 * current network before TCPORUDP starts playback, while getRtsp and playStatistics send requests
 * through BaseAsyTask. The view, bitmap, rectangles, audio track and listener are static, so every
 * instance shares them and the most recent assignment wins.
 */
package com.kj.guradc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.surfingscene.function.onPlayListener;
import com.welravia.surfingscene.http.HttpCallBack;
import com.welravia.surfingscene.response.BaseResponse;
import com.welravia.surfingscene.task.BaseAsyTask;
import com.welravia.surfingscene.util.PublicUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.conn.util.InetAddressUtils;

import vlc.android.LibVLC;

public abstract class VideoActivity extends Activity  implements SurfaceHolder.Callback{

	/**
	 * Set in onCreate; RTSPClientNotify reads its context to send broadcasts, so onCreate must
	 * have run before the native side reports events.
	 */
	public static SurfaceView _vdoView = null;
	public static SurfaceHolder _surfaceHolder = null;
	public static Bitmap _bitmap = null;
	/**
	 * srcRect covers the whole decoded frame and is set by CreateBitmap; dstRect covers the
	 * surface and is set by surfaceChanged; DrawBitmap scales the first onto the second.
	 */
	private static Rect srcRect = new Rect();
	private static Rect dstRect = new Rect();
	private static float screenwidth = 0, screenheight = 0;
	private static AudioTrack audiotrack = null;
	/**
	 * Set by getRtsp and sent again by playStatistics, which ties the statistics to the last URL
	 * request; it stays null if getRtsp has not run.
	 */
	private Long timestampId;
	private static  onPlayListener listener = null;
	private PowerManager.WakeLock mWakeLock;
	private Boolean isplay=false;
	public int failresult = 0;
	/**
	 * Codes compared against useTCP in TCPORUDP; the value of TCP (1) is also the flag passed to
	 * the native play call.
	 */
	private int TCP = 1;
	private int UDP = 2;
	private int TCP_UDP = 3;
	private int mNetType ;
	/**
	 * Set to 1 when the native client reports PLAY.
	 */
	public static int playStatus = 0;
	static {
		// Runs when the class is first initialised, so the native methods are bound before
		// onCreate calls RTSPClientInit.
		System.loadLibrary("rtspclient");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A zero id means no layout is set here, and setSurViewId must then resolve in whatever
		// content the activity already has.
		if(getMainContentViewId() != 0){
			setContentView(getMainContentViewId());
		}
		// Registers this activity as the native callback object before the surface is looked up.
		RTSPClientInit(this);
		_vdoView = findViewById(setSurViewId());
		_surfaceHolder = _vdoView.getHolder();
		
		// Until surfaceChanged fires, dstRect is still 0,0,0,0, so frames drawn before then cover
		// an empty area.
		_surfaceHolder.addCallback(this);
		getApplication();
		
		initComponents();
		initData();
		
		// Keeps the screen bright while video shows; the lock is tagged with the class name and
		// released through releaseWakeLock in onDestroy.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
        		this.getClass().getCanonicalName());
        mWakeLock.acquire();
	}
	/**
	 * 初始化绑定组件
	 */
	protected abstract void initComponents();

	/**
	 * 获取展示的页面内容
	 * 
	 * @return
	 */
	protected abstract int getMainContentViewId();
	/**
	 * 初始化绑定数据
	 */
	protected abstract void initData();

	@Override
	protected void onDestroy() {
		// Playback is stopped before the native resources are freed, then the wake lock is
		// dropped.
		RTSPClientStop();
		RTSPClientDestroy();
		releaseWakeLock();
		super.onDestroy();
	}
	/**
	 * 
	* RTSPClientInit:初始化添加一个JAVA回调对象
	* @param obj
	* @return
	*/
	public native long RTSPClientInit(Object obj);
	/**
	 * 
	* RTSPClientSetupAudio:初始化Audio通道播放
	* @param audiotracks
	*/
	private native void RTSPClientSetupAudio(int audiotracks);
	/**
	 * 
	* RTSPClientPlay:播放一个URL
	* @param url
	* @return
	*/
	public native long RTSPClientPlay(String url, int usetcp);
	/**
	 * 
	* RTSPClientStop:停止播放
	*/
	public native void RTSPClientStop();
	/**
	 * 
	* RTSPClientDestroy:释放对象资源
	* @return
	*/
	public native long RTSPClientDestroy();
	/**
	 * 
	* RTSPClientSnap:视频截屏
	* @param filename
	*/
	public native void RTSPClientSnap(String filename);
	/**
	 * 
	* RTSPClientPlayURLs:播放多个URL地址
	* @param s1
	* @param s2
	* @param s3
	* @param s4
	* @param timestamp
	*/
	public native void RTSPClientPlayURLs(String s1, String s2, String s3, String s4, int timestamp);
	/**
	 * 
	* RTSPClientFastPlay:加速播放视频
	* @param flags
	*/
	public native void RTSPClientFastPlay(float flags);
	/**
	 * 
	* RTSPClientSetRequestTimeout:设置视频连接时间
	* @param timeout
	*/
	public native void RTSPClientSetRequestTimeout(int timeout);
	/**
	 * 
	* RTSPClientPause:视频暂停
	*/
	public native void RTSPClientPause();
	/**
	 * 
	* RTSPClientReplay:视频恢复播放
	*/
	public native void RTSPClientReplay();
	/**
	 * 
	* RTSPClientStartRecord:视频录制文件
	* @param url
	*/
	public native void RTSPClientStartRecord(String url);
	/**
	 * 
	* RTSPClientStopRecord:视频录制文件结束
	*/
	public native void RTSPClientStopRecord();
	/**
	 * 
	* RTSPClientPlayFile:播放本地文件
	* @param url
	*/
	public native void RTSPClientPlayFile(String url);
	/**
	 * 
	* RTSPClientStopPlayFile:结束播放本地文件
	*/
	public native void RTSPClientStopPlayFile();
	/**
	 *监听Surface的改变 (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The frame is stretched to the full surface without keeping its aspect ratio, e.g. a
		// 640x480 frame on a 1280x720 surface is drawn at 1280x720.
		dstRect.top=0;
		dstRect.left=0;
		dstRect.right = width;
		dstRect.bottom = height;
		System.out.println("w=" + width + "h=" + height);

	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
	/**
	 * 
	* RTSPClientNotify:回调函数 
	* @param method
	* @param value
	*/ 
	public static void RTSPClientNotify(final String method, final int value) {
		// The first chain turns progress events into buffering broadcasts: 25 for DESCRIBE, 50 for
		// SETUP, 51 to 99 for PLAY, and a success message for PLAYPOS. The second chain classifies
		// the value for every method, so a PLAY with value 200 is only logged, while any method
		// with 408 also sends a failure.
		System.out.println(method + ":" + value);
		String errorMsg = "";
		if (method.equals("DESCRIBE")) {
			errorMsg = "DESCRIBE";
			// Each broadcast is sent on a new thread with the same action, command "buffering" and
			// a percentage in extra_data.
			new Thread(new Runnable() {
				public void run() {
					Intent intent = new Intent("com.welravia.qqy.msg");
					intent.putExtra("cmd", "buffering");
					intent.putExtra("extra_data", 25);
					_vdoView.getContext().sendBroadcast(intent);
				}
			}).start();
			Log.i("retryTest","DESCRIBE-成功="+value);
		} else if (method.equals("SETUP")) {
			errorMsg = "SETUP";
			new Thread(new Runnable() {
				public void run() {
					Intent intent = new Intent("com.welravia.qqy.msg");
					intent.putExtra("cmd", "buffering");
					intent.putExtra("extra_data", 50);
					_vdoView.getContext().sendBroadcast(intent);
				}
			}).start();
			Log.i("retryTest","SETUP value="+value);
		} else if (method.equals("PLAY")) {
			errorMsg = "PLAY";
			// Starts 49 independent threads, one per value from 51 to 99, so the receiver may get
			// the percentages in any order.
			for(int i = 51;i<100;i++){
				final int buffer= i;
				new Thread(new Runnable() {
					public void run() {
						Intent intent = new Intent("com.welravia.qqy.msg");
						intent.putExtra("cmd", "buffering");
						intent.putExtra("extra_data", buffer);
						_vdoView.getContext().sendBroadcast(intent);
					}
				}).start();
			}
			Log.i("retryTest","PLAY value="+value);
			playStatus = 1;
		} else if (method.equals("PLAYPOS")) {
			errorMsg = "PLAYPOS";
			Log.i("retryTest","PLAYPOS value="+value);
			// Message 1 carrying true makes the handler call listener.setOnPlaysuccess on the
			// handler's thread.
			Message msg = hand.obtainMessage(1);
			msg.obj = true;
			hand.sendMessage(msg);
		}

		// SYSTEM 事件：700 网络不稳定，100 对方挂断，-1 摄像头挂断；其余按 RTSP 响应码区分
		if(method.equals("SYSTEM")){							
			if (700 == value) {
				errorMsg = "网络不稳定";
				sendMsg(value, errorMsg);
			} else if (100 == value) {
				errorMsg = "对方挂断";
				sendMsg(value, errorMsg);
			} else if (-1 == value) {
				// Unlike 700 and 100, this case only sets the text, so the listener is not told.
				errorMsg = "摄像头挂断";
			}
		}else if (value < 400) {
			if(method.equals("StartRecord")){
				errorMsg = "StartRecord";
			}
			if(method.equals("rtsp_Init")){
				errorMsg = "rtsp_Init";
			}else if(method.equals("rtsp_Playing")){
				errorMsg = "rtsp_Playing";
			}else if(method.equals("rtsp_Recording")){
				errorMsg = "rtsp_Recording";
			} 
		} else if (value < 500) {
			if (408 == value) {
				errorMsg = "请求超时";
				sendMsg(value, errorMsg);
			} else if (418 == value) {
				errorMsg = "消息格式错误";
				sendMsg(value, errorMsg);
			} else if (406 == value) {
				errorMsg = "该设备不解释访问";
				sendMsg(value, errorMsg);
			} else if (400 == value) {
				errorMsg = "错误的请求";
				sendMsg(value, errorMsg);
			} else {
				errorMsg = "连接错误...";
				sendMsg(value, errorMsg);
			}
		} else {
			// Any value of 500 or more from a method other than SYSTEM, e.g. 503, is reported as a
			// server error.
			errorMsg = "服务器端错误";
			sendMsg(value, errorMsg);
		}
		Log.i("retryTest","method="+method+",errorMsg="+errorMsg+",value="+value);
	}

	/**
	 * Packs the code and text into a Bundle under the keys read by handler case 2; an empty text
	 * gets a default, and the handler drops the message when result is 0.
	 */
	private static void sendMsg(int result, String errorMsg) {
		if (TextUtils.isEmpty(errorMsg)) {
			errorMsg = "播放视频失败";
		}
		Message msg = hand.obtainMessage(2);
		Bundle mBundle = new Bundle();
		mBundle.putInt("play_fail_value", result);
		mBundle.putString("play_fail_msg", errorMsg);
		msg.setData(mBundle);
		hand.sendMessage(msg);
	}

	/**
	 * 
	* CreateBitmap:创建一个bitmap存储视频壁纸
	* @param w 视频width
	* @param h 视频height
	* @return
	*/ 
	public static int CreateBitmap(int w, int h) {
		// The calling thread's priority is raised only while no bitmap exists, i.e. on the first
		// call or after DestroyBitmap.
		if (_bitmap == null)
			try {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
			} catch (Exception ex) {
				Log.e("ERROR", "CreateBitmap error");
			}

		try {
			// The bitmap is recreated on every call, even at the same size. RGB_565 uses 2 bytes
			// per pixel, so a 640x480 frame needs 614400 bytes in each buffer given to DrawBitmap.
			_bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		} catch (Exception ex) {
			// On failure _bitmap stays null and DrawBitmap skips frames; srcRect is still updated
			// and 0 is returned either way.
			_bitmap = null;
			Log.e("ERROR", "CreateBitmap error 2");
		}
		srcRect.top = 0;
		srcRect.left = 0;
		srcRect.right = w;
		srcRect.bottom = h;
		return 0;
	}

	/**
	 * 
	* DestroyBitmap: 销毁BitmapView
	*/ 
	public static void DestroyBitmap() {
		_bitmap = null;
	}

	/**
	 * 
	* DrawBitmap:绘制视频播放的Bitmap
	* @param _byteBuffer
	*/ 
	public static void DrawBitmap(ByteBuffer _byteBuffer) {
		if (_bitmap == null || _byteBuffer == null) {
			Log.e("ERROR", "bitmap or buffer is NULL");
			return;
		}
		Canvas canvas = null;
		// Rewinding makes the copy start at position 0 whatever was read from the buffer before.
		_byteBuffer.rewind();
		_bitmap.copyPixelsFromBuffer(_byteBuffer);

		// lockCanvas returns null while the surface is not available, and the frame is then
		// dropped.
		canvas = _surfaceHolder.lockCanvas();
		if (canvas != null) {
			// Enables bitmap filtering for the scaled draw from srcRect to dstRect.
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.drawBitmap(_bitmap, srcRect, dstRect, null);
			_surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * 
	* CreateAudio:创建一个音频播放设备
	* @param channels 音频通道
	* @param samplesPerSec 音频采样率
	* @param bitsPerSample 音频采样Bit
	*/
	public static int CreateAudio(int channels, int samplesPerSec, int bitsPerSample) {
		// Output is mono; a bitsPerSample of 8 selects 8-bit PCM and any other value 16-bit PCM.
		// The buffer is the minimum size reported for that format.
		int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
		int bufsize = AudioTrack.getMinBufferSize(samplesPerSec,
				channelConfig,
				bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT);
		if (audiotrack == null) {
			audiotrack = new AudioTrack(
					AudioManager.STREAM_MUSIC,
					samplesPerSec,
					channelConfig,
					bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT,
					bufsize,
					AudioTrack.MODE_STREAM);
		} else {
			// A track that is already playing is kept as is, even when the new format differs;
			// otherwise the old track is released and the field is pointed at a new track.
			if (audiotrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
				audiotrack.release();
				audiotrack = new AudioTrack(
						AudioManager.STREAM_MUSIC,
						samplesPerSec,
						channelConfig,
						bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT,
						bufsize,
						AudioTrack.MODE_STREAM);
			}
		}
		// The result is 0 on every path.
		return 0;
	}

	/**
	 * 
	* WriteAudio:播放音频
	* @param _byteBuffer
	* @param Length
	*/ 
	public static int WriteAudio(ByteBuffer _byteBuffer, int Length) {
		// Returns -1 when CreateAudio has not run or DestroyAudio has released the track.
		if (audiotrack == null) {
			return -1;
		}
		// Playback starts lazily on the first write after the track is created.
		if (audiotrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
			audiotrack.play();
		// Copies Length bytes from the start of the buffer; a Length larger than the bytes
		// remaining after rewind makes get throw.
		byte[] da = new byte[Length];
		_byteBuffer.rewind();
		_byteBuffer.get(da);
		audiotrack.write(da, 0, Length);
		return 0;
		
	}

	/**
	 * 
	* DestroyAudio:销毁音频设备
	*/
	public static void DestroyAudio() {
		// Stop precedes release, and the field is cleared so the next CreateAudio builds a fresh
		// track.
		if (audiotrack != null) {
			audiotrack.stop();
			audiotrack.release();
			audiotrack = null;
		}
	}

	/**
	 * 
	* getLocalIPAddress:获取当前手机的IP地址
	*/ 
	public String getLocalIPAddress() {
		// Returns the first non-loopback IPv4 address in interface enumeration order, or null when
		// none is found or enumeration throws SocketException.
		try {
			for (Enumeration<NetworkInterface> mEnumeration = NetworkInterface
					.getNetworkInterfaces(); mEnumeration.hasMoreElements();) {
				NetworkInterface intf = mEnumeration.nextElement();
				for (Enumeration<InetAddress> enumIPAddr = intf
						.getInetAddresses(); enumIPAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIPAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(inetAddress
									.getHostAddress())) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
		}
		return null;
	}

	/**
	 * Created without a Looper argument, so it uses the looper of the thread that initialises this
	 * class, and messages posted from native callback threads are handled there.
	 */
	private static Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Boolean isplay = (Boolean) msg.obj; 
				System.out.println("isplay="+isplay);
				// The listener is notified only when the flag is true and a listener has been set.
				if (isplay&&listener!=null) {
					listener.setOnPlaysuccess();// 回调
					System.out.println("回调成功。。。。。");
				}
				break;
			case 2:
				Bundle data = msg.getData();
				int failresult = data.getInt("play_fail_value");
				
				String failMsg = data.getString("play_fail_msg");
				// A zero result is ignored, matching sendMsg, which always sends the code it is
				// given.
				if (failresult != 0) {
					if (listener != null)//回调
						listener.onPlayFail(failresult, failMsg);
				}
				break;
			}
		}
	};
	/**
	 * 
	* setSurViewId:设置SurViewId
	* @return
	*/
	public abstract int setSurViewId();
	/**
	 * 
	* getRtsp:获取摄像头播放URL
	* @param geyeId 摄像头编号
	* @param streamType 请求流类型
	* @param plid 地市编号
	* @param callback 回调
	* @param typeCode 类型编码
	* @param actionId 动作编码
	*/
	public void getRtsp(int geyeId,int streamType,int plid,HttpCallBack<BaseResponse> callback, String typeCode,String actionId){
		 // A new timestamp is made for each request and reused later by playStatistics.
		 timestampId = System.currentTimeMillis();
		FFCSHashMap ffcsmap = new FFCSHashMap();
		
		ffcsmap.put("geyeId", geyeId);
		ffcsmap.put("reqFlag","1");
		ffcsmap.put("actionId", actionId);
		ffcsmap.put("typeCode", typeCode);
		ffcsmap.put("timestampId", timestampId);
		ffcsmap.put("streamingType", streamType);
		ffcsmap.put("plid", plid);
		ffcsmap.put("deviceType", 1);
		ffcsmap.put("netType", PublicUtils.netType(getApplication()));
		ffcsmap.put("imsi", PublicUtils.getimsi(getApplication()));
		ffcsmap.put("imei", PublicUtils.getimei(getApplication()));
		ffcsmap.put("vPlayer", 1);
		System.out.println("netType==="+PublicUtils.netType(getApplication()));
		// The task posts to the "/geye/play" path with these parameters and reports through
		// callback.
		BaseAsyTask rtsptask = new BaseAsyTask(getApplication(), callback,
				"/geye/play", ffcsmap);

		try {
			// The calling thread waits at most 10000 ms; on timeout the method returns while the
			// task keeps running.
			rtsptask.execute(0).get(10000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			// 超时后不再等待结果
		}
	}
	/**
	 * 
	* setPlayListener:播放回调
	* @param playListener
	*/
	public void setPlayListener(onPlayListener playListener) {
		// The listener is static, so this replaces the listener for every instance, and the
		// handler calls whichever was set last.
		this.listener = playListener;
	}
	/**
	 * Holds the last toast shown by mplayer.
	 */
	Toast toast;
	/**
	 * 
	* mplayer:视频播放
	* @param m_filename 视频播放URL
	* @param useTCP TCP或者UDP传输数据
	* @param NetType 通道支持的通道类型
	*/
	public  void mplayer(String m_filename,int useTCP,int NetType){
		//获取当前的网络类型,并返回对映到枚举的值
		mNetType = PublicUtils.netType(this);
		// Trace: NetType 2 with mNetType 1 reaches the NetType-1==mNetType branch and plays, while
		// NetType 2 with mNetType 2 shows the wap toast.
		System.out.println("mNetType="+mNetType+"NetType="+NetType);
		//0 表示摄像头所有网络都可用
		if(NetType==0){
			//使用TCP或者UDP播放
			TCPORUDP( m_filename,useTCP);
		//4 表示摄像头只可用在GPRS和wap网络，当前网络在WIFI下，弹出Toast，提示
		}else if (NetType==4) {
			// Only mNetType 2 is refused here; every other current type plays.
			if (mNetType!=2) {
				TCPORUDP( m_filename,useTCP);
			}else {
				toast = Toast.makeText(this, "该摄像头只支持net或者wap网络,请尝试切换到其中一种网络", Toast.LENGTH_SHORT);
				toast.show();
			}
		//5 表示摄像头只可用在GPRS和WiFi网络，当前网络在wap下，弹出Toast，提示
		}else if (NetType==5) {
			if (mNetType!=1) {
				TCPORUDP( m_filename,useTCP);
			}else {
				toast = Toast.makeText(this, "该摄像头只支持:net或者wifi网络,请尝试切换到其中一种网络", Toast.LENGTH_SHORT);
				toast.show();
			}
		//	6表示摄像头只可用在wap和WIFI网络，当前网络在net下，弹出Toast，提示
		}else if (NetType==6) {
			if (mNetType!=0) {
				TCPORUDP( m_filename,useTCP);
			}else {
				toast = Toast.makeText(this, "该摄像头只支持wap或者wifi网络,请尝试切换到其中一种网络", Toast.LENGTH_SHORT);
				toast.show();
			}
		//  1、2、3分别表示只支持net、wap、wifi网络，与当前网络一致时播放，其余情况提示Toast
		}else if (NetType-1==mNetType) {
			TCPORUDP( m_filename,useTCP);
		}else {
			switch (NetType) {
			case 1:
				toast = Toast.makeText(this, "该摄像头只支持net网络,请尝试切换到net网络", Toast.LENGTH_SHORT);
				toast.show();
				break;
			case 2:
				toast = Toast.makeText(this, "该摄像头只支持wap网络,请尝试切换到wap网络", Toast.LENGTH_SHORT);
				toast.show();
				break;
			case 3:
				toast = Toast.makeText(this, "该摄像头只支持wifi网络,请尝试切换到wifi网络", Toast.LENGTH_SHORT);
				toast.show();
				break;

			default:
				toast = Toast.makeText(this, "摄像头不支持该你的手机网络,请尝试切换其他网络", Toast.LENGTH_SHORT);
				toast.show();
				break;
			}
		}
	}
	//用TCP或者UDP进行播放
	public void TCPORUDP( String m_filename,int useTCP) {
		//使用TCP进行传输调用播放方法
		if(useTCP==TCP){
			System.out.println("正在用tcp播放。。。。");
			// useTCP 1 and 3 pass native flag 1, 2 passes 0, and any other value starts nothing.
			RTSPClientPlay(m_filename, TCP);
		//使用UDP进行传输调用播放方法
		}else if (useTCP==UDP) {
			System.out.println("正在用udp播放。。。。");
			RTSPClientPlay(m_filename, 0);
		//TCP_UDP 时使用TCP进行传输调用播放方法
		}else if (useTCP==TCP_UDP) {
			System.out.println(">>>3="+useTCP);
			RTSPClientPlay(m_filename, TCP);
		}
	}
	/**
	 * The playStatus parameter hides the static field of the same name. Unlike getRtsp, the task
	 * is started without waiting for its result, and the request carries the timestamp from the
	 * last getRtsp and LibVLC.returnCode.
	 */
	public void playStatistics(int geyeId,HttpCallBack<BaseResponse> callback,String MethodName, int playStatus,int playSubStatus,long playLongTime,String cityId,String midImgUrl,long midShowtime){

		FFCSHashMap myMap = new FFCSHashMap();
		myMap.put("geyeId", geyeId);
		myMap.put("timestampId", timestampId);
		myMap.put("playStatus", playStatus);
		myMap.put("playSubStatus",playSubStatus);
		myMap.put("playLongTime",playLongTime);
		myMap.put("callBackError",LibVLC.returnCode);
		myMap.put("cityId",cityId);
		myMap.put("midImgUrl",midImgUrl);
		myMap.put("midShowtime",midShowtime);
		BaseAsyTask playstatistics = new BaseAsyTask(this, callback, MethodName, myMap);
		playstatistics.execute(0);		
	}
	
	private void releaseWakeLock() {
        // The isHeld check keeps a lock that is not held from being released, and clearing the
        // field makes repeated calls do nothing.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }
}
