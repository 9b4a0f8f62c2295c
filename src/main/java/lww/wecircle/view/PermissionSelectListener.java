/*
 * Callback that receives the selected view; CirGroupPermissionModelView passes itself after its
 * checked state flips.
 */
package lww.wecircle.view;

public abstract interface PermissionSelectListener
{
  public abstract void onSelected(Object view);
}
