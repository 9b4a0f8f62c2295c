/*
 * Holds one content item: an isImg flag, an image URL and text. getInstance lazily creates a
 * single shared instance under the class lock, and clear resets that instance to its default
 * values so it can be reused.
 */
package lww.wecircle.datamodel;

import java.io.Serializable;

public class DymnImgData implements Serializable {
	private static DymnImgData INSTANCE = null;
	public int isImg;
	public String imgUrl;
	public String txt;


	public DymnImgData(int isImg, String imgUrl, String txt) {
		this.isImg = isImg;
		this.imgUrl = imgUrl;
		this.txt = txt;
	}

	public DymnImgData(){};

	public static DymnImgData getInstance() {
		synchronized (DymnImgData.class) {
			if (INSTANCE == null){
				INSTANCE = new DymnImgData();
			}
		}
		return INSTANCE;
	}
	public void clear(){
		isImg = 0;
		imgUrl = null;
		txt = null;
	}
}
