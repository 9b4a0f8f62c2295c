/*
 * Handles each page of circle member info for Friend_Cir_InfoActivity, using the pagination state
 * passed in. On code "0" it enables pull-to-refresh and the title menu icon. It then clears the
 * list on page 1, hands the data to loadCircleUserInfo and advances the page. Any other code shows
 * msg as a toast and closes the activity.
 */
package app.elvoto.activity;

import lww.wecircle.R;
import lww.wecircle.datamodel.UrlReqPaginationParam;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CircleListCallback implements ResponseListener
{
    Friend_Cir_InfoActivity activity;
    private final UrlReqPaginationParam param;

    CircleListCallback(Friend_Cir_InfoActivity activity, UrlReqPaginationParam paginationParam)
    {
        this.activity = activity;
        this.param = paginationParam;
    }

    @Override
    public void onResult(Object result)
    {
        // The refresh ends before parsing, so the pull indicator stops even on a null or
        // unreadable reply.
        this.activity.finishRefresh();
        if (null != result)
            try
            {
                JSONObject resultObject = new JSONObject((String)result);
                String code = resultObject.getString("code");
                // msg is read on both paths, so a reply without msg throws here even when code is
                // "0".
                String msg = resultObject.getString("msg");
                if (code.equals("0"))
                {
                    activity.pullRefreshScrollView.setOnRefreshListener(this.activity);
                    activity.setTitleRightIcon(R.drawable.threepoint, true, this.activity);
                    // Page 1 means a fresh load, so old views are removed; later pages append to
                    // them.
                    if (this.param.getCurrentpage() == 1)
                        this.activity.newsListLayout.removeAllViews();
                    String data = resultObject.getString("data");
                    this.activity.loadCircleUserInfo(data, this.param);
                    // The page is advanced only after the data has loaded; for example, page 1
                    // becomes 2 for the next fetch.
                    this.param.setCurrentpage(1 + this.param.getCurrentpage());
                }
                else
                {
                    ToastUtil.showToast(this.activity, msg, 2000);
                    // The screen is finished right after the error toast.
                    this.activity.finish();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
    }
}
