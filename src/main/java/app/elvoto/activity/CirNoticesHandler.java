/*
 * Main-thread handler for CirNoticesActivity. It reacts only to message code 1111, by toasting a
 * request-URL error and ending the pending page load.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.utils.ToastUtil;

class CirNoticesHandler extends Handler {
    final CirNoticesActivity activity;

    CirNoticesHandler(CirNoticesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1111:
                ToastUtil.showToastRes(activity, R.string.requrlexception, Toast.LENGTH_SHORT);
                // Without pagination state there is no load to end, so only the toast is shown.
                // The loading flag is cleared before onLoadFinished so the page request counts as
                // over.
                if (activity.paginationParam != null) {
                    activity.paginationParam.setIsloading(false);
                    activity.onLoadFinished();
                }
                break;
        }
        super.handleMessage(msg);
    }
}
