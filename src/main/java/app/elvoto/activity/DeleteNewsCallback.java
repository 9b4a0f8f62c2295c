/*
 * Finishes deleting one news item once the server replies. On code "0" it removes the item from
 * AllNewsActivity's list and refreshes the adapter. It also deletes that news id's stored replies
 * from the local database, closes the delete confirmation popup and toasts success. Any other code
 * toasts msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.database.CircleDao;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class DeleteNewsCallback implements ResponseListener {
    final AllNewsActivity activity;
    /**
     * Removed through List.remove, which matches by equals, so this must be the same or an equal
     * object to the one held in newsItems.
     */
    private final AllNewsItem item;
    private final String newsId;

    DeleteNewsCallback(AllNewsActivity activity, AllNewsItem item, String newsId) {
        this.activity = activity;
        this.item = item;
        this.newsId = newsId;
    }

    @Override
    public void onResult(Object result) {
        this.activity.showLoading(false, R.string.connecting);
        if (result != null) {
            try {
                String code = new JSONObject((String) result).getString("code");
                if (code == null || !code.equals("0")) {
                    // The reply string is parsed a second time only to read msg.
                    ToastUtil.showToast(this.activity, new JSONObject((String) result).getString("msg"), Toast.LENGTH_SHORT);
                    return;
                }
                this.activity.newsItems.remove(this.item);
                this.activity.newsAdapter.setNewsList(this.activity.newsItems);
                CircleDao.getInstance().deleteDynmReplies(this.newsId);
                this.activity.dismissPopup(this.activity.deleteConfirmPopup);
                ToastUtil.showToastRes(this.activity, R.string.delete_news_suss, Toast.LENGTH_SHORT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
