package com.welravia.surfingscene.function;

import android.content.Context;

import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.surfingscene.http.HttpCallBack;
import com.welravia.surfingscene.response.BaseResponse;
import com.welravia.surfingscene.task.BaseAsyTask;

/**
 * 用户登录
 *
 */
public class GeyeUserLogin {

    private Context context;


    /**
     * Wraps the caller's callback so the outcome of the last login can be read later through
     * get_islogin. The flag is static, so every wrapper shares it.
     */
    class LoginCallBack implements HttpCallBack<BaseResponse>{
        private HttpCallBack<BaseResponse> _cb = null;
        private static int issucc = 0;

        public void set_cb(HttpCallBack<BaseResponse> cb){
            this._cb = cb;
        }
        public int get_issucc_login(){
            return this.issucc;
        }

        @Override
        public void callBack(BaseResponse response, String MethodName) {
            // Only returnCode "1" counts as success. Any other code resets the flag to 0, so a
            // failed retry clears an earlier success.
            if("1".equals(response.getReturnCode())){
                this.issucc = 1;
            }else{
                this.issucc = 0;
            }
            // Forwards to the callback that set_cb stored for this login.
            this._cb.callBack(response, MethodName);
        }
    }
    //单例模式
    private static GeyeUserLogin geyeUserLogin = null;
    /**
     * Static, so one wrapper reads the login flag for the whole process.
     */
    private static LoginCallBack _loginCallBack = null;
    private GeyeUserLogin(Context context){

        this.context = context;
        // Created at most once, under the LoginCallBack class lock, even though the constructor
        // runs per instance.
        if(null == _loginCallBack){
            synchronized (LoginCallBack.class){
                if(null == _loginCallBack)
                    _loginCallBack = new LoginCallBack();
            }
        }
    }
    /**
     * Singleton. It keeps the Context from the first call.
     */
    public static GeyeUserLogin getInstance(Context context){
        if(null == geyeUserLogin){
            synchronized (GeyeUserLogin.class){

                if(null == geyeUserLogin){
                    geyeUserLogin = new GeyeUserLogin(context);
                }
            }
        }
        return geyeUserLogin;
    }
    /**
     * 用户登录
     *
     * @param username   登录号码
     * @param password   登录密码
     * @param areaCode   省中心为0， 地市为地市的代码
     * @param mCallback   回调方法
     */
    public void userLogin(String username,Long password,
                          Integer areaCode,HttpCallBack<BaseResponse> mCallback) {

        FFCSHashMap ffcsmap = new FFCSHashMap();
        ffcsmap.put("username", username);
        ffcsmap.put("password", password);
        ffcsmap.put("areaCode", areaCode);
        // Each login gets its own wrapper, set before the request starts so that its reply
        // reaches this caller.
        LoginCallBack loginCallBack = new LoginCallBack();
        loginCallBack.set_cb(mCallback);
        this.requestMethod(ffcsmap, loginCallBack, "/geyeUser/reqAuthorization");
    }
    /**
     * 1 only after the most recent login reply had returnCode "1". It returns 0 before any login.
     */
    int get_islogin(){
        if(null != _loginCallBack)
            return _loginCallBack.get_issucc_login();
        else
            return 0;
    }
    /**
     * 根据省、用户ID刷新我的收藏列表
     *
     * @param username         登录号码
     * @param password         登录密码
     * @param areaCode         省中心为0， 地市为地市的代码
     * @param mCallback      回调方法
     */
    public void requeyGeyeList(String username, Long password,
                          Integer areaCode, HttpCallBack<BaseResponse> mCallback) {

        FFCSHashMap ffcsmap = new FFCSHashMap();
        ffcsmap.put("username", username);
        ffcsmap.put("password", password);
        ffcsmap.put("areaCode", areaCode);

        // Uses the caller's callback directly, so this call never changes the login flag.
        this.requestMethod(ffcsmap, mCallback, "/geyeUser/requeyGeyeList");

    }
    /**
     * 请求方法
     *
     * @param ffcsmap        公共参数
     * @param mCallback        回调方法
     * @param methodName        功能号
     */
    private void requestMethod(FFCSHashMap ffcsmap,HttpCallBack<BaseResponse> mCallback,String methodName) {

        // Guards against a null map; the callers in this class always pass a non-null one.
        if (ffcsmap == null) {
            ffcsmap = new FFCSHashMap();
        }
        BaseAsyTask task = new BaseAsyTask(this.context, mCallback, methodName, ffcsmap);
        task.execute(0);
    }
}
