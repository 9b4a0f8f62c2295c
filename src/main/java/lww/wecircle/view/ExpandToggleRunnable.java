/*
 * Flips a CollapsibleTextView between its two states by writing the view's fields directly. State
 * 2 limits the description to collapsedMaxLines and shows the expand label. State 1 removes the
 * line limit and shows the collapse label. Any other state is left unchanged.
 */
package lww.wecircle.view;

import android.view.View;

class ExpandToggleRunnable
  implements Runnable
{
  final CollapsibleTextView textView;

  ExpandToggleRunnable(CollapsibleTextView textView)
  {
    this.textView = textView;
  }

  @Override
  public void run()
  {
    if (this.textView.toggleState == 2)
    {
      this.textView.descText.setMaxLines(this.textView.collapsedMaxLines);
      this.textView.toggleText.setVisibility(View.VISIBLE);
      this.textView.toggleText.setText(this.textView.expandLabel);
      this.textView.toggleState = 1;
      return;
    }
    if (this.textView.toggleState == 1)
    {
      // No line limit.
      this.textView.descText.setMaxLines(Integer.MAX_VALUE);
      this.textView.toggleText.setVisibility(View.VISIBLE);
      this.textView.toggleText.setText(this.textView.collapseLabel);
      this.textView.toggleState = 2;
    }
  }
}
