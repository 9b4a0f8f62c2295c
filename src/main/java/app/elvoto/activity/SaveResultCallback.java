/*
 * Reports the Step 3 save outcome as a toast built from fixed strings. Code "0" shows the saved
 * message, and any other code shows the failure message; the server's msg is not used.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/** Shows whether the save in step 3 succeeded. */
class SaveResultCallback implements ResponseListener {

    final CreateCircleStep3Activity activity;

    SaveResultCallback(CreateCircleStep3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        try {
            // A null result shows no toast. A body that is not JSON, or lacks "code", is only
            // logged.
            if (result != null) {
                String str = (String) result;
                JSONObject jsonObject = new JSONObject(str);
                String code = jsonObject.getString("code");
                if (code != null && code.equals("0")) {
                    ToastUtil.showToast(activity, activity.getString(R.string.hassave),
                            Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToast(activity, activity.getString(R.string.savefaile),
                            Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
