package lww.wecircle.view;

import android.view.View;
import android.widget.AbsListView;

import java.util.Iterator;

/**
 * Scroll listener tied to one XListView. Only scroll-state changes are handled, and each one
 * visits every view in its attachedViews by id.
 */
class XListViewScrollListener
  implements AbsListView.OnScrollListener
{
  final XListView listView;

  XListViewScrollListener(XListView paramXListView)
  {
    this.listView = paramXListView;
  }

  @Override
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    Iterator localIterator = this.listView.attachedViews.iterator();
    while (localIterator.hasNext())
    {
      View localView = (View)localIterator.next();
      switch (localView.getId())
      {
      default:
      }
    }
  }
}
