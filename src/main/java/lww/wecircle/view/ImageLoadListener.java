/*
 * Image-loading callbacks for ImageDetailFragment. They show the fragment's progress bar when a
 * load starts, and on success they hide it and refresh the zoom attacher. On failure they show a
 * short toast chosen by failure type, then hide the bar.
 */
package lww.wecircle.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import lww.wecircle.R;

class ImageLoadListener extends SimpleImageLoadingListener {
	final ImageDetailFragment fragment;

	ImageLoadListener(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		fragment.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// loadingBar is null once the fragment's view has been destroyed, so a late completion
		// does nothing.
		if (fragment.loadingBar != null) {
			fragment.loadingBar.setVisibility(View.GONE);
			fragment.attacher.update();
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		String message = null;
		// With no attached activity no message is built, so no toast appears.
		if (fragment.getActivity() != null)
		switch (failReason.getType()) {
		case IO_ERROR:
			message = fragment.getActivity().getString(R.string.download_error);
			break;
		case DECODING_ERROR:
			message = fragment.getActivity().getString(R.string.picture_can_not_displayed);
			break;
		case NETWORK_DENIED:
			message = fragment.getActivity().getString(R.string.network_problem_unable_download);
			break;
		case OUT_OF_MEMORY:
			message = fragment.getActivity().getString(R.string.the_picture_is_too_large_to_display);
			break;
		case UNKNOWN:
			message = fragment.getActivity().getString(R.string.unknown_error);
			break;
		}

		if (message != null)
			Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();

		// The bar is hidden after the toast, whether or not a message was shown.
		if (fragment.loadingBar != null)
			fragment.loadingBar.setVisibility(View.GONE);
	}
}
