/*
 * Loads a data file off the UI thread and delivers its parsed form to a Handler. doInBackground
 * reads the file named by the first parameter as UTF-8 text. onPostExecute runs on the UI thread:
 * it hides the activity's loading indicator, hands the text to tools.parse and posts the parsed
 * object as the obj of a message with what set to 1.
 */
package lww.wecircle.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;

import lww.wecircle.R;
import app.elvoto.activity.BaseActivity;

class IndustryDataTask extends
		AsyncTask<String, Integer, String> {

	final IndustryCirDataTools tools;
	private final BaseActivity activity;
	private final Handler handler;

	IndustryDataTask(IndustryCirDataTools tools, BaseActivity activity,
			Handler handler) {
		this.tools = tools;
		this.activity = activity;
		this.handler = handler;
	}

	// 后台运行的子线程
	protected String fetchData(String... CircleId) {
		try {
			// Only the first parameter is read; any other parameters are ignored.
			byte[] buf = FileUtils.readFile(CircleId[0]);
			if (buf != null) {
				return new String(buf, "utf-8");
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Null is returned when FileUtils yields no bytes or decoding fails, and handleResult then
		// passes that null on to tools.parse.
		return null;
	}

	// 返回结果
	protected void handleResult(String result) {
		super.onPostExecute(result);
		activity.showLoading(false, R.string.getschs);
		DebugLog.logDebug("IndustryCirDataTools", "result=" + result);
		Message msg1 = handler.obtainMessage(1);
		msg1.obj = tools.parse(result);
		handler.sendMessage(msg1);
	}

	@Override
	protected String doInBackground(String... params) {
		return fetchData(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}
}
