/*
 * Handles clicks on a CirGroupPermissionModelView row: flips its checked state through setChecked
 * so the icon follows, then reports the view to its select listener if one is set.
 */
package lww.wecircle.view;

import android.view.View;

class PermissionCheckClickListener
  implements View.OnClickListener
{
  final CirGroupPermissionModelView owner;

  PermissionCheckClickListener(CirGroupPermissionModelView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v)
  {
    this.owner.setChecked(!this.owner.checked);
    if (this.owner.selectListener != null)
      this.owner.selectListener.onSelected(this.owner);
  }
}
