// Stand-in for the Easemob chat SDK's voice recorder (com.easemob.util.VoiceRecorder); the SDK is not served.
package com.easemob.util;

import java.io.File;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

/**
 * Records a voice message with Android's MediaRecorder as AMR into a file. While it records, it
 * sends the handler a message every 100 ms whose what is the input level, 0 to 13.
 */
public class VoiceRecorder {

    /** What stopRecoding gives when nothing was recorded, as when recording is not permitted. */
    public static final int NO_RECORDING = -1011;

    private final Handler handler;
    private MediaRecorder recorder;
    private volatile boolean recording;
    private long startTime;
    private String voiceFilePath;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /**
     * Starts recording into a new file for userName, in dir or, when dir is null, in the chat
     * voice folder; returns the file's path.
     */
    public String startRecording(String dir, String userName, Context context) throws java.io.IOException {
        discardRecording();
        File folder = dir == null ? PathUtil.getInstance().getVoicePath() : new File(dir);
        voiceFilePath = new File(folder, getVoiceFileName(userName)).getAbsolutePath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(8000);
        recorder.setOutputFile(voiceFilePath);
        recorder.prepare();
        recorder.start();
        recording = true;
        startTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (recording) {
                    MediaRecorder current = recorder;
                    if (current != null) {
                        try {
                            handler.sendEmptyMessage(current.getMaxAmplitude() * 13 / 0x7FFF);
                        } catch (RuntimeException e) {
                            // stopped in between
                        }
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }).start();
        return voiceFilePath;
    }

    /** Stops recording and deletes the file. */
    public void discardRecording() {
        if (recorder != null) {
            release();
            if (voiceFilePath != null) {
                new File(voiceFilePath).delete();
            }
        }
    }

    /**
     * Stops recording and returns its length in whole seconds, or NO_RECORDING when no sound
     * reached the file.
     */
    public int stopRecoding() {
        if (recorder == null) {
            return 0;
        }
        release();
        File file = new File(voiceFilePath);
        if (!file.exists() || file.length() == 0) {
            file.delete();
            return NO_RECORDING;
        }
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    public boolean isRecording() {
        return recording;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    public String getVoiceFileName(String userName) {
        return userName + System.currentTimeMillis() + ".amr";
    }

    private void release() {
        recording = false;
        MediaRecorder current = recorder;
        recorder = null;
        try {
            current.stop();
        } catch (RuntimeException e) {
            // stopped before any data arrived
        }
        current.release();
    }
}
