package lww.wecircle.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;

import lww.wecircle.R;
import app.elvoto.activity.BaseActivity;

/**
 * Loads a picker data file off the UI thread, parses it on the UI thread, then notifies the
 * handler.
 */
class IndustryCirLoadTask extends AsyncTask {
	final IndustryCirDataTools_N tools;

	IndustryCirLoadTask(IndustryCirDataTools_N tools,
			BaseActivity activity, Handler handler) {
		this.tools = tools;
		this.activity = activity;
		this.handler = handler;
	}

	private final BaseActivity activity;
	private final Handler handler;

	/**
	 * Returns null when readFile gives null. Otherwise the bytes are read as UTF-8.
	 */
	protected String decodeString(String... params) {
		String text = null;
		try {

			byte[] bytes = FileUtils.readFile(params[0]);
			if (bytes != null)
				text = new String(bytes, "utf-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return text;
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	/**
	 * parse runs before the message is sent, so the receiver sees LEVEL3_NUM after parsing. text
	 * may be null.
	 */
	protected void handleResult(String text) {
		super.onPostExecute(text);
		activity.showLoading(false, R.string.getschs);
		tools.parse(text);

		Message msg = handler.obtainMessage(1);
		msg.obj = tools.LEVEL3_NUM;
		handler.sendMessage(msg);
	}

	/**
	 * args must really be a String[] whose first element is the file path; a plain Object[] fails
	 * this cast.
	 */
	@Override
	protected Object doInBackground(Object... args) {
		return decodeString((String[]) args);
	}
}
