/*
 * Toggles a PermissionItem on click: 1 becomes 2, and any other value, including 0, becomes 1.
 */
package lww.wecircle.view;

import android.view.View;

class PermissionItemClickListener
  implements View.OnClickListener
{
  final PermissionItem permissionItem;

  PermissionItemClickListener(PermissionItem permissionItem)
  {
    this.permissionItem = permissionItem;
  }

  @Override
  public void onClick(View v)
  {
    this.permissionItem.setValue(this.permissionItem.value == 1 ? 2 : 1);
  }
}
