/*
 * Handles messages for the news editor. Message 0 shows a location string and its clear icon.
 * Message 1111 builds a share link from App.baseUrl and the news id and passes it to ShareHelper
 * with the activity's content and newsTag.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.utils.ShareHelper;

class WriteNewsHandler extends Handler {
    final WriteNewsActivity activity;

    WriteNewsHandler(WriteNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Message 0 must carry the location text as a String in obj; the location view is
                // re-enabled once it is shown.
                String content = (String) msg.obj;
                ((TextView) activity.findViewById(R.id.location)).setText(content);
                ((ImageView) activity.findViewById(R.id.loca_cancel)).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.location)).setEnabled(true);
                break;
            case 1111:
                String newsId = (String) msg.obj;
                String url = App
                        .baseUrl
                        + "/Api/Share/ShareNews?t="
                        + 1 + "&news_id=" + newsId;
                ShareHelper shareHelper = new ShareHelper(activity);

                shareHelper.shareTo(activity.shareTarget,
                        activity.content, url, activity.newsTag);
                // With shareTarget 2 the screen stays open after shareTo; any other target closes
                // it here.
                if (activity.shareTarget != 2) {
                    activity.finish();
                }

                break;

            default:
                break;
        }

    }
}
