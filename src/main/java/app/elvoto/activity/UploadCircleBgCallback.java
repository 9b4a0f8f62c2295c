/*
 * Applies a new circle cover after an upload. On code "0" it puts the image path from data into
 * the header item at index 0 of newsItems and refreshes the adapter. Any other code toasts msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class UploadCircleBgCallback implements ResponseListener {
    final AllNewsActivity activity;

    UploadCircleBgCallback(AllNewsActivity allNewsActivity) {
        this.activity = allNewsActivity;
    }

    @Override
    public void onResult(Object result) {
        this.activity.showLoading(false, R.string.upload_circle_imagebg);
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject((String) result);
                String code = jsonObj.getString("code");
                if (code == null || !code.equals("0")) {
                    ToastUtil.showToast(this.activity, jsonObj.getString("msg"), Toast.LENGTH_SHORT);
                    return;
                }
                String circlePath = jsonObj.getString("data");
                // Relies on the header sitting at index 0, where AllNewsListCallback puts it. An
                // empty list throws here and the error is only logged.
                this.activity.newsItems.get(0).signnature_image_url = circlePath;
                this.activity.newsAdapter.setNewsList(this.activity.newsItems);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
