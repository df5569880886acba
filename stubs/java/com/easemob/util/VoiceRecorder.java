// Stand-in for EaseMob chat SDK 2.x: com.easemob.util.VoiceRecorder (records a voice message with MediaRecorder).
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {
    /** stopRecoding's result when the recorder wrote no file (e.g. no microphone permission). */
    private static final int FILE_INVALID = -1011;
    private static final int LEVELS = 14;
    private final Handler handler;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private boolean recording;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    public String startRecording(String appKey, String toUser, Context context) throws IOException {
        discardRecording();
        startTime = System.currentTimeMillis();
        file = new File(PathUtil.getInstance().getVoicePath(), getVoiceFileName(toUser));
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.prepare();
        recorder.start();
        recording = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (recording) {
                    int level = recorder.getMaxAmplitude() * (LEVELS - 1) / 32767;
                    handler.sendEmptyMessage(Math.max(0, Math.min(LEVELS - 1, level)));
                    handler.postDelayed(this, 100);
                }
            }
        });
        return file.getAbsolutePath();
    }

    public void discardRecording() {
        if (recorder != null) {
            release();
            if (file != null) {
                file.delete();
            }
        }
    }

    /** Seconds recorded (0 when under one), or FILE_INVALID when no file was written. */
    public int stopRecoding() {
        if (recorder == null) {
            return 0;
        }
        release();
        if (!file.exists() || file.length() == 0) {
            return FILE_INVALID;
        }
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (seconds == 0) {
            file.delete();
        }
        return seconds;
    }

    private void release() {
        recording = false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded; the file check tells the caller
        }
        recorder.release();
        recorder = null;
    }

    public boolean isRecording() {
        return recording;
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    public String getVoiceFileName(String uid) {
        return uid + startTime + ".amr";
    }
}
