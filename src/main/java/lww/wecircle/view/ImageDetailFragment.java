/*
 * Fragment that shows one image from a URL with zoom. newInstance stores the URL in the arguments
 * and onCreate reads it back. onCreateView inflates the layout and wires a ZoomAttacher, then
 * onActivityCreated starts the load with an ImageLoadListener that toggles the progress bar. A tap
 * on the image finishes the host activity and a long press goes to the supplied listener. Both
 * teardown callbacks clear all five fields.
 */
package lww.wecircle.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import lww.wecircle.R;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.view.zoom.ZoomAttacher;

public class ImageDetailFragment extends Fragment {
	private String imageUrl;
	private ImageView imageView;
	ProgressBar loadingBar;
	ZoomAttacher attacher;
	private View.OnLongClickListener longClickListener;

	public static ImageDetailFragment newInstance(String imageUrl, View.OnLongClickListener longClickListener) {
		final ImageDetailFragment f = new ImageDetailFragment();
		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);
		// The long-click listener is held only in the field, not in the arguments bundle, so a
		// fragment the system recreates has none.
		f.longClickListener = longClickListener;
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so imageView is set before the load starts.
		ImageLoaderHelper.getInstance().displayImage(imageUrl, imageView, -1, false, new ImageLoadListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// imageUrl stays null when the fragment has no arguments.
		imageUrl = getArguments() != null ? getArguments().getString("url") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		imageView = (ImageView) v.findViewById(R.id.image);
		attacher = new ZoomAttacher(imageView);
		attacher.setOnViewTapListener(new PhotoTapFinisher(this));
		attacher.setOnLongClickListener(longClickListener);
		loadingBar = (ProgressBar) v.findViewById(R.id.loading);
		return v;
	}

	@Override
	public void onDestroy() {
		DebugLog.logInfo("ImageDetailFragment", "onDestroy = ");
		super.onDestroy();
		// The guard is needed because onDestroyView runs first and has already cleared imageView.
		if (imageView != null) {
			imageView.destroyDrawingCache();
		}
		imageView = null;
		imageUrl = null;
		loadingBar = null;
		attacher = null;
		longClickListener = null;
		System.gc();
	}

	@Override
	public void onDestroyView() {
		DebugLog.logInfo("ImageDetailFragment", "onDestroyView = ");
		super.onDestroyView();
		if (imageView != null) {
			imageView.destroyDrawingCache();
		}
		imageView = null;
		imageUrl = null;
		loadingBar = null;
		attacher = null;
		longClickListener = null;
		System.gc();
	}
}
