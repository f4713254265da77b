package dortadex.tyfu.android.huanxin.activity;

/**
 * Holds the call screen for the work that is posted to it from the call's state changes.
 */
abstract class CallActivityHolder {
    final VideoCallActivity activity;

    CallActivityHolder(VideoCallActivity activity) {
        this.activity = activity;
    }
}
