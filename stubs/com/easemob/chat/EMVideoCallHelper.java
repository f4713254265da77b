// Stand-in for the Easemob chat SDK's video helper (com.easemob.chat.EMVideoCallHelper); the SDK is not served.
// Call media is not rebuilt: the helper keeps the remote view's size and draws nothing; no frame
// or packet passes, so the stream's counters stay at 0.
package com.easemob.chat;

import android.view.SurfaceView;

public class EMVideoCallHelper {

    private static final EMVideoCallHelper INSTANCE = new EMVideoCallHelper();

    private int width;
    private int height;

    private EMVideoCallHelper() {
    }

    public static EMVideoCallHelper getInstance() {
        return INSTANCE;
    }

    /** The view that shows the other side; null releases it. */
    public void setSurfaceView(SurfaceView surfaceView) {
    }

    /** Whether the other side's frames may be drawn (only while its surface exists). */
    public void setRenderFlag(boolean renderFlag) {
    }

    public void onWindowResize(int width, int height, int format) {
        this.width = width;
        this.height = height;
    }

    /** The width the other side's video is drawn at: its view's. */
    public int getVideoWidth() {
        return width;
    }

    public int getVideoHeight() {
        return height;
    }

    /** Milliseconds of delay on the received stream. */
    public int getVideoTimedelay() {
        return 0;
    }

    public int getVideoFramerate() {
        return 0;
    }

    /** Packets lost on the received stream. */
    public int getVideoLostcnt() {
        return 0;
    }

    public int getLocalBitrate() {
        return 0;
    }

    public int getRemoteBitrate() {
        return 0;
    }
}
