/*
 * Handles the Step 1 create response. It first clears the loading indicator. On code "0" it reads
 * the new circle's id and key from the nested "data" object and starts CreateCircleStep3Activity
 * for a result; any other code shows the server message as a toast.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/** Handles the create response in step 1 and opens CreateCircleStep3Activity. */
class Step1CreateCallback implements ResponseListener {

    final CreateCircleStep1Activity activity;
    private final String circleName;

    Step1CreateCallback(CreateCircleStep1Activity activity, String circleName) {
        this.activity = activity;
        this.circleName = circleName;
    }

    @Override
    public void onResult(Object result) {
        // Runs before parsing, so a null, failed or malformed response never leaves the loading
        // indicator on.
        activity.showLoading(false, R.string.connecting);
        try {
            if (result != null) {
                final JSONObject jsonObject = new JSONObject((String) result);
                final String code = jsonObject.getString("code");
                // "msg" is read before the code check, so a success body that lacks it throws and
                // skips navigation.
                final String msg = jsonObject.getString("msg");
                if (code != null && code.equals("0")) {
                    // "data" is read as text and parsed again, so it must hold a JSON object.
                    final String data = jsonObject.getString("data");
                    final JSONObject jsonObject2 = new JSONObject(data);
                    String circleId = jsonObject2.getString("circle_id");

                    String circleKey = jsonObject2.getString("circle_key");
                    Intent openScreenIntent = new Intent(activity, CreateCircleStep3Activity.class);
                    openScreenIntent.putExtra("circle_id", circleId);
                    openScreenIntent.putExtra("circle_name", circleName);
                    openScreenIntent.putExtra("circle_key", circleKey);
                    openScreenIntent.putExtra("model", activity.model);
                    // The circle name comes from the caller, not the response; request code 101
                    // tags the result that comes back.
                    activity.startActivityForResult(openScreenIntent, 101);
                } else {
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
