/*
 * Handles the server reply to deleting one nearby post. The loading indicator is hidden first; a
 * null reply ends there, and parse errors are only printed.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.LandMineData;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class AroundHereDeleteCallback implements ResponseListener {
  final AroundHereMapActivity activity;
  private final LandMineData news;

  AroundHereDeleteCallback(AroundHereMapActivity activity, LandMineData news) {
    this.activity = activity;
    this.news = news;
  }

  @Override
  public void onResult(Object result) {
    activity.showLoading(false, R.string.connecting);
    if (result == null) {
      return;
    }
    try {
      JSONObject json = new JSONObject((String) result);
      String s = json.getString("code");
      if (s != null && s.equals("0")) {
        // Removes the very LandMineData object this callback was built with from landMines,
        // refreshes both the list adapter and the pager, and closes the delete confirmation popup,
        // which stays open when the server refuses.
        activity.landMines.remove(news);
        activity.newsAdapter.setItems(activity.landMines);
        activity.pagerAdapter.notifyDataSetChanged();
        activity.dismissPopup(activity.deleteConfirmPopup);

        ToastUtil.showToastRes(activity, R.string.delete_news_suss, Toast.LENGTH_SHORT);
      } else {
          String msg = json.getString("msg");
          ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
