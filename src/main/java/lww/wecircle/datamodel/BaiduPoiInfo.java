/*
 * Extends the Baidu map SDK's PoiInfo with an int tag; the constructor fills the inherited name,
 * address and location.
 */
package lww.wecircle.datamodel;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

/**
 * 地点搜索结果，tag 1 表示选中
 */
public class BaiduPoiInfo extends PoiInfo {

	private int tag;

	public BaiduPoiInfo(String name, String address, LatLng location, int tag) {
		this.name = name;
		this.address = address;
		this.location = location;
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
