package com.lorlalia.circe.utils;

import android.content.Context;
import android.media.MediaPlayer;

import lww.wecircle.utils.DebugLog;

public class AudioUtils {

    /**
     * A player for the audio file, preparing asynchronously: callers start it from their
     * OnPreparedListener. A file that can't be opened leaves the player idle (logged).
     */
    public static MediaPlayer getMediaPlayer(Context context, String path, boolean looping,
            MediaPlayer.OnCompletionListener completionListener) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setLooping(looping);
            player.setOnCompletionListener(completionListener);
            player.prepareAsync();
        } catch (Exception e) {
            DebugLog.logDebug("AudioUtils", path + ": " + e);
        }
        return player;
    }
}
