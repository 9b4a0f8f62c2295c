/*
 * Appends one page of feed entries to the activity's newsItems and refreshes the adapter. On stat
 * "1" it stores next_url, with "&num=10" appended, in circleCardName, which AllNewsLoadCallback
 * passes to fetchNewsDetail on later pages. It then builds a type 3 item for each list entry, and
 * switches an item to type 8 when its thumbnail_pic is empty.
 */
package app.elvoto.activity;

import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.net.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

class ZakerNewsCallback implements
        ResponseListener {
	final AllNewsActivity activity;
	
	ZakerNewsCallback(AllNewsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(Object obj) {
		try {
			if (obj != null) {
				JSONObject jobj = new JSONObject((String) obj);
				String stat = jobj.getString("stat");
				if (stat.equals("1")) {
					String data = jobj.getString("data");
					JSONObject listObj = new JSONObject(data);
					// When next_url is absent, circleCardName becomes empty and no suffix is
					// added.
					activity.circleCardName = listObj.has("next_url") ? listObj.getString("next_url") : "";
					if(activity.circleCardName.length()>0){
						activity.circleCardName += "&num=10";
					}
					String list = listObj.getString("list");
					JSONArray array = new JSONArray(list);
					for (int i = 0; i < array.length(); i++) {
						// Missing thumbnail_pic_m, thumbnail_pic_h and thumbnail_pic_w default to
						// "", "0" and "0", and a missing category defaults to ""; every other key
						// is required.
						AllNewsItem item = new AllNewsItem(
								3, array.getJSONObject(i)
										.getString("pk"), array.getJSONObject(i)
										.getString("title"),
								array.getJSONObject(i).getString("url"),
								array.getJSONObject(i).has("thumbnail_pic_m")?
								array.getJSONObject(i).getString(
										"thumbnail_pic_m"):
								"",
								array.getJSONObject(i).has("thumbnail_pic_h")?
								array.getJSONObject(i).getString(
										"thumbnail_pic_h"):
											"0",
								array.getJSONObject(i).has("thumbnail_pic_w")?
								array.getJSONObject(i).getString(
										"thumbnail_pic_w"):
											"0",
								array.getJSONObject(i).getString("author_name"),
								array.getJSONObject(i).has("category")?
								array.getJSONObject(i).getString(
										"category"):
											"", 
								array.getJSONObject(i).getString("content"),
								array.getJSONObject(i).getString("date"));
						// An empty thumbnail_pic changes this item's type from 3 to 8.
						if (item.thumbnail_pic.equals(""))
							item.type = 8;
						// Nothing is cleared first, so each reply adds to the entries already
						// listed.
						activity.newsItems.add(item);
					}

					activity.newsAdapter.setNewsList(activity.newsItems);
				}
			}
		} catch (Exception e) {
			// A missing required key stops the loop, so items already appended stay in newsItems,
			// but setNewsList is skipped for this reply.
			e.printStackTrace();
		}
		
	}
}
