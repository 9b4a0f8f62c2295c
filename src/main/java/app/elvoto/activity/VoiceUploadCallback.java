/*
 * Handles the reply to a voice intro upload. Code "0" stores the returned data as the user's
 * persion_voice_url, both in the UserInfo singleton and in the app's default strings, and then
 * closes the activity. Other codes show the server's msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 上传语音回调
 */
class VoiceUploadCallback implements ResponseListener {
    private final String voiceUrl;

    VoiceUploadCallback(RecordActivity activity, String voiceUrl) {
        this.activity = activity;
        this.voiceUrl = voiceUrl;
    }

    final RecordActivity activity;

    @Override
    public void onResult(Object res) {
        activity.showLoading(false, R.string.connecting);
        if (res != null) {
            try {

                JSONObject json = new JSONObject((String) res);
                String code = json.getString("code");
                if (code != null && code.equals("0")) {
                    String data = json.getString("data");
                    // The singleton is updated first and its value is then saved, so the in-memory
                    // and stored values are the same string.
                    UserInfo.getInstance().persion_voice_url = data;
                    ((App) activity.getApplication())
                            .putDefaultString(
                                    "persion_voice_url",
                                    UserInfo.getInstance().persion_voice_url);
                    activity.finish();

                } else {
                    String msg = json.getString("msg");
                    ToastUtil.showToast(activity,
                            msg,
                            Toast.LENGTH_SHORT);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Parse errors here also show the requrlexception toast, not just a log entry.
                ToastUtil.showToastRes(activity, R.string.requrlexception, Toast.LENGTH_SHORT);
            }
        }
    }
}
