/*
 * A one-time layout listener: on the first global layout it copies the measured view's height into
 * the XListView's measuredHeight. It then unregisters itself so that later layouts do not
 * overwrite that value.
 */
package lww.wecircle.view;

import android.view.ViewTreeObserver;

class XListViewLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final XListView listView;

  XListViewLayoutListener(XListView listView)
  {
    this.listView = listView;
  }

  @Override
  public void onGlobalLayout()
  {
    this.listView.measuredHeight = this.listView.measuredView.getHeight();
    this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
}
