package lww.wecircle.receiver;

import android.content.Context;

import java.util.ArrayList;

import lww.wecircle.datamodel.NoticePush;
import lww.wecircle.net.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the GetMyMessage reply into NoticePush items and hands them to
 * MyReceiver.dispatchNotices.
 */
class NoticeFetchCallback implements ResponseListener{
	final MyReceiver receiver;
	private final Context context;

	NoticeFetchCallback(MyReceiver receiver,Context context){
		this.receiver=receiver;
	    this.context = context;
	}

	@Override
	public void onResult(Object response) {
		// Exceptions from parsing and from dispatchNotices all end here and are only printed.
		try{
		// A null response, or any code other than "0", is ignored silently.
		if (response != null) {
			JSONObject json = new JSONObject((String)response);

			String code = json.getString("code");
			if (code.equals("0")) {
				String strpojo = json.getString("data");

				// data is read as text and parsed again, so it must hold a JSON array.
				JSONArray data = new JSONArray(strpojo);
				ArrayList<NoticePush> items = new ArrayList<NoticePush>();

				for(int i = 0; i<data.length();i++){
					NoticePush gmdata=new NoticePush();
					// type, user_id, nick_name, time and message are required. One missing key
					// drops the whole batch, because items are dispatched only after the loop.
					// Other keys default to "".
					gmdata.type=data.getJSONObject(i).getString("type");
					gmdata.user_id=data.getJSONObject(i).getString("user_id");
					gmdata.nick_name=data.getJSONObject(i).getString("nick_name");
					gmdata.avatar=data.getJSONObject(i).has("avatar")?data.getJSONObject(i).getString("avatar"):"";
					gmdata.dtime=data.getJSONObject(i).getString("time");
					gmdata.message=data.getJSONObject(i).getString("message");
					gmdata.circle_id=data.getJSONObject(i).has("circle_id")?data.getJSONObject(i).getString("circle_id"):"";
					gmdata.circle_name=data.getJSONObject(i).has("circle_name")?data.getJSONObject(i).getString("circle_name"):"";
					// a non-numeric type aborts the whole batch
					Integer.parseInt(gmdata.type);
					gmdata.circle_pic=data.getJSONObject(i).has("circle_pic")?data.getJSONObject(i).getString("circle_pic"):"";
					gmdata.news_id=data.getJSONObject(i).has("news_id")?data.getJSONObject(i).getString("news_id"):"";
					// The server key names differ from the field names: content_short feeds
					// news_content, new_pic feeds news_img.
					gmdata.news_content=data.getJSONObject(i).has("content_short")?data.getJSONObject(i).getString("content_short"):"";
					gmdata.news_img=data.getJSONObject(i).has("new_pic")?data.getJSONObject(i).getString("new_pic"):"";
					gmdata.import_circle_id=data.getJSONObject(i).has("import_circle_id")?data.getJSONObject(i).getString("import_circle_id"):"";
					gmdata.import_circle_name=data.getJSONObject(i).has("import_circle_name")?data.getJSONObject(i).getString("import_circle_name"):"";
					items.add(gmdata);
				}

				if (items.size()>0) {
					receiver.dispatchNotices(context, items);
				}
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

}
