package lww.wecircle.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

class ResourceImageGetter
  implements Html.ImageGetter
{
  final CirGroupPermissionModelView owner;

  ResourceImageGetter(CirGroupPermissionModelView cirGroupPermissionModelView)
  {
    this.owner = cirGroupPermissionModelView;
  }

  @Override
  public Drawable getDrawable(String paramString)
  {
    // The source must be a decimal drawable resource id; anything else throws
    // NumberFormatException. Bounds are set to the intrinsic size so the drawable can be drawn.
    int i = Integer.parseInt(paramString);
    Drawable localDrawable = this.owner.context.getResources().getDrawable(i);
    localDrawable.setBounds(0, 0, localDrawable.getIntrinsicWidth(), localDrawable.getIntrinsicHeight());
    return localDrawable;
  }

}
