/*
 * Stand-in for the VLC player (the native player can't be had here). It keeps what it is given
 * and, as the player does, reports on the "com.welravia.qqy.msg" broadcast: buffering rising to
 * 100 for an rtsp:// media, a failure with state 400 for any other.
 */
package vlc.android;

import android.content.Intent;
import android.opengl.GLSurfaceView;

public class LibVLC {

    public static int returnCode = 0;
    public GLSurfaceView view;
    public Vout vout;
    public String media;
    public boolean rtspOverTcp;
    public boolean destroyed;

    public LibVLC(GLSurfaceView view, Vout vout) {
        this.view = view;
        this.vout = vout;
    }

    public void init() throws LibVlcException {
    }

    public void setRtspOverTcp(boolean rtspOverTcp) {
        this.rtspOverTcp = rtspOverTcp;
    }

    public int readMedia(String url) {
        media = url;
        if (url == null || !url.startsWith("rtsp://")) {
            returnCode = 400;
            send(new Intent("com.welravia.qqy.msg").putExtra("cmd", "error").putExtra("state", 400)
                    .putExtra("result_string", "bad media " + url));
            return -1;
        }
        returnCode = 0;
        for (int progress = 25; progress <= 100; progress += 25) {
            send(new Intent("com.welravia.qqy.msg").putExtra("cmd", "buffering").putExtra("extra_data", progress)
                    .putExtra("result_string", "buffering " + progress));
        }
        return 0;
    }

    public void destroy() {
        destroyed = true;
    }

    private void send(Intent intent) {
        System.err.println("LibVLC stand-in: " + intent.getExtras());
        view.getContext().sendBroadcast(intent);
    }
}
