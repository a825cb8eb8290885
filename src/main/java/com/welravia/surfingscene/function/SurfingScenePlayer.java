/*
 * Drives live RTSP video playback through LibVLC, rendered by a Vout on a GLSurfaceView, for an
 * Activity. init must run first: it takes a screen wake lock and builds the Vout and LibVLC pair
 * that the play, full-screen and screen-size methods use. Playback starts either from a known
 * address (playVideo) or from an address that a "/geye/play" request returns (playerVideo,
 * playerVideoByPuId). In that case the callback picks RTSP-over-TCP or UDP in processNet and then
 * opens the stream. Buffering and error broadcasts on "com.welravia.qqy.msg" reach a receiver from
 * setprogress or getProgressValue, and playEnd tears the player down and releases the wake lock.
 */
package com.welravia.surfingscene.function;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.surfingscene.entity.GlobalEyeEntity;
import com.welravia.surfingscene.entity.RequestControlEntity;
import com.welravia.surfingscene.http.HttpCallBack;
import com.welravia.surfingscene.response.BaseResponse;
import com.welravia.surfingscene.task.BaseAsyTask;
import com.welravia.surfingscene.util.NetworkHttpManager;
import com.welravia.surfingscene.util.PublicUtils;
import com.welravia.surfingscene.util.SurfingRam;
import com.welravia.surfingscene.util.UdpClient;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import vlc.android.LibVLC;
import vlc.android.LibVlcException;
import vlc.android.Vout;

/**
 * 播放器辅助类,把相关的播放器方法封装成相关的public方法,以便调用
 */
public class SurfingScenePlayer {

    /**
     * SDK版本号
     */
    public static final Float VERION = 1.01f;
    /**
     * 启动一个loading效果?
     */
    public boolean isVideoLoading = true;
    /**
     * 正在回放中
     */
    public static boolean isPlayingBack = false;
    public LibVLC mLibVlc;
    public Vout mVout;
    private Activity mcontext;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Value returned by the play methods; a fresh instance returns 3 if no play attempt has
     * assigned it yet.
     */
    private int result = 3;
    /**
     * Becomes 1 once a buffering broadcast reports 100 percent; nothing here resets it.
     */
    public int playStatus = 0;
    private int showPlayErrorFlag = 1;
    private IntentFilter filter;
    private int progress = 0;
    /**
     * Last failure state read from a broadcast; it defaults to 200 when the intent carries no
     * "state" extra.
     */
    private int state = 0;
    private String result_string = "";
    /**
     * Static, so it is shared by every player instance: true while buffering is below 100, false
     * at 100 or when the error dialog is dismissed.
     */
    public static boolean isLoading = false;
    /**
     * Values of the server's netType that processNet switches on.
     */
    private static final int TCP = 1;
    private static final int UDP = 2;
    private static final int TCP_AND_UDP = 3;

    /**
     * Values of the server's linkType that processNet checks within the UDP and TCP_AND_UDP cases.
     */
    private static final int LINK_NET_ALL = 0;
    private static final int LINK_NET_NET = 1;
    private static final int LINK_NET_NET_AND_WAP = 4;
    //获取地址rtsp的HTTP事件戳
    private long timestampId;
    /**
     * Address last given to LibVLC; the "retry" broadcast command reopens it.
     */
    private String rtspUrl;
    /**
     * Entity of the stream that playerVideoByPuId opened; control() needs it, and playVideo,
     * playStatistics and playEnd clear it.
     */
    private GlobalEyeEntity curEyeEntity = null;

    /**
     * Holds the text of the playback error dialog; setprogress overwrites it before each dialog is
     * shown.
     */
    private StringBuilder errorMessage = new StringBuilder("视频访问人数过多，请稍后再试");
    private onPlayListener listener;

    private static final String TAG = "SurfingScenePlayer";
    /**
     * Receiver registered by setprogress or getProgressValue; only the latest one is kept for
     * unReceiver.
     */
    private BroadcastReceiver receiver;

    /**
     * The Activity is used for system services, toasts, dialogs, receiver registration and
     * finish().
     */
    public SurfingScenePlayer(Activity context) {
        super();
        this.mcontext = context;
    }

    /**
     *  * 播放器初始化参数
     *  * @param glSurfaceView GLSurfaceView
     *
     */
    public void init(GLSurfaceView glSurfaceView) {
        PowerManager mPower = (PowerManager) mcontext.getSystemService(Context.POWER_SERVICE);
        // The wake lock keeps the screen bright for the whole session until playEnd releases it
        // through releaseWakeLock.
        mWakeLock = mPower.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getCanonicalName());
        mWakeLock.acquire();
        // The Vout must be set as the view's renderer before LibVLC is built on the same view and
        // Vout. With RENDERMODE_WHEN_DIRTY, frames are drawn only when a render is requested.
        mVout = new Vout(mcontext);
        glSurfaceView.setRenderer(mVout);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mLibVlc = new LibVLC(glSurfaceView, mVout);
        try {
            // If the native library fails to load, the process exits, so later calls never see a
            // half-built player.
            mLibVlc.init();
        } catch (LibVlcException lve) {
            Log.e(TAG, "Could not load underlying libvlc library: " + lve);
            mLibVlc = null;
            System.exit(1);
        }

    }

    /**
     * 设置播放视频的地址并且播放
     *  * @param rtspAddr  视频rtsp地址
     *  * @return 成功??
     *
     */
    public int playVideo(String rtspAddr, int netType, int linkType) {
        // Stored first so that a later "retry" broadcast reopens this same address.
        rtspUrl = rtspAddr; //给全局地址赋值
        //重置播放实体
        curEyeEntity = null;

        // Without a LibVLC (init not called, or playEnd already run), nothing is opened and 0 is
        // returned.
        if (mLibVlc != null) {
            //根据网络类型 处理 播放设置
            processNet(netType, linkType);
            // The transport must be chosen before the media is opened. The return value is
            // whatever readMedia reports.
            result = retry(rtspAddr);
        } else {
            result = 0;
        }

        return result;
    }

    /**
     * 获取播放URL
     * @param geyeId 全球眼视频ID
     * @param callback
     * @param streamType 流类型（1为PS流，其他为MP4）
     * @param plid FIVIDEO平台返回的PID
     */
    public void getRtsp(int geyeId, int streamType, int plid, HttpCallBack<BaseResponse> callback, String typeCode,
                        String actionId) {
        // A fresh timestamp marks each play request; playStatistics later sends the same value so
        // the statistics report matches this request.
        timestampId = System.currentTimeMillis();
        //将参数集合存放到Map集合中
        FFCSHashMap ffcsmap = new FFCSHashMap();
        ffcsmap.put("geyeId", geyeId);
        // reqFlag "1" marks a request by geyeId, while getRtspByPuId sends "2" for a request by
        // camera code.
        ffcsmap.put("reqFlag", "1");
        ffcsmap.put("actionId", actionId);
        ffcsmap.put("typeCode", typeCode);
        ffcsmap.put("timestampId", timestampId);
        ffcsmap.put("streamingType", streamType);
        ffcsmap.put("plid", plid);
        ffcsmap.put("deviceType", 1);
        ffcsmap.put("netType", PublicUtils.netType(mcontext));
        ffcsmap.put("imsi", PublicUtils.getimsi(mcontext));
        ffcsmap.put("imei", PublicUtils.getimei(mcontext));
        // 0=普通播放器；1=华为播放器 (华为播放器传参数值为1即可播放华为视频）sdk播放器传值为1
        ffcsmap.put("vPlayer", 1);
        //请求Service
        BaseAsyTask rtsptask = new BaseAsyTask(mcontext, callback, "/geye/play", ffcsmap);
        //启动异步线程效果? 超时时间10000ms
        try {
            // get() blocks the calling thread for up to 10000 ms while the task runs. A timeout is
            // swallowed, so the caller goes on either way.
            rtsptask.execute(0).get(10000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
        }


    }


    /**
     * 根据puid获取播放url（定点播放用）
     * @param puidAndChannelno 平台编码加通道号(唯一标识摄像头的编码)
     * @param areaCode    区域编码
     * @param plid        FIVIDEO平台返回的PID
     * @param streamType  流类型（1为PS流，其他为MP4）
     * @param loginFlag   全球眼用户登录标识（为0时游客播放，为1时实名制用户播放）
     * @param userId      全球眼用户标识（实名制用户时放实名制登录信息的用户标识，游客用户时放终端用户标识）
     * @param ptzlag      ptzFlag是否可以云台 0代表不可以 1代表可以
     * @param callback
     */
    public void getRtspByPuId(String puidAndChannelno, int streamType, String areaCode, int plid, Integer loginFlag, String userId, Integer ptzlag,
                              HttpCallBack<BaseResponse> callback) {
        // Same flow as getRtsp, but the camera is named by puidAndChannelno and the login, user
        // and PTZ values are also sent.
        timestampId = System.currentTimeMillis();
        //将参数集合存放到Map集合中
        FFCSHashMap ffcsmap = new FFCSHashMap();
        ffcsmap.put("puidAndChannelno", puidAndChannelno);
        ffcsmap.put("reqFlag", "2");
        ffcsmap.put("areaCode", areaCode);
        ffcsmap.put("timestampId", timestampId);
        ffcsmap.put("streamingType", streamType);
        ffcsmap.put("plid", plid);
        ffcsmap.put("loginFlag", loginFlag);
        ffcsmap.put("userId", userId);
        ffcsmap.put("ptzlag", ptzlag);
        ffcsmap.put("deviceType", 1);
        ffcsmap.put("netType", PublicUtils.netType(mcontext));
        ffcsmap.put("imsi", PublicUtils.getimsi(mcontext));
        ffcsmap.put("imei", PublicUtils.getimei(mcontext));
        //0=普通播放器；1=华为播放器 (华为播放器传参数值为1即可播放华为视频）sdk播放器传值为1
        ffcsmap.put("vPlayer", 1);
        //请求Service
        BaseAsyTask rtsptask = new BaseAsyTask(mcontext, callback, "/geye/play", ffcsmap);
        //启动异步线程效果?
        try {
            // Blocks for up to 10 seconds. All three failures are only printed, and the method
            // returns normally.
            rtsptask.execute(0).get(10000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }


    }

    /**
     * 简单调用 播放视频
     *
     * @param puidAndChannelno 平台编码加通道号(唯一标识摄像头的编码)
     * @param areaCode    区域编码
     * @param plid        FIVIDEO平台返回的PID
     * @param streamType  流类型（1为PS流，其他为MP4）
     * @param loginFlag   全球眼用户登录标识（为0时游客播放，为1时实名制用户播放）
     * @param userId      全球眼用户标识（实名制用户时放实名制登录信息的用户标识，游客用户时放终端用户标识）
     * @param ptzlag      ptzFlag是否可以云台 0代表不可以 1代表可以
     */
    public int playerVideoByPuId(String puidAndChannelno, int streamType, String areaCode, int plid, Integer loginFlag, String userId, Integer ptzlag) {


        // The callback configures and opens the stream from the server's reply. The value returned
        // is whatever result holds when the bounded wait in getRtspByPuId ends; if the callback
        // has not set it by then, it is the previous value.
        getRtspByPuId(puidAndChannelno, streamType, areaCode, plid, loginFlag, userId, ptzlag, new HttpCallBack<BaseResponse>() {

            @Override
            public void callBack(BaseResponse response, String MethodName) {

                try {
                    // Return code "1" means the reply carries a usable geye entity; any other code
                    // only shows a toast.
                    if ("1".equals(response.getReturnCode())) {
                        rtspUrl = response.getGeye().getRtspAddr();
                        // Storing the entity is what makes PTZ control possible later, because
                        // control() reads its flag, address and port.
                        curEyeEntity = response.getGeye();
                        if (mLibVlc != null) {
                            //根据网络类型 处理 播放设置
                            processNet(response.getGeye().getNetType(), response.getGeye().getLinkType());
                            result = retry(response.getGeye().getRtspAddr());
                        } else {
                            result = 0;
                        }
                    } else {
                        Toast.makeText(mcontext, "请求播放失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mcontext, "请求播放失败", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return result;
    }


    /**
     * 发送云台控制
     * @param userid  全球眼用户标识（实名制+登录的UID，如果为游客，则全球眼动态获取userId）
     * @param opId  控制指令值
     * @param param1  控制指令参数
     */
    public void control(final String userid, final String opId, final String param1) {
        //判断是否登陆，如果登陆了才开听控制指令
        if (GeyeUserLogin.getInstance(null).get_islogin() == 0) {
            return;
        }
        final Runnable control = new Runnable() {

            @Override
            public void run() {
                //playEnd 或 playStatistics 可能同时清空 curEyeEntity
                GlobalEyeEntity eyeEntity = curEyeEntity;
                // Commands go out only for a stream whose ptzFlag is 1. The command carries the
                // camera code as its destination and goes by UDP to the entity's PTZ address and
                // port.
                if (eyeEntity != null && eyeEntity.getPtzFlag() == 1) {
                    RequestControlEntity requestControlEntity = new RequestControlEntity();
                    requestControlEntity.setUserId(userid);
                    requestControlEntity.setDestID(eyeEntity.getPuidAndChannelno());
                    requestControlEntity.setOpId(opId);
                    requestControlEntity.setParam1(param1);
                    UdpClient.instance.requestControl(eyeEntity.getVauptzadd(), Integer.parseInt(eyeEntity.getVauptzport()), requestControlEntity);
                }
            }
        };
        // The UDP send runs on a new thread so that it does not block the caller.
        new Thread(control).start();
    }


    /**
     * 简单调用 获取播放视频
     *
     * @param geyeId     全球眼视频ID
     * @param streamType 流类型（1为PS流，其他为MP4）
     * @param plid       FIVIDEO平台返回的PID
     */
    public int playerVideo(int geyeId, int streamType, int plid, String typeCode, String actionId) {


        // Same flow as playerVideoByPuId, except that curEyeEntity is not assigned, so control()
        // stays unaffected by this call.
        getRtsp(geyeId, streamType, plid, new HttpCallBack<BaseResponse>() {

            @Override
            public void callBack(BaseResponse response, String MethodName) {

                try {
                    if ("1".equals(response.getReturnCode())) {
                        rtspUrl = response.getGeye().getRtspAddr();
                        if (mLibVlc != null) {
                            //根据网络类型 处理 播放设置
                            processNet(response.getGeye().getNetType(), response.getGeye().getLinkType());
                            result = retry(response.getGeye().getRtspAddr());
                        } else {
                            result = 0;
                        }
                    } else {
                        Toast.makeText(mcontext, "请求播放失败", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    Toast.makeText(mcontext, "请求播放失败", Toast.LENGTH_SHORT).show();
                }


            }
        }, typeCode, actionId);

        return result;
    }


    /**
     * 播放统计
     * @param geyeId  全球眼视频ID
     * @param callback
     * @param MethodName
     * @param playStatus  播放状态：1：成功，0：失败；
     * @param playSubStatus 播放子状态：失败代码（1：正在建链；2：正在拉流；3：播放结束；（错误代码：播放成功为0或空，播放建链、拉流、结束为空字符串“”，播放失败返回播放器错误代码如1101）
     * @param playLongTime   播放时长：播放时长（毫秒）
     * @param cityId    城市id
     * @param midImgUrl   视频缩略图片地址
     * @param midShowtime   视频缩略图下载耗时（毫秒）
     */
    public void playStatistics(int geyeId, HttpCallBack<BaseResponse> callback, String MethodName, int playStatus, int playSubStatus, long playLongTime, String cityId, String midImgUrl, long midShowtime) {
        // Clearing the entity ends PTZ control for the finished stream.
        curEyeEntity = null;
        FFCSHashMap myMap = new FFCSHashMap();
        myMap.put("geyeId", geyeId);
        // Uses the timestamp from the latest getRtsp or getRtspByPuId call, linking this report to
        // that request.
        myMap.put("timestampId", timestampId);
        myMap.put("playStatus", playStatus);
        myMap.put("playSubStatus", playSubStatus);
        myMap.put("playLongTime", playLongTime);
        // LibVLC.returnCode is a static value, so the error code reported is whatever the player
        // stored last.
        myMap.put("callBackError", LibVLC.returnCode);
        myMap.put("cityId", cityId);
        myMap.put("midImgUrl", midImgUrl);
        myMap.put("midShowtime", midShowtime);
        BaseAsyTask playstatistics = new BaseAsyTask(mcontext, callback, MethodName, myMap);
        //启动异步线程效果
        playstatistics.execute(0);

    }


    public void changetoNfullScreen() {
        // Portrait mode stores false in the shared SurfingRam flag and passes it to the Vout, and
        // landscape stores true. Both need the Vout from init, which is null after playEnd.
        SurfingRam.notfullScreen = false;
        mVout.setFullScreen(SurfingRam.notfullScreen);
        mcontext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void changetofullScreen() {
        SurfingRam.notfullScreen = true;
        mVout.setFullScreen(SurfingRam.notfullScreen);

        mcontext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    }


    /**
     * 播放停止
     */
    public void playEnd() {

        // Every teardown step sits inside one try block, so any exception is only logged and
        // playEnd never throws.
        try {
            //获取系统默认版本号
            int osRelease = 1;
            try {
                if (!TextUtils.isEmpty(PublicUtils.getOSRelease())) {
                    // Takes the major version before the first dot, so "4.4.2" gives 4 and "7.1"
                    // gives 7. An empty or non-numeric release leaves the default 1.
                    osRelease = Integer.parseInt(PublicUtils.getOSRelease().split("\\.")[0]);
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (mLibVlc != null) {
                // 5.0及以下调用destroy方法释放vlcObject
                if (osRelease <= 5) {
                    mLibVlc.destroy();
                }
                mLibVlc = null;
                mVout = null;
            }

            if (curEyeEntity != null) {
                curEyeEntity = null;
            }


            // Releasing the wake lock lets the screen dim again.
            releaseWakeLock();

        } catch (Exception e) {
            System.out.println("SurfingScenePlayer.java-playEnd翼景象已停止运行");
            Log.v(TAG, e + "");

        }


    }

    /**
     * reset the URLAddress to try again when error occurs.
     *
     * @param rtsp
     */
    private int retry(String rtsp) {
        // Reopens the given address on the current LibVLC and returns readMedia's result; it needs
        // mLibVlc to be non-null.
        return mLibVlc.readMedia(rtsp);
    }

    /**
     * 设置进度
     *  * @param textview 进度视图
     *
     */
    public void setprogress(final TextView textview) {
        //注册播放器消息的广播监听
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String cmd = intent.getStringExtra("cmd");
                Log.e(TAG, "OnReceiver? " + cmd);
                // A "retry" command reopens rtspUrl using the transport that was set earlier.
                if (cmd != null && cmd.equalsIgnoreCase("retry")) {
                    retry(rtspUrl);
                } else {
                    if (cmd != null && cmd.equalsIgnoreCase("buffering")) {
                        progress = intent.getIntExtra("extra_data", 0);

                        // At 100 percent the receiver unregisters itself. This is why unReceiver
                        // tolerates an already-unregistered receiver.
                        if (progress == 100) {
                            textview.setText("");
                            if (listener != null) {
                                listener.setOnPlaysuccess();
                            }
                            mcontext.unregisterReceiver(this);
                            playStatus = 1;
                            isLoading = false;//设置关闭监听声音不播放

                        } else {
                            isLoading = true;//设置打开监听声音不播放
                            textview.setText("视频缓冲进度:" + progress + "%");
                        }
                    } else {

                        //播放出错时停止播放并弹框提示
                        if (mLibVlc != null) {
                            mLibVlc.destroy(); //停止播放
                        }

                        if (showPlayErrorFlag == 0) {
                            errorMessage.replace(0, errorMessage.length(), "视频访问人数过多，请稍后再试。");
                        } else if (showPlayErrorFlag == 1) {
                            errorMessage.replace(0, errorMessage.length(), "视频访问人数过多，请稍后再试。");
                        }

                        // The dialog cannot be cancelled, so the user must press the button, which
                        // clears isLoading and finishes the Activity.
                        new AlertDialog.Builder(context).setTitle("播放提示").setCancelable(false).setMessage(errorMessage.toString()).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isLoading = false;//设置关闭监听声音不播放
                                dialog.dismiss();
                                mcontext.finish();
                            }
                        }).show();

                    }
                }
            }
        };
        filter = new IntentFilter();
        filter.addAction("com.welravia.qqy.msg");
        // Only broadcasts with this action reach the receiver, and it stays registered until 100
        // percent or unReceiver.
        mcontext.registerReceiver(receiver, filter);
    }


    /**
     * 不同网络的 tcp 和 udp 的控制
     */
    private void processNet(int type, int linkType) {
        System.out.println("netType:" + type + "linkType:" + linkType);
        // For example, netType 2 with linkType 1 on an active ChinaNet Wi-Fi uses RTSP over UDP
        // (setRtspOverTcp(false)). netType 3 with linkType 0 uses TCP when Wi-Fi or WAP is active.
        // Unlisted netType or linkType values leave the LibVLC transport as it was.
        switch (type) {
            case TCP: {//GE针对TCP的设置
                mLibVlc.setRtspOverTcp(true);
                break;
            }
            case UDP: {//GE针对UDP的设置
                if (linkType == LINK_NET_NET) {//linkType=1 说明接入来源只能从CTNET接入（wifi和2g,3G）
                    // linkType 1 allows UDP on ChinaNet Wi-Fi or on mobile data that is not WAP;
                    // any other network shows a toast and finishes the Activity.
                    if (NetworkHttpManager.isWiFiActive(mcontext) && NetworkHttpManager.isChinaNetWifi(mcontext)) {//联网wifi
                        mLibVlc.setRtspOverTcp(false);
                    } else if (!NetworkHttpManager.isWiFiActive(mcontext) && !NetworkHttpManager.isWap()) {//联网2g,3g
                        mLibVlc.setRtspOverTcp(false);
                    } else {//给出弹出框提示当前网络不能访问全球服务
                        Toast.makeText(mcontext, "您当前的网络设置无法访问全球眼视频，请您将网络切换到CTNET后进行重试。", Toast.LENGTH_LONG).show();
                        mcontext.finish();
                    }
                } else if (linkType == LINK_NET_NET_AND_WAP) {//linkType=4
                    // For linkType 4, ChinaNet Wi-Fi uses UDP. Other Wi-Fi that is not WAP is
                    // rejected, and every remaining case, such as mobile data, uses UDP.
                    if (NetworkHttpManager.isWiFiActive(mcontext) && NetworkHttpManager.isChinaNetWifi(mcontext)) {//联网wifi
                        mLibVlc.setRtspOverTcp(false);
                    } else if (NetworkHttpManager.isWiFiActive(mcontext) && !NetworkHttpManager.isWap()) {
                        Toast.makeText(mcontext, "您当前的网络设置无法访问全球眼视频，请您将网络切换到CTNET后进行重试。", Toast.LENGTH_LONG).show();
                        mcontext.finish();
                    } else {
                        mLibVlc.setRtspOverTcp(false);
                    }
                } else if (linkType == LINK_NET_ALL) {
                    mLibVlc.setRtspOverTcp(false);
                }
                break;
            }
            case TCP_AND_UDP: {//GE针对UDP和TCP的设置
                if (linkType == LINK_NET_ALL) {//linkType=0 不建链接使用方式任意接入
                    if (NetworkHttpManager.isWiFiActive(mcontext) || NetworkHttpManager.isWap()) {
                        mLibVlc.setRtspOverTcp(true);
                    } else {
                        mLibVlc.setRtspOverTcp(false);
                    }
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * 注销 setprogress 或 getProgressValue 注册的进度广播监听
     */
    public void unReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that has already
        // removed itself at 100 percent, so that case is ignored. The field is cleared either way,
        // which makes a second call do nothing.
        if (receiver != null) {
            try {
                mcontext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                //缓冲到100%时已注销
            }
            receiver = null;
        }
    }

    /**
     * 设置截图状态
     * @param is
     *
     */
    public void setsavepng(boolean is) {
        // savepng is a static Vout field, so the setting applies to every Vout, not just this
        // player's.
        Vout.savepng = is;
    }


    /**
     * 调节屏幕信息
     * @param pw 长
     * @param ph 宽
     * @param w 图片长
     * @param h 图片宽?
     *
     */
    public void setSreen(int pw, int ph, int w, int h) {
        // The image size w and h goes into sreenw and sreenh, and the view size pw and ph into
        // pointw and pointh. It needs the Vout from init.
        mVout.sreenw = w;
        mVout.sreenh = h;
        mVout.pointw = pw;
        mVout.pointh = ph;
    }

    /**
     * 设置非横屏播放
     */

    public void setSreen_Nochange() {
        // Turns on the Vout's full-screen flag without changing the Activity's orientation or the
        // SurfingRam flag.
        mVout.setFullScreen(true);

    }

    /**
     * 提供对外的监听接口
     * @param listener
     *
     */
    public void setPlayListener(onPlayListener listener) {
        this.listener = listener;
    }

    /**
     * 释放 WakeLock
     *
     */
    private void releaseWakeLock() {
        // The isHeld check avoids releasing a lock that is not held. Setting it to null then makes
        // later calls do nothing.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    /**
     * 获取进度值的方法
     *
     */
    public void getProgressValue() {
        // Does the same as setprogress, but reports through the listener instead of a TextView and
        // never shows a dialog or finishes the Activity.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String cmd = intent.getStringExtra("cmd");
                if (cmd != null && cmd.equalsIgnoreCase("buffering")) {
                    //每次加载的进度(缓冲效果)
                    progress = intent.getIntExtra("extra_data", 0);
                    // result_string keeps the latest text from the broadcast and is passed to
                    // onPlayFail on failure.
                    result_string = intent.getStringExtra("result_string");

                    //判断是否加载到100%
                    if (progress == 100) {
                        if (listener != null) {
                            listener.setOnPlaysuccess();
                        }
                        mcontext.unregisterReceiver(this);
                        playStatus = 1;
                        isLoading = false;//设置关闭监听声音不播放
                    } else {
                        //正在缓冲的声音响起
                        isLoading = true;//设置打开监听声音不播放
                        // Progress 0 is not forwarded, so the listener sees only values from 1 to
                        // 99 before success.
                        if (listener != null && progress != 0) {
                            listener.onBufferProssgress(progress);
                        }
                    }
                } else {
                    // Any non-buffering broadcast counts as a failure. The state defaults to 200,
                    // playback is stopped, and the listener gets the state and text; this receiver
                    // stays registered.
                    state = intent.getIntExtra("state", 200);
                    result_string = intent.getStringExtra("result_string");
                    if (mLibVlc != null) {
                        mLibVlc.destroy(); //停止播放
                    }

                    if (listener != null) {
                        listener.onPlayFail(state, result_string);
                    }
                }
            }
        };
        filter = new IntentFilter();
        filter.addAction("com.welravia.qqy.msg");
        mcontext.registerReceiver(receiver, filter);
    }

}
