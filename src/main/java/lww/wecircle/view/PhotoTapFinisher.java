/*
 * Tap listener for the zoomable image that closes the fragment's host activity on any tap.
 */
package lww.wecircle.view;

import android.view.View;

import lww.wecircle.view.zoom.ViewTapListener;

class PhotoTapFinisher implements ViewTapListener {
	final ImageDetailFragment fragment;

	PhotoTapFinisher(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		fragment.getActivity().finish();
	}
}
