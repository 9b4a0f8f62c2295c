/*
 * Checks a server for a newer build and takes the user from a prompt to the installer. checkUpdate
 * sends the request, and VersionCheckCallback parses the reply, stores the download URL and calls
 * showUpdateDialog when the server's code is higher. Confirming opens showDownloadDialog, which
 * starts UpdateDownloadThread. That thread fills the progress and save-path fields and posts
 * messages to UpdateHandler, which moves the bar and finally calls installApk.
 */
package lww.wecircle.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.HttpRequester;

import org.apache.http.NameValuePair;

public class AppUpdater {

	/**
	 * Percent downloaded, 0 to 100, written by the download thread and read by the handler on each
	 * progress message.
	 */
	int progress;
	/**
	 * Read by the download loop after each written chunk; once true the loop stops before the
	 * completion message.
	 */
	boolean cancelled = false;
	/**
	 * Set from the version reply before the dialog shows; static, so the last reply wins across
	 * instances.
	 */
	static String downloadUrl;
	Context context;
	String savePath;
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds this
	 * object, so download messages are handled there.
	 */
	Handler handler = new UpdateHandler(this);
	Dialog progressDialog;
	ProgressBar progressBar;

	public AppUpdater(Context context) {
		super();
		this.context = context;
	}

	int getVersionCode(Context context) {
		int versioncode = 0;
		try {
			PackageInfo pi = this.context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versioncode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versioncode;
	}

	/**
	 * forceLevel picks the buttons: 2 adds a later button, 1 blocks back and outside-touch
	 * cancelling, any other value gives only the update button on a cancellable dialog.
	 */
	final void showUpdateDialog(String version, String update_log,
			String versionSize, int forceLevel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(
				R.string.checknewversion)
				+ version + "[" + versionSize + "]");
		builder.setMessage(context.getResources().getString(R.string.app_name)
				+ version + update_log);
		builder.setPositiveButton(context.getResources().getString(
				R.string.update), new UpdateConfirmListener(this));
		if (forceLevel == 2)
			builder.setNegativeButton(context.getResources().getString(
					R.string.update_later), new UpdateLaterListener(this));
		Dialog updateDialog = builder.create();
		if (forceLevel == 1) {
			updateDialog.setCanceledOnTouchOutside(false);
			updateDialog.setCancelable(false);
		}
		updateDialog.show();
	}

	private void startDownload() {
		UpdateDownloadThread downloadthread = new UpdateDownloadThread(this);
		downloadthread.start();
	}

	final void installApk() {
		File apkfile = new File(savePath, "updateversion.apk");
		// A missing file or failed signature check ends the call silently, with no message.
		if (!apkfile.exists() || !hasMatchingSignature(apkfile)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		DebugLog.logDebug("TimeUtil","filepath="+apkfile.toString()+"  "+apkfile.getPath());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
		// The process ends right after the installer is launched.
		android.os.Process.killProcess(android.os.Process.myPid()); 
	}

	/**
	 * Requires a parsable archive with at least one signature and this app's package name, then
	 * compares its signature array to the installed one element by element, in order.
	 */
	private boolean hasMatchingSignature(File apkfile) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getPath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The bar and dialog must exist before the thread starts, because the thread dismisses this
	 * dialog and the handler sets this bar.
	 */
	protected void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.updating));
		final LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.downloaddialog, null);
		progressBar = (ProgressBar) v.findViewById(R.id.updateProgress);
		builder.setView(v);
		progressDialog = builder.create();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		startDownload();
	}

	/**
	 * With show == 2 the callback toasts when already current; other values stay silent.
	 */
	public void checkUpdate(int show) {
		String url = App.baseUrl + "/Api/Version/GetAndroidVersion";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		HttpRequester request = new HttpRequester(context, params, true, false,
				new VersionCheckCallback(this, show), handler);
		request.send(url);
	}

}
