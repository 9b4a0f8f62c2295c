/*
 * Image-loader callbacks for chat pictures. A loaded bitmap is centre-cropped to at most 184
 * pixels wide, with its height capped at 70/92 of that width, before it is shown. Each load
 * failure type is reported as a short toast on the chat screen.
 */
package app.elvoto.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.utils.BitmapUtils;
import lww.wecircle.utils.DebugLog;

class ChatImageLoadingListener extends SimpleImageLoadingListener {
    final ChatActivity chatActivity;

    ChatImageLoadingListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap leaves the view unchanged.
        if (loadedImage != null) {
            // The view must be an ImageView inside a FrameLayout, or the casts throw. The layout
            // params are only used for the log line.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            int finalWidth;
            int finalHeight;
            DebugLog.logDebug("ChatActivity", "loadedImage.getWidth()=" + loadedImage.getWidth() + "  llp.width=" + layoutParams.width);
            if (loadedImage.getWidth() > 184) {
                finalWidth = 184;
            } else {
                finalWidth = loadedImage.getWidth();
            }
            // Integer maths: for a 300x300 image the width becomes 184 and the height cap
            // 184*70/92 = 140. The crop then starts at ((300-184)/2, (300-140)/2) = (58, 80),
            // which keeps the centre.
            int maxHeight = finalWidth * 70 / 92;
            if (loadedImage.getHeight() > maxHeight) {
                finalHeight = maxHeight;
            } else {
                finalHeight = loadedImage.getHeight();
            }
            ((ImageView) view).setImageBitmap(BitmapUtils.crop(loadedImage, (loadedImage.getWidth() - finalWidth) / 2, (loadedImage.getHeight() - finalHeight) / 2, finalWidth, finalHeight, 1.0F, 1.0F));
        }
    }

    /**
     * Each failure type is mapped to a localised message. A type not listed leaves message null,
     * and no toast is shown.
     */
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        FailReason.FailType failType;
        String message = null;
        failType = failReason.getType();
        switch (failType) {
            case IO_ERROR:
                message = App.instance.getResources().getString(R.string.network_disconnection_or_download_errors);
                break;
            case DECODING_ERROR:
                message = App.instance.getResources().getString(R.string.picture_can_not_displayed);
                break;
            case NETWORK_DENIED:
                message = App.instance.getResources().getString(R.string.network_problem_unable_download);
                break;
            case OUT_OF_MEMORY:
                message = App.instance.getResources().getString(R.string.the_picture_is_too_large_to_display);
                break;
            case UNKNOWN:
                message = App.instance.getResources().getString(R.string.unknown_error);
                break;
        }
        if (message != null) {
            Toast.makeText(chatActivity, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
