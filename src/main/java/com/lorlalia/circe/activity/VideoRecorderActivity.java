/*
 * Records a camera video into an app file and returns its path. onCreate builds a full-screen
 * preview with one button and presets a cancelled result. The first click runs start, which drives
 * a MediaRecorder onto the preview surface. The next click, or onPause, calls stop(true), which
 * stops the recording, returns the "FILE" extra and finishes. The recorder field is non-null
 * exactly while recording, and onClick relies on that to pick starting or stopping.
 */
package com.lorlalia.circe.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.File;

import lww.wecircle.utils.DebugLog;

/**
 * Records a video from the camera with a preview: the button starts, then stops the recording,
 * which returns the file's path as the "FILE" extra. Leaving without recording cancels.
 */
public class VideoRecorderActivity extends Activity implements View.OnClickListener {
    private SurfaceView preview;
    private Button button;
    private MediaRecorder recorder;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        preview = new SurfaceView(this);
        root.addView(preview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        button = new Button(this);
        button.setText("REC");
        button.setOnClickListener(this);
        root.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        // Preset so that backing out before any recording reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        if (recorder == null) {
            start(preview.getHolder());
        } else {
            stop(true);
        }
    }

    private void start(SurfaceHolder holder) {
        // External app storage can be unavailable and then comes back null, so internal storage is
        // the fallback.
        File dir = getExternalFilesDir("video");
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        // The name is the start time in milliseconds, so each recording normally gets a new file.
        file = new File(dir, System.currentTimeMillis() + ".mp4");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: sources first, then the profile, output file and
            // preview surface, then prepare and start. The profile sets format and encoders, so it
            // must follow the sources.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setPreviewDisplay(holder.getSurface());
            recorder.prepare();
            recorder.start();
            button.setText("STOP");
        } catch (Exception e) {
            DebugLog.logDebug("VideoRecorderActivity", e.toString());
            // Any setup failure releases the recorder without keeping the file and closes the
            // screen, leaving the cancelled result.
            stop(false);
            finish();
        }
    }

    /**
     * With keep false the recorder is only released. With keep true the recording is stopped and
     * its path returned. Either way recorder ends null.
     */
    private void stop(boolean keep) {
        try {
            if (keep) {
                recorder.stop();
                setResult(RESULT_OK, new Intent().putExtra("FILE", file.getAbsolutePath()));
            }
        } catch (RuntimeException e) {
            // stop() right after start() has no data: nothing to return
            DebugLog.logDebug("VideoRecorderActivity", e.toString());
        }
        // Release runs even when stop() threw, so the camera and microphone are still freed.
        recorder.release();
        recorder = null;
        if (keep) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen mid-recording keeps what was recorded rather than discarding it.
        if (recorder != null) {
            stop(true);
        }
    }
}
