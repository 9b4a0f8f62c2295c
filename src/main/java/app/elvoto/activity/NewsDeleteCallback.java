/*
 * Handles the reply to deleting the displayed news post. On code "0" it deletes the post's locally
 * stored replies through CircleDao, shows a success toast, drops the App's cached input for the
 * post, and finishes the activity with result 1. Any other code has no visible effect, and parse
 * errors are only printed.
 */
package app.elvoto.activity;

import android.content.Context;
import android.widget.Toast;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.database.CircleDao;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class NewsDeleteCallback implements ResponseListener {

    final NewsDetailActivity activity;

    NewsDeleteCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        if (result != null) {
            try {
                JSONObject jo = new JSONObject((String)result);

                String code = jo.getString("code");
                String msg = jo.getString("msg");
                if (code != null && code.equals("0")) {
                    // newsNid is the post id that NewsDetailResponseHandler stores when the
                    // details load. The local replies and the input cache are both keyed by it.
                    CircleDao.getInstance().deleteDynmReplies(activity.newsNid);
                    ToastUtil.showToastRes((Context)activity, R.string.delete_news_suss, Toast.LENGTH_SHORT);
                    App ta = (App)activity.getApplication();
                    ta.removeInputCache(activity.newsNid);
                    activity.finishWithResult(1);
                } else if (code.equals("2440")) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
