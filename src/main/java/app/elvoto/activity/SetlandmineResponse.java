package app.elvoto.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class SetlandmineResponse implements ResponseListener {

    final SetlandmineActivity activity;

    SetlandmineResponse(SetlandmineActivity activity){
        this.activity = activity;
    }

    /**
     * Loading is hidden and send enabled before anything else, so a null or unparsable reply still
     * clears them.
     */
    @Override
    public void onResult(Object result) {
        activity.showLoading(false, R.string.connecting);
        activity.findViewById(R.id.titleright).setEnabled(true);
        if (result != null) {
            try {
                JSONObject jsonobj = new JSONObject((String) result);
                String code = jsonobj.getString("code");
                // On code "0" the input is emptied and RESULT_OK is set before finishing, so the
                // launching activity sees the success.
                if (code != null && code.equals("0")) {
                    ((EditText)activity.findViewById(R.id.edittext)).setText("");
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    ToastUtil.showToast(activity, jsonobj.getString("msg"),
                            Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                // Malformed JSON or a missing "code" key ends here and a request-failed toast is shown.
                e.printStackTrace();
                ToastUtil.showToastRes(activity, R.string.requrlexception,
                        Toast.LENGTH_SHORT);
            }
        }
    }
}
