/*
 * Handles the password change reply. The loading indicator is always hidden first. On code "0" it
 * shows a success toast and closes the screen. Any other code shows the server's msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

//--------修改密码回调接口-------------
 class ModpwdCallback implements ResponseListener {
    ModpwdCallback(modpwdActivity activity){
        this.activity = activity;
    }

    modpwdActivity activity;
    @Override
    public void onResult(Object result) {
        // Hidden before parsing, so the spinner also goes away on a null result or a parse error.
        activity.showLoading(false,R.string.connecting);
        if(result != null){
            try{
                JSONObject json=new JSONObject((String) result);
                String code=json.getString("code");
                // optString returns an empty string when "msg" is absent, so the failure toast can
                // be blank instead of throwing.
                String msg = json.optString("msg");
                if(code != null && code.equals("0")){
                    ToastUtil.showToast(activity,activity.getString(R.string.modpwdsuss_usercenter),Toast.LENGTH_SHORT);
                    activity.finish();
                }else{
                    // A missing "code" throws before this point and shows no toast at all.
                    ToastUtil.showToast(activity,msg,Toast.LENGTH_SHORT);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
