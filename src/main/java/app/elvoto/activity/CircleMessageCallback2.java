/*
 * Reply handler that hides the loading indicator of Friend_Cir_InfoActivity and shows the server's
 * msg as a toast, whatever the code says.
 */
package app.elvoto.activity;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CircleMessageCallback2 implements ResponseListener
{
    Friend_Cir_InfoActivity activity;

    CircleMessageCallback2(Friend_Cir_InfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result)
    {
        this.activity.showLoading(false, R.string.connecting);
        if (result != null)
        {
            try
            {
                JSONObject resultObject = new JSONObject((String)result);
                // If the code key is missing, getString throws here and the toast is skipped.
                resultObject.getString("code");
                String msg = resultObject.getString("msg");
                // The value 2000 is passed as the toast's duration argument.
                ToastUtil.showToast(this.activity, msg, 2000);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
}
