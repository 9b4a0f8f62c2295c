/*
 * Fills the tool's group list from the server reply and keeps a special group with id 0 at its
 * head. On code "0" the list is cleared and refilled, with each group saved through CircleDao. A
 * reply without that code leaves the old list as it was.
 */
package lww.wecircle.utils;

import lww.wecircle.R;
import lww.wecircle.datamodel.Circollection;
import lww.wecircle.database.CircleDao;
import lww.wecircle.net.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

class CollectionLoadCallback implements ResponseListener {
	final CirCollectionTool tool;

	CollectionLoadCallback(CirCollectionTool tool) {
		this.tool = tool;
	}

	@Override
	public void onResult(Object result) {
		// The tag is set before any check, so it is marked even for null or failed replies.
		tool.sethas_get_tag(1);
		tool.act.showLoading(false, R.string.connecting);
		try {
			if (result != null) {
				JSONObject jo = new JSONObject((String) result);
				String code = jo.getString("code");
				if (code != null && code.equals("0")) {
					tool.Circollectionlist.clear();
					String data = jo.getString("data");
					JSONArray json = new JSONArray(data);
					for (int i = 0; i < json.length(); i++) {
						Circollection circollection = new Circollection(
								Integer.parseInt(json.getJSONObject(i)
										.getString("group_id")), json
										.getJSONObject(i)
										.getString("group_name"), 0);
						tool.Circollectionlist.add(circollection);
						CircleDao.getInstance().saveCollection(circollection);
					}
				} else {
					jo.getString("msg");
				}
				Circollection special_collection = new Circollection(0, tool.act
						.getResources()
						.getString(R.string.spe_circollection), 0);
				// contains relies on Circollection's equality, so the special group is added at
				// index 0 only when no equal entry exists.
				if (!tool.Circollectionlist.contains(special_collection)) {
					tool.Circollectionlist.add(0, special_collection);
					CircleDao.getInstance().saveCollection(special_collection);
				}
				// An exception above skips this refresh.
				tool.circollectionAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
