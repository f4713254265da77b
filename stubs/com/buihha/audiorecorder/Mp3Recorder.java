// Stand-in for the buihha audio recorder's Mp3Recorder (no MP3 encoder is served). It records
// the microphone through Android's MediaRecorder into the file it is given, as AAC in an MPEG-4
// container, whatever the file's extension. While recording it reports the level ten times a
// second, as a value and as a one-sample buffer; on stop it reports completion and, as nothing
// is left to encode, encoding done.
package com.buihha.audiorecorder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

public class Mp3Recorder {
    private static final long LEVEL_MILLIS = 100;

    public interface RecorderListener {
        void onStart();

        void onCompleted();

        void onEncodeCompleted();

        void onRecording(int value);

        void onRecording(short[] buffer);
    }

    private final File file;
    private RecorderListener listener;
    private MediaRecorder recorder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable levelTask = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            int level = recorder.getMaxAmplitude();
            if (listener != null) {
                listener.onRecording(level);
                listener.onRecording(new short[] { (short) Math.min(Short.MAX_VALUE, level) });
            }
            handler.postDelayed(this, LEVEL_MILLIS);
        }
    };

    public Mp3Recorder(String path) {
        this.file = new File(path);
    }

    public void setRecorderListener(RecorderListener listener) {
        this.listener = listener;
    }

    public File getRecorderFile() {
        return file;
    }

    public void startRecording() throws IOException {
        if (recorder != null) {
            return;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
        } catch (IOException e) {
            r.release();
            throw e;
        } catch (RuntimeException e) {
            r.release();
            throw e;
        }
        recorder = r;
        if (listener != null) {
            listener.onStart();
        }
        handler.postDelayed(levelTask, LEVEL_MILLIS);
    }

    /** Does nothing when not recording, so a second stop is harmless. */
    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        handler.removeCallbacks(levelTask);
        MediaRecorder r = recorder;
        recorder = null;
        try {
            r.stop();
        } catch (RuntimeException e) {
            // stop throws when nothing was recorded; the file is then left as it is.
        } finally {
            r.release();
        }
        if (listener != null) {
            listener.onCompleted();
            listener.onEncodeCompleted();
        }
    }
}
