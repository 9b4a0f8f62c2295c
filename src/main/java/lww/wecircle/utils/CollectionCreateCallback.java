/*
 * Handles the server reply to creating a circle group. On code "0" it adds the new group, saves it
 * through CircleDao, refreshes the adapter and scrolls the popup list to the end; otherwise it
 * toasts the server message.
 */
package lww.wecircle.utils;

import android.content.Context;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.Circollection;
import lww.wecircle.database.CircleDao;
import lww.wecircle.net.ResponseListener;

import org.json.JSONObject;

class CollectionCreateCallback implements ResponseListener {
	final CirCollectionTool tool;
	private final String groupName;

	CollectionCreateCallback(CirCollectionTool tool, String groupName) {
		this.tool = tool;
		this.groupName = groupName;
	}

	@Override
	public void onResult(Object result) {
		// The loading indicator is hidden first, so it clears even on null or failed replies.
		tool.act.showLoading(false, R.string.connecting);
		if (result != null) {
			try {
				JSONObject jo = new JSONObject((String) result);
				String code = jo.getString("code");
				if (code != null && code.equals("0")) {

					// The group id comes from the reply's data field; the name is the one the user
					// typed.
					Circollection circollection = new Circollection(jo.getInt("data"), groupName, 0);
					tool.Circollectionlist.add(circollection);
					CircleDao.getInstance().saveCollection(circollection);
					tool.circollectionAdapter.setItems(tool.Circollectionlist);
					// Delayed 300 ms so the list can lay out the new item before scrolling.
					tool.selcirgroup_pop.getContentView().postDelayed(new ScrollToEndRunnable(this), 300);
				} else {
					String msg = jo.getString("msg");
					ToastUtil.showToast((Context) tool.act, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				// Parse errors are printed and dropped; the user sees no message.
				e.printStackTrace();
			}
		}
	}

}
