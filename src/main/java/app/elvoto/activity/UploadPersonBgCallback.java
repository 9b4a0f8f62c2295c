/*
 * Applies a new personal cover after an upload. On code "0" it stores the returned path with
 * saveCoverUrl, sets it on the header item at index 0, refreshes the adapter and shows the
 * look-large-image menu item. Any other code toasts msg.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class UploadPersonBgCallback implements ResponseListener {
    final AllNewsActivity activity;

    UploadPersonBgCallback(AllNewsActivity allNewsActivity) {
        this.activity = allNewsActivity;
    }

    @Override
    public void onResult(Object result) {
        // Hidden before the null check, so the indicator closes even when no reply arrives.
        this.activity.showLoading(false, R.string.upload_person_imagebg);
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject((String) result);
                String code = jsonObj.getString("code");
                if (code == null || !code.equals("0")) {
                    ToastUtil.showToast(this.activity, jsonObj.getString("msg"), Toast.LENGTH_SHORT);
                    return;
                }
                String personPath = jsonObj.getString("data");
                // Saved before the header is updated, so the new path is stored even if a later
                // step throws.
                this.activity.saveCoverUrl(personPath);
                this.activity.newsItems.get(0).signnature_image_url = personPath;
                this.activity.newsAdapter.setNewsList(this.activity.newsItems);
                // Shows the look-large-image option that ImageClickListener
                // hides when no cover path is set.
                this.activity.moreMenuPopup.getContentView().findViewById(R.id.look_largeimage).setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
