/*
 * Reads a schools file in the background, then on the main thread parses a JSON array of groups,
 * each with a name and a schoolinfo string holding its schools. Group names fill the picker's
 * groupNames in file order, and each group's school names and ids go into the two maps under that
 * name. After parsing it builds and shows the picker views; if the read failed it shows a toast.
 */
package lww.wecircle.utils;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lww.wecircle.R;
import app.elvoto.activity.BaseActivity;

import org.json.JSONArray;

class SchoolLoadTask extends AsyncTask {
	
	final SchoolPicker picker;
    private final BaseActivity activity;
    private final int type;

    SchoolLoadTask(SchoolPicker picker, BaseActivity activity, int type) {
		this.picker = picker;
		this.activity = activity;
		this.type = type;
	}
    
    protected String readFile(String... params) {
    	String contents;
    	try {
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

    protected void parseSchools(String contents) {
    	super.onPostExecute(contents);
    	
    	// Hides the loading indicator that loadSchools showed before starting this task.
    	activity.showLoading(false, R.string.getschs);
    	
		try {
			if (contents != null) {
				JSONArray jsonArray = new JSONArray(contents);
				picker.groupNames = new String[jsonArray.length()];
				for (int i=0 ; i<jsonArray.length(); i++) {
					picker.groupNames[i] = jsonArray.getJSONObject(i).getString("name");
					// schoolinfo is read as a string and parsed again as its own JSON array.
					String schools = jsonArray.getJSONObject(i).getString("schoolinfo");
					JSONArray schoolArray = new JSONArray(schools);
					String[] schoolNames = new String[schoolArray.length()];
					String[] ids = new String[schoolArray.length()];
					// Names and ids are filled at the same index, so schoolIds[j] is the id of
					// schoolNames[j].
					for (int j=0 ; j<schoolArray.length(); j++) {
						schoolNames[j] = schoolArray.getJSONObject(j).getString("schoolname");
						ids[j] = schoolArray.getJSONObject(j).getString("id");
					}
					// A repeated group name overwrites the earlier map entry, so both positions in
					// groupNames then show the later group's schools.
					picker.schoolNames.put(picker.groupNames[i], schoolNames);
					picker.schoolIds.put(picker.groupNames[i], ids);
				}
				
				// Type 1 puts a "no limit" group at the front, holding one entry whose id is "0";
				// for example groups [A, B] become [no limit, A, B].
				if (type == 1) {
					List<String> l = Arrays.asList(picker.groupNames);
					String limitStr = activity.getResources().getString(R.string.nolimit);
					ArrayList<String> arrayList = new ArrayList<String>(l);
					arrayList.add(0, limitStr);
					picker.groupNames = arrayList.toArray(new String[0]);
					picker.schoolNames.put(limitStr, new String[] {limitStr});
					picker.schoolIds.put(limitStr, new String[] {"0"});
				}
				
				// Views are built only after the data is in place, because initViews and showPopup
				// read groupNames and the maps.
				picker.initViews(activity);
			} else {
			    ToastUtil.showToast(activity, activity.getResources().getString(R.string.failed_to_get_the_school_information), 2000);
			}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    
	@Override
    protected Object doInBackground(Object... params) {
		// The cast works because loadSchools passes a String[] to execute.
		return readFile((String[])params);
    }
    
    @Override
    protected void onPostExecute(Object result) {
    	parseSchools((String)result);
	}

}
