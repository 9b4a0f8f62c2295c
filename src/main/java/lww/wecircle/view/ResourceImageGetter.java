/*
 * An Html.ImageGetter for CirGroupPermissionModelView that treats each image source as a numeric
 * drawable resource id and returns the drawable at its intrinsic size.
 */
package lww.wecircle.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

class ResourceImageGetter
  implements Html.ImageGetter
{
  final CirGroupPermissionModelView owner;

  ResourceImageGetter(CirGroupPermissionModelView owner)
  {
    this.owner = owner;
  }

  @Override
  public Drawable getDrawable(String source)
  {
    // A source that is not a number makes parseInt throw NumberFormatException.
    int resId = Integer.parseInt(source);
    Drawable drawable = this.owner.context.getResources().getDrawable(resId);
    // A drawable's bounds start empty, so without this the image would draw at zero size.
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    return drawable;
  }

}
