package lww.wecircle.view;

import android.view.View;

/**
 * Forwards every click on the attached view to the list's handleClick.
 */
class XListViewClickListener
  implements View.OnClickListener
{
  final XListView listView;

  XListViewClickListener(XListView paramXListView)
  {
    this.listView = paramXListView;
  }

  @Override
  public void onClick(View paramView)
  {
    this.listView.handleClick();
  }
}
