package lww.wecircle.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ListenerClickableSpan extends ClickableSpan
{
  private View.OnClickListener listener;

  public ListenerClickableSpan(View.OnClickListener paramOnClickListener)
  {
    this.listener = paramOnClickListener;
  }

  @Override
  public void onClick(View paramView)
  {
    if (this.listener != null)
      this.listener.onClick(paramView);
  }

  /**
   * Left empty so the span keeps the text's normal colour and adds no underline.
   */
  @Override
  public void updateDrawState(TextPaint paramTextPaint)
  {
  }
}
