/*
 * Handles the tag list reply for the interest screen. On code "0" it keeps only entries whose
 * tag_type is "2", adds each as a Sign to signList, and lays them out three per row. It then marks
 * the codes already in selectedCodes. Other codes show the server's msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.Sign;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class SignTagResponse implements ResponseListener {

    final UserInterestTradeActivity activity;

    SignTagResponse(UserInterestTradeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        activity.showLoading(false, R.string.connecting);
        if (result != null) {
            try {
                JSONObject jsonobj = new JSONObject((String) result);
                String code = jsonobj.getString("code");
                // msg is read before the code check, so a success reply without msg still throws
                // and builds nothing.
                String msg = jsonobj.getString("msg");
                if (code != null && code.equals("0")) {
                    String data = jsonobj.getString("data");
                    JSONArray sign_array = new JSONArray(data);
                    for (int i = 0; i < sign_array.length(); i++) {
                        String tag_type = sign_array.getJSONObject(i)
                                .getString("tag_type");
                        // 只显示业务标签
                        if (tag_type.equals("2")) {
                            // The type is parsed again from the same field, so it is always 2
                            // here; the id is read as an int under the key "Id".
                            Sign sig = new Sign(Integer
                                    .parseInt(sign_array.getJSONObject(i)
                                            .getString("tag_type")), sign_array
                                    .getJSONObject(i).getInt("Id"), sign_array
                                    .getJSONObject(i).getString("tag_name"), 0);
                            // signList is not cleared in this callback, so new entries are
                            // appended to whatever it already holds.
                            activity.signList.add(sig);
                        }
                    }
                    // Each row gets indexes i, i+1 and i+2. With 7 signs the calls are (0,1,2),
                    // (3,4,5) and (6,7,8), so addSignRow receives indexes past the end on the last
                    // row and must handle them.
                    for (int i = 0; i < activity.signList.size(); i += 3) {
                        activity.addSignRow(activity.signList, i, i + 1, i + 2);
                    }
                    // 初始化已有签名
                    activity.markSelected(activity.selectedCodes);
                } else {
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
