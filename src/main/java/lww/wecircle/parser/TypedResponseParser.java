package lww.wecircle.parser;

import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;

import lww.wecircle.callback.ResultParser;

/**
 * Reads a {"code","msg","data"} reply into one entry keyed by the code: under 0 the data converted
 * to the given type, under any other code the msg. A reply that cannot be read is keyed -1.
 */
public class TypedResponseParser extends ResultParser<SparseArray<Object>> {
	private final Type type;

	public TypedResponseParser(Type type) {
		this.type = type;
	}

	@Override
	public SparseArray<Object> parse(String result) {
		SparseArray<Object> values = new SparseArray<Object>();
		try {
			JSONObject json = JSON.parseObject(result);
			int code = json.getIntValue("code");
			if (code == 0) {
				Object data = json.get("data");
				values.put(0, data == null ? null : JSON.parseObject(JSON.toJSONString(data), type));
			} else {
				values.put(code, json.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			values.put(-1, null);
		}
		return values;
	}
}
