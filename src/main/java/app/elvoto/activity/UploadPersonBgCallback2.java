/*
 * Follows the circle-background flow for a personal background: the returned data string replaces
 * the header item's image and the adapter is refreshed. When model is 1 it also updates UserInfo's
 * persion_bg_url and saves it through App under persion_bg_url.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class UploadPersonBgCallback2 implements ResponseListener {
    final CircleNewsActivity activity;

    UploadPersonBgCallback2(CircleNewsActivity circleNewsActivity) {
        this.activity = circleNewsActivity;
    }

    @Override
    public void onResult(Object response) {
        activity.showLoading(false,R.string.upload_person_imagebg);
        if(response != null){
            try {
                JSONObject jObject = new JSONObject((String) response);
                String code = jObject.getString("code");

                if(code != null &&  code.equals("0")){

                    activity.newsItems.get(0).signnature_image_url =jObject.getString("data");
                    // Only model 1 changes the shared user profile and the saved value; other
                    // models change only the displayed header.
                    if(activity.model == 1){
                        UserInfo.getInstance().persion_bg_url = jObject.getString("data");
                        DebugLog.logDebug("CircleNewsActivity", " UserInfo.getInstance().persion_bg_url=" + UserInfo.getInstance().persion_bg_url);
                        ((App)activity.getApplication()).putDefaultString("persion_bg_url",UserInfo.getInstance().persion_bg_url);
                    }

                    // The adapter is refreshed for every model once the header item has changed.
                    activity.newsAdapter.setNewsList(activity.newsItems);
                }else{
                    ToastUtil.showToast(activity, jObject.getString("msg"), Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
