/*
 * Handles the Step 2 create response. It clears the loading indicator first. On code "0" it
 * broadcasts create_circle_state, then opens CreateCircleCompleteActivity for a result with the
 * new circle id plus the name and description the caller submitted. Any other code shows the
 * server's msg as a toast.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/** Handles the create response in step 2 and opens CreateCircleCompleteActivity. */
class Step2CreateCallback implements ResponseListener {

    final CreateCircleStep2Activity activity;
    private final String description;
    private final String name;

    Step2CreateCallback(CreateCircleStep2Activity activity, String description, String name) {
        this.activity = activity;
        this.description = description;
        this.name = name;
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
                final String msg = jsonObject.getString("msg");
                if (code != null && code.equals("0")) {
                    final String data = jsonObject.getString("data");
                    final JSONObject jsonObject2 = new JSONObject(data);
                    String circleId = jsonObject2.getString("circle_id");

                    // The key's value is discarded, but the call still throws when "circle_key" is
                    // missing. Such a success response then neither broadcasts nor navigates.
                    jsonObject2.getString("circle_key");
                    // The broadcast is sent before the next screen opens, so receivers of
                    // create_circle_state learn of the new circle as soon as it is created.
                    Intent intent = new Intent("create_circle_state");
                    activity.sendBroadcast(intent);

                    Intent openScreenIntent = new Intent(activity,
                            CreateCircleCompleteActivity.class);
                    openScreenIntent.putExtra("circle_id", circleId);
                    openScreenIntent.putExtra("circle_desc", description);
                    openScreenIntent.putExtra("circle_name", name);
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
