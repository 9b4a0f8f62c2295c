/*
 * Parses the version reply and decides whether to prompt. The data field holds a JSON string with
 * version code, URL, name, notes, force level and size.
 */
package lww.wecircle.utils;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;

import org.json.JSONObject;

class VersionCheckCallback implements ResponseListener {
	private final int show;
	final AppUpdater updater;

	VersionCheckCallback(AppUpdater updater, int show) {
		this.updater =  updater;
		this.show = show;
	}

	@Override
	public void onResult(Object result) {
		if (result != null) {
			try {
				// Read before parsing, so the installed code is compared with the server's
				// VERSIONCODE.
				int versionCode = updater.getVersionCode(updater.context);
				JSONObject jo = new JSONObject((String) result);
				String data = jo.getString("data");
				JSONObject json = new JSONObject(data);
				int newversioncode = Integer.parseInt(json
						.getString("VERSIONCODE"));
				// Stored even when no update follows.
				AppUpdater.downloadUrl = json.getString("LOADURL");
				String newversion = json.getString("VERSIONNAME");
				String update_log = json.getString("UPDATEDESC");
				int isforce_int = Integer.parseInt(json.getString("ISFORCE"));
				String versionSize = json.getString("SIZE");
				// Example: installed 12 and server 13 show the dialog; 13 and 13 do not.
				if (newversioncode > versionCode) {
					updater.showUpdateDialog(newversion, update_log, versionSize, isforce_int);
				} else {
					if (show == 2) {
						Toast.makeText(updater.context, R.string.lh_is_highest_version,
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				// Any missing field or bad number ends here silently, with no prompt or toast.
				e.printStackTrace();
			}
		}
	}
}
