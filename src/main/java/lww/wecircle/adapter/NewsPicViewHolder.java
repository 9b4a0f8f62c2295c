/*
 * Holds the four image views of one row in a news picture grid.
 */
package lww.wecircle.adapter;

import lww.wecircle.view.mImageView;

final class NewsPicViewHolder {
	public mImageView image1;
	public mImageView image2;
	public mImageView image3;
	public mImageView image4;
}
