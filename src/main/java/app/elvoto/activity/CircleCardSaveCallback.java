/*
 * Handles the reply to a circle-card save. On success it broadcasts a "has_changed_head" intent
 * carrying the avatar and the nickname currently in the input, shows a success toast and closes
 * EditCircleCardActivity. Otherwise it toasts the server's "msg". No loading indicator is hidden
 * here.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/**
* 保存群名片成功时的回调处理类
*/
class CircleCardSaveCallback implements ResponseListener {
	private final EditCircleCardActivity activity;
	
	CircleCardSaveCallback(EditCircleCardActivity activity) {
		this.activity = activity;
	}
	
		@Override
		public void onResult(Object body) {
			try {
				if (body != null) {
					JSONObject jsonObject = new JSONObject((String) body);
					String code = jsonObject.getString("code");
					if (code != null && code.equals("0")) {
						Intent intent = new Intent();
						intent.setAction("has_changed_head");  
						// When avatarChanged is false, an empty string is sent in place of
						// activity.avatar, so the "myavatar" extra is present either way.
						if(activity.avatarChanged){
							intent.putExtra("myavatar", activity.avatar);
						}else{
							intent.putExtra("myavatar", "");
						}
						intent.putExtra("niname", activity.nicknameInput.getText().toString());
						// The nickname is read from the input at reply time, not when the request
						// was sent.
						activity.sendBroadcast(intent);
						ToastUtil.showToastRes(activity,  R.string.mod_circlecard_suss, Toast.LENGTH_SHORT);
						activity.finish();
					} else {
						String responseMsg = jsonObject.getString("msg");
						ToastUtil.showToast(activity, responseMsg, Toast.LENGTH_SHORT);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
}
