package lww.wecircle.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A ResponseListener that hands the reply on as JSON: dataArrivedSuccess with the parsed object and
 * the raw text, or dataArrivedFail when the reply is not JSON.
 */
public abstract class OnDataArrivedListener implements ResponseListener {

	public abstract void dataArrivedSuccess(JSONObject json, Object raw, boolean fromCache);

	public abstract void dataArrivedFail(String msg, Object raw);

	@Override
	public void onResult(Object result) {
		JSONObject json;
		try {
			json = new JSONObject(result.toString());
		} catch (JSONException e) {
			dataArrivedFail(e.getMessage(), result);
			return;
		}
		dataArrivedSuccess(json, result, false);
	}
}
