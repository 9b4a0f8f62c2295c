/*
 * Reads only the code and msg from a JSON reply, parsed as Response<String>, and returns them as a
 * one-entry SparseArray.
 */
package lww.wecircle.callback;

import android.util.SparseArray;

import com.google.gson.Gson;

import lww.wecircle.net.Response;

public class MessageParser extends ResultParser {
	
	@Override
	public Object parse(String result) {
		return parseMessage(result);
	}
	
	public SparseArray<String> parseMessage(String result) {
		SparseArray<String> messageArray = new SparseArray<String>();
		Gson gson;
		Response<String> response;
		// These defaults yield -1 → null when Gson returns no response or throws; the exception is
		// dropped without being logged.
		int code = -1;
		String msg = null;
		try {
			gson = new Gson();
			response = gson.fromJson(result, new MessageResponseTypeToken(this).getType());
			
			if (response != null) {
				code = response.getCode();
				msg = response.getMsg();
			}
		} catch (Exception e) {
			
		}
		
		messageArray.put(code, msg);
		
		return messageArray;
	}

}
