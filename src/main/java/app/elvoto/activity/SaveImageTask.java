/*
 * Downloads the image on the pager's current page in the background and saves it under
 * PhotoUtils.elvotoDir, named after the last segment of its URL. On success it asks the media
 * scanner to index the file. The result code, 0 for saved and 1 for failed, comes back to the UI
 * thread, which shows a matching toast.
 */
package app.elvoto.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lorlalia.circe.net.AttachUtils;

import java.io.File;

import lww.wecircle.R;
import lww.wecircle.utils.BitmapUtils;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.ToastUtil;

class SaveImageTask extends AsyncTask {

	final LookLargeImageActivity activity;

	SaveImageTask(LookLargeImageActivity activity) {
		this.activity = activity;
	}

	/**
	 * param is ignored, because the URL comes from the activity.
	 */
	protected Integer downloadImage(String... param) {

		int code = 0;

		// The current item is read when the task runs in the background, so it is the page showing
		// at that moment, not when the task was created.
		String url = activity.imageUrls[activity.pager.getCurrentItem()];
		// For example, ".../photos/a.jpg" gives "a.jpg", and a URL with no slash gives the whole
		// URL because lastIndexOf returns -1.
		String filename = url.substring(url.lastIndexOf("/") + 1);
		// The name is appended directly, so elvotoDir must end with a separator.
		String savePath = PhotoUtils.elvotoDir;
		BitmapUtils.createDirectory(savePath);

		File f = AttachUtils.download(url, new File(savePath + filename));
		if (f != null) {
			code = 0;

			// The scan broadcast lets gallery apps find the new file.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(f);
			intent.setData(uri);

			activity.sendBroadcast(intent);
		} else {
			code = 1;
		}

		return code;
	}

	protected void showResult(Integer code) {
		if (code == 0) {
			ToastUtil.showToastRes((Context) activity, R.string.hassave, Toast.LENGTH_SHORT);
		} else {
			ToastUtil.showToastRes((Context) activity, R.string.savefaile, Toast.LENGTH_SHORT);
		}

		super.onPostExecute(code);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return downloadImage();
	}

	@Override
	protected void onPostExecute(Object code) {
		// The result is always the Integer returned by downloadImage.
		showResult((Integer) code);
	}
}
