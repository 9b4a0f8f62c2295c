/*
 * Opens the stored text through CommonUtils.openWebPage, using the context of the BaseTextView the
 * listener was created with and a fixed argument of 4.
 */
package lww.wecircle.view;

import android.view.View;

import lww.wecircle.utils.CommonUtils;

class BaseTextViewClickListener
  implements View.OnClickListener
{
  final BaseTextView baseTextView;
  private final String text;

  BaseTextViewClickListener(BaseTextView baseTextView, String text)
  {
    this.baseTextView = baseTextView;
    this.text = text;
  }

  @Override
  public void onClick(View v)
  {
    CommonUtils.openWebPage(this.baseTextView.context, this.text, 4);
  }
}
