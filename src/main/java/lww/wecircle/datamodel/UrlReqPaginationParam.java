/*
 * A mutable holder for one paged request: the current page, the page size, whether more pages
 * remain, whether a load is in flight, and an int tag. The constructor sets every field through
 * its setter.
 */
package lww.wecircle.datamodel;

public class UrlReqPaginationParam {

	public UrlReqPaginationParam(int currentpage, int pagesize,
                                 boolean hasmore, boolean isloading, int tag) {

		setCurrentpage(currentpage);
		setPagesize(pagesize);
		setHasmore(hasmore);
		setIsloading(isloading);
		setTag(tag);
	}

	private int currentpage;
	private int pagesize;
	private boolean hasmore;
	private boolean isloading;
	private int tag;

	public int getCurrentpage() {
		return currentpage;
	}

	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public boolean isHasmore() {
		return hasmore;
	}

	public void setHasmore(boolean hasmore) {
		this.hasmore = hasmore;
	}

	public boolean isIsloading() {
		return isloading;
	}

	public void setIsloading(boolean isloading) {
		this.isloading = isloading;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

}
