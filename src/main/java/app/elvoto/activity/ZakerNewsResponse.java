/*
 * Appends one page from the external news feed to newsItems and records where the next page is.
 * With stat "1", next_url plus "&num=10" is stored in pendingText, which CircleNewsPageHandler
 * passes to loadZakerNews on later pages. A null reply or any other stat leaves the list
 * unchanged.
 */
package app.elvoto.activity;

import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.net.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

class ZakerNewsResponse implements ResponseListener {
    final CircleNewsActivity activity;

    ZakerNewsResponse(CircleNewsActivity circleNewsActivity) {
        activity = circleNewsActivity;
    }

    @Override
    public void onResult(Object response) {
        try {
            if (response != null) {
                JSONObject json = new JSONObject((String) response);
                if (json.getString("stat").equals("1")) {
                    String datas = json.getString("data");
                    JSONObject jdata = new JSONObject(datas);
                    // With no next_url, pendingText is set empty and the suffix below is skipped;
                    // otherwise a value u is stored as u followed by "&num=10".
                    activity.pendingText = jdata.has("next_url") ? jdata.getString("next_url") : "";

                    if (activity.pendingText.length() > 0) {
                        activity.pendingText += "&num=10";
                    }
                    String list_data = jdata.getString("list");
                    JSONArray lst_data = new JSONArray(list_data);

                    // Entries are appended rather than replacing the list, so each feed page
                    // extends what earlier pages built.
                    for (int i = 0; i < lst_data.length(); i++) {
                        // Missing thumbnail keys fall back to an empty picture and "0" for height
                        // and width. pk, title, url, author_name, content and date are required,
                        // so a missing one aborts the loop with earlier entries already appended
                        // and the adapter not refreshed.
                        AllNewsItem allnews =
                                new AllNewsItem(3,
                                        lst_data.getJSONObject(i).getString("pk"),
                                        lst_data.getJSONObject(i).getString("title"),
                                        lst_data.getJSONObject(i).getString("url"),
                                        lst_data.getJSONObject(i).has("thumbnail_pic_m") ? lst_data.getJSONObject(i).getString("thumbnail_pic_m") : "",
                                        lst_data.getJSONObject(i).has("thumbnail_pic_h") ? lst_data.getJSONObject(i).getString("thumbnail_pic_h") : "0",
                                        lst_data.getJSONObject(i).has("thumbnail_pic_w") ? lst_data.getJSONObject(i).getString("thumbnail_pic_w") : "0",
                                        lst_data.getJSONObject(i).getString("author_name"),
                                        lst_data.getJSONObject(i).has("category") ? lst_data.getJSONObject(i).getString("category") : "",
                                        lst_data.getJSONObject(i).getString("content"),
                                        lst_data.getJSONObject(i).getString("date"));
                        if (allnews.thumbnail_pic.equals("")) {
                            allnews.type = 8;//纯文本
                        }
                        activity.newsItems.add(allnews);
                    }
                    // The adapter gets the whole list once, after all entries are appended.
                    activity.newsAdapter.setNewsList(activity.newsItems);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
