/*
 * Parses a JSON reply into a list of circles, keyed by result code. Gson first reads the envelope
 * as Response<Object>. For code 0, the untyped data is written back to JSON and read again as
 * List<Circle>, because the first pass leaves it as generic maps and lists.
 */
package lww.wecircle.callback;

import android.util.SparseArray;

import com.google.gson.Gson;

import java.util.List;

import lww.wecircle.datamodel.Circle;
import lww.wecircle.net.Response;

public class CircleListParser extends ResultParser {
	
	@Override
	public Object parse(String result) {
		return parseCircleLists(result);
	}
	
	/**
	 * The array holds at most one entry: key 0 with the list, a non-zero code with null, or -1
	 * with null for null input, a null envelope or any exception. Code 0 with null data leaves the
	 * array empty.
	 */
	public SparseArray<List<Circle>> parseCircleLists(String result) {
		SparseArray<List<Circle>> circleArray = new SparseArray<List<Circle>>();
		Gson gson;
		Response<Object> response;
		List<Circle> circles;
		try {
			if (result == null) {
				circleArray.put(-1, null);
			} else {
				gson = new Gson();
				response = gson.fromJson(result, new CircleListResponseTypeToken(this).getType());
			
				if (response == null) {
					circleArray.put(-1, null);
				} else {
					int code = response.getCode();
					if (code == 0) {
						Object data = response.getData();
						circles = gson.fromJson(gson.toJson(data), new CircleListTypeToken(this).getType());
						if (circles != null) {
							circleArray.put(0, circles);
						}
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
