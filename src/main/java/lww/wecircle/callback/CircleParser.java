/*
 * Parses a JSON reply holding one circle into a SparseArray keyed by result code. The envelope is
 * read as Response<Object>. On code 0, its data is turned back into JSON and decoded as a Circle.
 */
package lww.wecircle.callback;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;

import lww.wecircle.datamodel.Circle;
import lww.wecircle.net.Response;

public class CircleParser extends ResultParser {
	
	@Override
	public Object parse(String result) {
		return parseCircles(result);
	}
	
	public SparseArray<Circle> parseCircles(String result) {
		SparseArray<Circle> circleArray = new SparseArray<Circle>();
		Gson gson;
		Response<Object> response;
		try {
			if (result == null) {
				circleArray.put(-1, null);
			} else {
				gson = new Gson();
				response = gson.fromJson(result, new ResponseTypeToken(this).getType());
			
				if (response == null) {
					circleArray.put(-1, null);
				} else {
					int code = response.getCode();
					// Code 0 always stores key 0, even when the value stays null because data is
					// null or prints as blank text. Any other code stores that code with null; for
					// example, code 5 gives 5 → null.
					if (code == 0) {
						Object data = response.getData();
						Circle circle = null;
						if (data != null) {
							if (!TextUtils.isEmpty(data.toString().trim())) {
								circle = gson.fromJson(gson.toJson(data), new CircleTypeToken(this).getType());
							}
						}
						circleArray.put(0, circle);
					} else {
						circleArray.put(code, null);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			circleArray.put(-1, null);
		}
		
		return circleArray;
	}

}
