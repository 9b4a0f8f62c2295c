/*
 * Handles a reply to a paged request for notice recipients on the news detail screen. Tag 1 in the
 * pagination param sends entries into the received list, with their reply time; any other tag
 * sends them into the not-received list with a null time. After a non-null reply parses, the
 * activity re-selects its current tab, and load-more always ends in the finally block.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.NoticeItem;
import lww.wecircle.datamodel.UrlReqPaginationParam;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Its param must be the same instance the request used, because it clears that object's loading
 * flag.
 */
class NoticeListCallback implements ResponseListener {
    final NewsDetailActivity activity;
    /**
     * The param's tag chooses which list receives the entries; it is not a refresh or append
     * marker here.
     */
    private final UrlReqPaginationParam param;

    NoticeListCallback(NewsDetailActivity activity, UrlReqPaginationParam param) {
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void onResult(Object result) {
        // The loading flag is cleared first, so a new request can start even if parsing fails.
        param.setIsloading(false);
        try {
            if (result != null)
            {
                JSONObject jsonobj = new JSONObject((String) result);
                String code = jsonobj.getString("code");
                if (code != null && code.equals("0"))// 数据加载成功
                {

                    // Tag 1 fills hasReceiveNotices; every other tag fills noReceiveNotices.
                    if (param.getTag() == 1) {
                        //追加数据

                        String data = jsonobj.getString("data");
                        // The "data" value is read as a string and parsed again as a JSON array.
                        JSONArray newsListJsonArray = new JSONArray(data);
                        for (int i = 0; i < newsListJsonArray.length(); i++) {
                            // Entries are appended without clearing first, so the list builds up
                            // across pages.
                            activity.hasReceiveNotices.add(new NoticeItem(
                                    newsListJsonArray.getJSONObject(i).getString(
                                            "avatar"),
                                    newsListJsonArray.getJSONObject(i).getString(
                                            "nick_name"),
                                    newsListJsonArray.getJSONObject(i).getString(
                                            "reply_time"),
                                    newsListJsonArray.getJSONObject(i).getString(
                                            "user_id"),
                                    newsListJsonArray.getJSONObject(i).getString(
                                            "is_friend")));
                        }
                    } else {
                        String data = jsonobj.getString("data");
                        JSONArray newsListJsonArray = new JSONArray(data);
                        for (int i = 0; i < newsListJsonArray.length(); i++) {
                            // These entries carry a null reply time because they have not received
                            // the notice.
                            activity.noReceiveNotices.add(new NoticeItem(
                                    newsListJsonArray.getJSONObject(i).getString(
                                            "avatar"),
                                    newsListJsonArray.getJSONObject(i).getString(
                                            "nick_name"),
                                    null,
                                    newsListJsonArray.getJSONObject(i).getString(
                                            "user_id"),
                                    newsListJsonArray.getJSONObject(i).getString(
                                            "is_friend")));
                        }
                    }

                } else {
                    // Any non-zero code ends paging for this param.
                    param.setHasmore(false);
                    // Code 2440 means the last page was reached and shows the finished message;
                    // any other code shows the server's "msg".
                    if (code.equals("2440")) {
                        ToastUtil.showToast(activity, activity.getResources()
                                .getString(R.string.loaded_finish), Toast.LENGTH_SHORT);
                    } else {
                        String tips = jsonobj.getString("msg");
                        ToastUtil.showToast(activity, tips, Toast.LENGTH_SHORT);
                    }

                }
                // Runs only for a non-null reply, and an exception while parsing skips it.
                // Re-selects the current tab after the lists have changed.
                activity.switchTab(activity.currentTab);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // It runs on every path, including a null reply or a parse error, so the load-more
            // view always stops spinning.
            activity.finishLoadMore();
        }

    }
}
