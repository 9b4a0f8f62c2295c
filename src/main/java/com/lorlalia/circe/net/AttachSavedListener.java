package com.lorlalia.circe.net;

import java.io.File;

/**
 * Told when a downloaded attachment has been saved (on the download thread).
 */
public interface AttachSavedListener {
    void onSaved(File file);
}
