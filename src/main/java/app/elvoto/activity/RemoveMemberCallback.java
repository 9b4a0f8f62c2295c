/*
 * Handles the reply to removing a circle member from Friend_Cir_InfoActivity. Loading is hidden
 * first. Code "0" then closes the menu dialog, shows a success toast and finishes the activity,
 * while any other code shows the server's msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class RemoveMemberCallback
        implements ResponseListener
{
    Friend_Cir_InfoActivity activity;

    RemoveMemberCallback(Friend_Cir_InfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result)
    {
        // The indicator is hidden first, so null or unreadable replies also clear it.
        this.activity.showLoading(false, R.string.connecting);
        if (result != null)
        {
            try
            {
                JSONObject resultObject = new JSONObject((String)result);
                String code = resultObject.getString("code");
                if ((code != null) && (code.equals("0")))
                {
                    if (this.activity.menuDialog.isShowing())
                        this.activity.menuDialog.dismiss();
                    ToastUtil.showToastRes(this.activity, R.string.removeciclemembersuss, Toast.LENGTH_SHORT);
                    // The screen is closed on success, unlike SetManagerCallback and
                    // CancelManagerCallback, which leave it open.
                    this.activity.finish();
                }
                else{
                    String msg = resultObject.getString("msg");
                    ToastUtil.showToast(this.activity, msg, Toast.LENGTH_SHORT);
                }
            }
            catch (Exception e)
            {
                // Bad JSON or missing keys are only printed, and nothing is shown to the user.
                e.printStackTrace();
            }
        }
    }
}
