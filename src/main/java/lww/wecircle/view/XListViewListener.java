/*
 * A listener with two callbacks that take no arguments, onLoadMore and onRefresh.
 */
package lww.wecircle.view;

public abstract interface XListViewListener
{
  public abstract void onLoadMore();

  public abstract void onRefresh();
}
