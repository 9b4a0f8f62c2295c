/*
 * Caches a successful major-list reply by writing the raw "data" text as UTF-8 bytes to major.txt
 * under PhotoUtils.appDir. Nothing is parsed. The only UI effect is a toast of "msg" on a non-zero
 * code.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.FileUtils;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/**
* 加载专业信息得到响应后，将数据保存到本地文件
*/
class SchoolMajorSaveCallback implements ResponseListener{
	private final EditSchoolInfoActivity activity;
	
	
	SchoolMajorSaveCallback(EditSchoolInfoActivity activity) {
		this.activity = activity;
	}
	
		@Override
		public void onResult(Object body) {
			if (body != null) {
				try {
					JSONObject jsonObject = new JSONObject((String) body);
					String code = jsonObject.getString("code");
					if (code != null && code.equals("0")) {
					
						String responseData = jsonObject.getString("data");
						
						// An empty "data" string skips the write, leaving any earlier major.txt
						// untouched.
						if (responseData != null && responseData.length() > 0) {
							FileUtils.writeFile(PhotoUtils.appDir, "major.txt", responseData.getBytes("utf-8"));
						}
						
					} else {
						String responseMsg = jsonObject.getString("msg");
						ToastUtil.showToast(activity, responseMsg, Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
}
