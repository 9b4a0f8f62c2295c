/*
 * Background loader for the job circle picker. doInBackground reads the file at the first argument
 * path and decodes its bytes as UTF-8. onPostExecute then hides the loading indicator, has
 * JobCirDataTools parse the text and sends message 1 with LEVEL3_NUM to the given handler.
 */
package lww.wecircle.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;

import lww.wecircle.R;
import app.elvoto.activity.BaseActivity;

class JobCirLoadTask extends AsyncTask {
	final JobCirDataTools tools;

	JobCirLoadTask(JobCirDataTools jobCirDataTools,
			BaseActivity activity, Handler handler) {
		this.tools = jobCirDataTools;
		this.activity = activity;
		this.handler = handler;
	}

	private final BaseActivity activity;
	private final Handler handler;

	/**
	 * Gives null when readFile returns null.
	 */
	protected String decodeString(String... params) {
		String text = null;
		try {

			// Only params[0] is read. An empty params array throws ArrayIndexOutOfBoundsException.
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
	 * The loading indicator is hidden and parse runs before message 1 carries LEVEL3_NUM, even
	 * when text is null.
	 */
	protected void handleResult(String text) {
		super.onPostExecute(text);
		activity.showLoading(false, R.string.getschs);
		// parse must finish before the message is built, because LEVEL3_NUM is read right after
		// it.
		tools.parse(text);

		// obtainMessage(1) takes a pooled Message that already targets this handler.
		Message msg = handler.obtainMessage(1);
		msg.obj = tools.LEVEL3_NUM;
		handler.sendMessage(msg);
	}

	@Override
	protected Object doInBackground(Object... args) {
		return decodeString((String[]) args);
	}
}
