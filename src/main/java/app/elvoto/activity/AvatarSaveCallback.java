/*
 * Completes a profile save once the server accepts the avatar upload. On code "0" it takes the
 * avatar URL from the reply's data object and stores it with the profile fields captured when the
 * callback was built, then closes PersionInfoActivity with RESULT_OK. A null result, any other
 * code or a parse error leaves the screen open.
 */
package app.elvoto.activity;

import android.app.Activity;

import lww.wecircle.net.ResponseListener;

import org.json.JSONObject;

class AvatarSaveCallback implements ResponseListener {
    final PersionInfoActivity activity;
    /**
     * Profile fields are held until the reply arrives, so they are saved together with the
     * returned avatar.
     */
    private final String nickName;
    private final String sex;
    private final String signature;
    private final String phone;
    private final String region;

    AvatarSaveCallback(PersionInfoActivity activity, String nickName, String sex, String signature, String phone, String region) {
        super();
        this.activity = activity;
        this.nickName = nickName;
        this.sex = sex;
        this.signature = signature;
        this.phone = phone;
        this.region = region;
    }

    @Override
    public void onResult(Object result) {
        if (result != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject((String) result);
                String code = jsonObject.getString("code");
                if (code != null && code.equals("0")) {
                    String data = jsonObject.getString("data");
                    JSONObject dataObject = new JSONObject(data);
                    String thumb = dataObject.getString("avatar");
                    activity.saveUserInfo(nickName, sex, signature, thumb, phone, region);
                    activity.finishWithResult(Activity.RESULT_OK);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
