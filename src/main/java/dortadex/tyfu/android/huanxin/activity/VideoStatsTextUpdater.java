package dortadex.tyfu.android.huanxin.activity;

/**
 * Runs on the UI thread. It writes seven values from callHelper into netwrokStatusVeiw, one per line in
 * this order: width and height joined by "x", delay, frame rate, lost packets, local bitrate,
 * remote bitrate.
 */
class VideoStatsTextUpdater implements Runnable {
    final VideoStatsUpdater updater;

    VideoStatsTextUpdater(VideoStatsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        updater.videoActivity.netwrokStatusVeiw.setText(new StringBuilder()
                .append("宽x高：")
                .append(updater.videoActivity.callHelper.getVideoWidth()).append("x")
                .append(updater.videoActivity.callHelper.getVideoHeight()).append("\n延迟：")
                .append(updater.videoActivity.callHelper.getVideoTimedelay()).append("\n帧率：")
                .append(updater.videoActivity.callHelper.getVideoFramerate()).append("\n丢包数：")
                .append(updater.videoActivity.callHelper.getVideoLostcnt()).append("\n本地比特率：")
                .append(updater.videoActivity.callHelper.getLocalBitrate()).append("\n对方比特率：")
                .append(updater.videoActivity.callHelper.getRemoteBitrate()).toString());
    }
}
