package com.lorlalia.circe.utils;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoPlayer {

    /** Plays a local path or URL in the view with playback controls; hides the view when done. */
    public static void play(Activity activity, final VideoView view, String path) {
        view.setMediaController(new MediaController(activity));
        view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                view.setVisibility(View.GONE);
            }
        });
        view.setVideoPath(path);
        view.requestFocus();
        view.start();
    }
}
