/*
 * Loops while videoActivity.running is true, posting a VideoStatsTextUpdater to the UI thread
 * about every 1.5 seconds. An interrupt only cuts one sleep short, and the loop ends once running
 * is false.
 */
package dortadex.tyfu.android.huanxin.activity;

class VideoStatsUpdater implements Runnable {
    final VideoCallActivity videoActivity;

    VideoStatsUpdater(VideoCallActivity activity) {
        this.videoActivity = activity;
    }

    @Override
    public void run() {
        while (videoActivity.running) {
            videoActivity.runOnUiThread(new VideoStatsTextUpdater(this));
            try {
                Thread.sleep(1500L);
            } catch (InterruptedException interruptedException) {
            }
        }
    }
}
