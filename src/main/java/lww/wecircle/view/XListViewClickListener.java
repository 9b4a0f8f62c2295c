/*
 * Forwards a click to the owning XListView's handleClick method.
 */
package lww.wecircle.view;

import android.view.View;

class XListViewClickListener
  implements View.OnClickListener
{
  final XListView listView;

  XListViewClickListener(XListView listView)
  {
    this.listView = listView;
  }

  @Override
  public void onClick(View v)
  {
    this.listView.handleClick();
  }
}
