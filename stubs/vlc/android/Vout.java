/*
 * Stand-in for the VLC player's video output: it keeps the screen settings it is given and
 * draws nothing (the native renderer can't be had here).
 */
package vlc.android;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Vout implements GLSurfaceView.Renderer {

    public static boolean savepng = false;
    public int sreenw, sreenh, pointw, pointh;
    public boolean fullScreen;

    public Vout(Context context) {
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
