/*
 * Fills NewsListActivity's list from one page of the news list reply. Code "0" parses the user
 * header and the news items and appends them. Code "2440" stops further paging and may still set
 * the header on page one. Other codes toast the server's msg and hide the list. finishLoad runs
 * after every reply, including null replies and parse failures.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.UserNewsListItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class NewsListResponseHandler implements ResponseListener {
    final NewsListActivity activity;

    NewsListResponseHandler(NewsListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(Object response) {
        if (response != null) {
            JSONObject result;
            String code;
            try {
                result = new JSONObject((String) response);
                code = result.getString("code");
                if (code != null && code.equals("0")) {
                    String data = result.getString("data");
                    JSONObject newsinfo = new JSONObject(data);
                    String news_info = newsinfo.getString("news_info");
                    String user_info = newsinfo.getString("user_info");
                    JSONObject user = new JSONObject(user_info);
                    // Tag 0 rebuilds the list: it is cleared and item 0 becomes a header made from
                    // the user's cover, avatar and nickname. With any other tag, the page's items
                    // are appended after the existing ones.
                    if (activity.pagination.getTag() == 0) {
                        activity.newsItems.clear();
                        activity.newsItems.add(new UserNewsListItem(0, user.getString("front_cover"), user.getString("avatar"), user.getString("nick_name")));
                    }
                    JSONArray news = new JSONArray(news_info);
                    int index = 0;
                    while (index < news.length()) {
                        String circle = activity.getString(R.string.person);
                        int piccount = 0;
                        String firstpic = "";
                        // Only items with new_pic 1 read pic_count and the url of the first_pic
                        // object. Other items keep a count of 0 and an empty first picture.
                        if (news.getJSONObject(index).getInt("new_pic") == 1) {
                            piccount = news.getJSONObject(index).getInt("pic_count");
                            String pic = news.getJSONObject(index).getString("first_pic");
                            JSONObject picobj = new JSONObject(pic);
                            firstpic = picobj.getString("url");
                        }
                        // Circle id "1" keeps the localized personal label; any other id shows the
                        // item's circle_name.
                        if (!news.getJSONObject(index).getString("circle_id").equals("1"))
                            circle = news.getJSONObject(index).getString("circle_name");
                        UserNewsListItem item = new UserNewsListItem(news.getJSONObject(index).getString("nid"), news.getJSONObject(index).getString("content"), news.getJSONObject(index).getString("circle_id"), circle, news.getJSONObject(index).getString("add_time"), firstpic, news.getJSONObject(index).getString("new_pic"), piccount);
                        activity.newsItems.add(item);
                        index++;

                    }
                    activity.adapter.setItems(activity.newsItems);
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.listView.getXListViewFooter().setVisibility(View.VISIBLE);

                } else if (code.equals("2440")) {
                    if (activity.pagination.getCurrentpage() == 1) {
                        String data = result.getString("data");
                        // An empty data string becomes "{}", so it parses as an object with no
                        // user_info and the header is left untouched.
                        if (data != null && data.length() == 0) {
                            data = "{}";
                        }
                        JSONObject newsinfo = new JSONObject(data);
                        if (newsinfo.has("user_info")) {
                            String user_info = newsinfo.getString("user_info");
                            JSONObject user = new JSONObject(user_info);
                            if (activity.pagination.getTag() == 0) {
                                activity.newsItems.clear();
                                activity.newsItems.add(new UserNewsListItem(0, user.getString("front_cover"), user.getString("avatar"), user.getString("nick_name")));
                            }
                        }
                    }
                    // Paging stops and the footer shows the loaded-finished text. The adapter is
                    // only notified, since the items may have been rebuilt above.
                    activity.pagination.setHasmore(false);
                    activity.listView.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
                    activity.listView.setVisibility(View.VISIBLE);

                    activity.adapter.notifyDataSetChanged();
                } else {
                    String err = result.getString("msg");
                    ToastUtil.showToast(activity, err, Toast.LENGTH_SHORT);
                    // The list is hidden on error, unlike the other two branches, which show it.
                    activity.listView.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Outside the try block, so loading ends even when the response is null or parsing throws.
        activity.finishLoad();
    }
}
