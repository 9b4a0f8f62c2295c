/*
 * Handles the reply to an apply request made from Friend_Cir_InfoActivity. The loading indicator
 * is hidden. Code "0" then closes the menu dialog and shows the apply_has_sent toast, while any
 * other code shows the server's msg as a toast.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CircleApplyCallback implements ResponseListener
{
    Friend_Cir_InfoActivity activity;

    CircleApplyCallback(Friend_Cir_InfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result)
    {
        // The indicator is hidden before the null check, so a null result still clears it.
        this.activity.showLoading(false, R.string.connecting);
        if (result != null)
        {
            try
            {
                JSONObject resultObject  = new JSONObject((String)result);
                String code = resultObject.getString("code");
                if ((code!= null) && (code.equals("0")))
                {
                    // The menu dialog is closed only on success; on failure it stays open next to
                    // the error toast.
                    if (this.activity.menuDialog.isShowing())
                        this.activity.menuDialog.dismiss();
                    ToastUtil.showToastRes(this.activity, R.string.apply_has_sent, Toast.LENGTH_SHORT);
                }
                else
                {
                    String msg = resultObject.getString("msg");
                    ToastUtil.showToast(this.activity, msg, Toast.LENGTH_SHORT);
                }
            }
            catch (Exception ex)
            {
                // Bad JSON or a missing code or msg key is only printed, and no toast is shown.
                ex.printStackTrace();
            }
        }
    }
}
