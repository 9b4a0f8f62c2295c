package com.lorlalia.circe.net;

/**
 * Asked to play the new-message sound.
 */
public interface AudioPlayLiestener {
    void play();
}
