package lww.wecircle.view;

import android.view.View;

class PermissionCheckClickListener
  implements View.OnClickListener
{
  final CirGroupPermissionModelView owner;

  PermissionCheckClickListener(CirGroupPermissionModelView cirGroupPermissionModelView)
  {
    this.owner = cirGroupPermissionModelView;
  }

  @Override
  public void onClick(View paramView)
  {
    // Flips the check first, so the listener sees the new state. A null listener is skipped.
    this.owner.setChecked(!this.owner.checked);
    if (this.owner.selectListener != null)
      this.owner.selectListener.onSelected(this.owner);
  }
}
