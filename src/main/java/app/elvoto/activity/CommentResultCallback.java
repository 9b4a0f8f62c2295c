/*
 * Handles the server reply to a request on one news item in a circle. On code "0" it removes that
 * news from the activity. On code "2440" it shows the server's message.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CommentResultCallback implements ResponseListener {
    private final String circleId;
    private final String newsId;

    CommentResultCallback(AllNewsActivity activity, String newsId, String circleId){
        this.activity = activity;
        this.newsId = newsId;
        this.circleId = circleId;
    }

    AllNewsActivity activity;
    @Override
    public void onResult(Object result) {
        if(result != null){
            try{
                JSONObject json=new JSONObject((String) result);
                String code=json.getString("code");
                String msg = json.getString("msg");

                if(code != null && code.equals("0")){
                    // Success means the news with newsId in circleId is removed from the
                    // activity's list.
                    activity.removeNewsByUserAndCircle(newsId, circleId);
                }else{
                    // Failure codes other than "2440" show nothing. A reply missing "code" or
                    // "msg" throws and is only printed.
                    if(code.equals("2440")) {
                        ToastUtil.showToast(activity, msg, Toast.LENGTH_LONG);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
