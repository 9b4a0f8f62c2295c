/*
 * An AbsListView scroll listener bound to an XListView. onScroll is empty, and
 * onScrollStateChanged goes through the list's attachedViews and reads each view's id.
 */
package lww.wecircle.view;

import android.view.View;
import android.widget.AbsListView;

import java.util.Iterator;

class XListViewScrollListener
  implements AbsListView.OnScrollListener
{
  final XListView listView;

  XListViewScrollListener(XListView listView)
  {
    this.listView = listView;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // Each element is cast to View, so attachedViews must hold only views.
    Iterator iterator = this.listView.attachedViews.iterator();
    while (iterator.hasNext())
    {
      View attachedView = (View)iterator.next();
      switch (attachedView.getId())
      {
      default:
      }
    }
  }
}
