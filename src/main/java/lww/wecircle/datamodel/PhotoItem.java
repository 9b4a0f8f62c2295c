/*
 * A Serializable photo with an id, a file path and a selection flag; the id and path are fixed
 * once it is constructed.
 */
package lww.wecircle.datamodel;

import java.io.Serializable;

/**
 * 相册中的一张照片
 */
public class PhotoItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int photoID;
	private String path;
	/**
	 * Starts false, and only setSelect changes it.
	 */
	private boolean select;

	public PhotoItem(int photoID, String path) {
		this.photoID = photoID;
		this.path = path;
	}

	public int getPhotoID() {
		return photoID;
	}

	public String getPath() {
		return path;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
