/*
 * A Serializable album holding a name, a count as text, a cover photo id and a list of its photos.
 */
package lww.wecircle.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册：名称、照片数、封面照片ID和照片列表
 */
public class PhotoAibumEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String count;
	/**
	 * Can only be written here, because setBitmap has no matching getter.
	 */
	private int bitmap; // 封面照片ID
	/**
	 * Created empty along with the album; getBitList returns this same list, so callers add photos
	 * to it directly.
	 */
	private List<PhotoItem> bitList = new ArrayList<PhotoItem>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setBitmap(int bitmap) {
		this.bitmap = bitmap;
	}

	public List<PhotoItem> getBitList() {
		return bitList;
	}
}
