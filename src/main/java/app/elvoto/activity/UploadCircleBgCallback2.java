/*
 * After a successful circle-background upload, stores the returned data string as the image URL of
 * the list's first item and refreshes the adapter. Otherwise it toasts the server's msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class UploadCircleBgCallback2 implements ResponseListener {
    final CircleNewsActivity activity;

    UploadCircleBgCallback2(CircleNewsActivity circleNewsActivity) {
        this.activity = circleNewsActivity;
    }

    @Override
    public void onResult(Object response) {
        activity.showLoading(false,R.string.upload_circle_imagebg);
        if(response != null){
            try {
                JSONObject jObject = new JSONObject((String) response);
                String code = jObject.getString("code");

                if(code != null &&  code.equals("0")){
                    // Index 0 is the header that CircleNewsPageHandler puts first on page 1. An
                    // empty list throws IndexOutOfBoundsException, which the catch only logs.
                    activity.newsItems.get(0).signnature_image_url =jObject.getString("data");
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
