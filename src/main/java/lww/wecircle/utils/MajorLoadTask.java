/*
 * Reads a majors file in the background and parses it on the main thread into TextMenuMode
 * entries, each built from an object's major_id and major_name. A successful parse replaces the
 * picker's cached list. The handler always gets a message with what 1 and the picker's current
 * list.
 */
package lww.wecircle.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import lww.wecircle.R;
import app.elvoto.activity.BaseActivity;
import lww.wecircle.datamodel.TextMenuMode;

import org.json.JSONArray;

class MajorLoadTask extends AsyncTask {
	
	final SchoolPicker picker;
    private final BaseActivity activity;
    private final Handler handler;

    MajorLoadTask(SchoolPicker picker, BaseActivity activity, Handler handler) {
		this.picker = picker;
		this.activity = activity;
		this.handler = handler;
	}
    
    protected String readFile(String... params) {
    	String contents;
    	try {
			// A failed read returns null and skips decoding, so parseMajors receives null and
			// leaves the cached list as it is.
			byte[] contentBytes = FileUtils.readFile(params[0]);
			if (contentBytes != null) {
				contents = new String(contentBytes, "utf-8");
				return contents;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	return null;
    }
    
    protected void parseMajors(String contents) {
    	super.onPostExecute(contents);
    	
		// Hides the loading indicator that loadMajors showed before it started this task.
		activity.showLoading(false, R.string.getschs);
		// On null contents no parsing is done, but the message below still goes out with whatever
		// list the picker holds, possibly null.
		if (contents != null) {
    	try {
			JSONArray jsonArray = new JSONArray(contents);
			ArrayList<TextMenuMode> majors = new ArrayList<TextMenuMode>();
			for (int i=0 ; i<jsonArray.length(); i++) {
				String majorid = jsonArray.getJSONObject(i).getString("major_id");
				String majorName = jsonArray.getJSONObject(i).getString("major_name");
				// A non-numeric major_id makes parseInt throw, which falls to the catch below
				// before the list is assigned.
				majors.add(new TextMenuMode(2, Integer.parseInt(majorid), majorName));
			}
			picker.majorList = majors;
    	} catch (Exception e) {
    		// The list is replaced only when the whole file parses. The handler is still told, so
    		// the screen asks the server for the list again.
    		e.printStackTrace();
    	}
		}
		// onPostExecute runs on the main thread, so the handler gets the list after parsing has
		// ended.
		Message msg = handler.obtainMessage(1);
		msg.obj = picker.majorList;
		handler.sendMessage(msg);
    }
    
	@Override
    protected Object doInBackground(Object... params) {
		// The cast works because loadMajors hands execute a String[], which arrives here as the
		// varargs array itself.
		return readFile((String[])params);
    }
    
    @Override
    protected void onPostExecute(Object result) {
    	parseMajors((String)result);
	}

}
