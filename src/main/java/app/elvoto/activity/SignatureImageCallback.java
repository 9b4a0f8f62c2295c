/*
 * Handles the reply to uploading the cover image in NewsListActivity. On code "0" the data string
 * is the new cover URL: it is saved, set on the header item and broadcast as
 * "has_changed_signnature_image". Otherwise the server's msg is toasted.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class SignatureImageCallback implements ResponseListener {
    final NewsListActivity activity;

    SignatureImageCallback(NewsListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(Object response) {
        // Hidden before the null check, so the indicator clears whatever the reply.
        activity.showLoading(false, R.string.upload_person_imagebg);
        if (response != null) {
            JSONObject result;
            try {
                result = new JSONObject((String) response);
                String code = result.getString("code");
                if (code == null || !code.equals("0")) {
                    String msg = result.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                } else {
                    String data = result.getString("data");
                    activity.saveCoverUrl(data);
                    // Item 0 is the header row, whose signnature_image_url holds the cover shown
                    // at the top.
                    activity.newsItems.get(0).signnature_image_url = data;

                    activity.adapter.setItems(activity.newsItems);
                    Intent intent = new Intent();
                    intent.setAction("has_changed_signnature_image");
                    intent.putExtra("signnature_image_url", data);
                    activity.sendBroadcast(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
