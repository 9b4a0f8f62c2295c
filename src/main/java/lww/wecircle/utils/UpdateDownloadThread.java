/*
 * Downloads the update APK into download/updateversion.apk on external storage, using the URL
 * stored on AppUpdater. Each chunk sends message 1 so the handler moves the bar. At end of stream
 * the thread dismisses the progress dialog and sends message 0, which leads to install. Nothing
 * happens when storage is not mounted.
 */
package lww.wecircle.utils;

import android.os.Environment;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateDownloadThread extends Thread{
	final AppUpdater updater;

	public UpdateDownloadThread(AppUpdater updater) {
		super();
		this.updater =  updater;
	}

	@Override
	public void run() {
		super.run();
		HttpURLConnection connection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String sdpath = Environment.getExternalStorageDirectory() + "/";
				// savePath is stored on the updater so installApk finds the same folder later.
				updater.savePath = sdpath + "download";
				URL url = new URL(AppUpdater.downloadUrl);
				connection = (HttpURLConnection) url
						.openConnection();
				// Five-second read timeout; a stalled read throws and ends the download quietly.
				connection.setReadTimeout(5000);
				connection.setRequestMethod("GET");
				connection.setRequestProperty("Charser", "GBK,utf-8;q=0.7,*;q=0.3");
				// -1 when the server sends no length; progress then stays unchanged.
				int total = connection.getContentLength();
				is = connection.getInputStream();
				File file = new File(updater.savePath);
				if (!file.exists()) {
					// Only one level is created; the storage root already exists.
					file.mkdir();
				}
				File ApkFile = new File(updater.savePath, "updateversion.apk");
				fos = new FileOutputStream(ApkFile);
				int count = 0;
				byte[] buf = new byte[1024];
				while (true) {
					int numRead = is.read(buf);
					count += numRead;
					if (total > 0) {
						// Example: 1024 of 2048 bytes gives 50.
						updater.progress = (int) (((float) count / total) * 100);
					}
					Message msg = new Message();
					msg.what = 1;
					updater.handler.sendMessage(msg);
					// End of stream: the dialog closes and message 0 asks the handler to install.
					if (numRead <= 0) {
						updater.progressDialog.dismiss();
						Message msg2 = new Message();
						msg2.what = 0;
						updater.handler.sendMessage(msg2);
						break;
					}
					fos.write(buf, 0, numRead);
					if (updater.cancelled) {
						break;
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Stream and connection are closed on every exit path, including errors.
			FileUtils.close(fos);
			FileUtils.close(is);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
