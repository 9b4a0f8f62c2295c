/*
 * A clickable span that forwards clicks to an optional OnClickListener. The empty updateDrawState
 * leaves the paint untouched, so the span adds no link color or underline.
 */
package lww.wecircle.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ListenerClickableSpan extends ClickableSpan
{
  private View.OnClickListener listener;

  public ListenerClickableSpan(View.OnClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void onClick(View widget)
  {
    if (this.listener != null)
      this.listener.onClick(widget);
  }

  @Override
  public void updateDrawState(TextPaint textPaint)
  {
  }
}
