/*
 * Asks the server for the managers of one circle, sending the circle id as circle_id, and returns
 * a list that is handed to the response callback to fill.
 */
package lww.wecircle.friends;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.net.HttpRequester;

import org.apache.http.message.BasicNameValuePair;

/**
* 获取圈子管理员
*/
public class CircleManagerFetcher {

	public static ArrayList<String> fetchManagerIds(Activity activity, String cid) {
		final ArrayList<String> managers = new ArrayList<String>();
		String url = App.baseUrl + "/Api/Aid/GetCircleManagerList";
		List<org.apache.http.NameValuePair> mPairList = new ArrayList<org.apache.http.NameValuePair>();
		mPairList.add(new BasicNameValuePair("circle_id", cid));

		// The same list object goes to ManagerListCallback, so any entries it adds show up in the
		// list returned below.
		HttpRequester mRequester = new HttpRequester(activity, mPairList, true, true, new ManagerListCallback(managers), null);
			mRequester.send(url);
		
		return managers;
	}

}
