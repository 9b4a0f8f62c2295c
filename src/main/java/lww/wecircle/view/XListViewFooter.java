/*
 * The footer row for XListView, which inflates its own layout. It exposes the content area's
 * height and bottom margin, plus a hint text and a progress bar chosen by state. hideContent and
 * showContent set the content height to zero or back to wrap_content, and the margin accessors
 * read and write the content's bottom margin. setState shows the hint in state 1, only the
 * progress bar in state 2, and the hint with its current text in any other state.
 */
package lww.wecircle.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lww.wecircle.R;

public class XListViewFooter extends LinearLayout
{
  private Context context;
  private View contentView;
  private View progressBar;
  private TextView hintTextView;

  public XListViewFooter(Context context)
  {
    super(context);
    initView(context);
  }

  private void initView(Context context)
  {
    this.context = context;
    LinearLayout footerLayout = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
    addView(footerLayout);
    // The inflated layout fills the footer's width and wraps its height inside this LinearLayout.
    footerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    this.contentView = footerLayout.findViewById(R.id.xlistview_footer_content);
    this.progressBar = footerLayout.findViewById(R.id.xlistview_footer_progressbar);
    this.hintTextView = ((TextView)footerLayout.findViewById(R.id.xlistview_footer_hint_textview));
  }

  public void hideContent()
  {
    // The cast requires the content view's parent in the footer layout to be a LinearLayout.
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.contentView.getLayoutParams();
    params.height = 0;
    this.contentView.setLayoutParams(params);
  }

  public void showContent()
  {
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.contentView.getLayoutParams();
    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
    this.contentView.setLayoutParams(params);
  }

  public int getBottomMargin()
  {
    return ((LinearLayout.LayoutParams)this.contentView.getLayoutParams()).bottomMargin;
  }

  public void setBottomMargin(int margin)
  {
    // A negative margin is ignored and the old margin stays in place.
    if (margin < 0)
      return;
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.contentView.getLayoutParams();
    params.bottomMargin = margin;
    this.contentView.setLayoutParams(params);
  }

  public void setState(int state)
  {
    // Both views are hidden first so that each state shows only its own view.
    this.hintTextView.setVisibility(INVISIBLE);
    this.progressBar.setVisibility(INVISIBLE);
    if (state == 1)
    {
      this.hintTextView.setVisibility(VISIBLE);
      this.hintTextView.setText(R.string.xlistview_footer_hint_ready);
      return;
    }
    if (state == 2)
    {
      this.progressBar.setVisibility(VISIBLE);
      return;
    }
    // States other than 1 and 2 show the hint without changing its text, so it keeps the last text
    // set.
    this.hintTextView.setVisibility(VISIBLE);
  }
  
  public void setmHintViewText(int resId){
	  
	  // A resource id of 0 clears the hint instead of looking up a string.
	  if(resId != 0) {
		  this.hintTextView.setText(getResources().getString(resId));
	  }
	  else
		  this.hintTextView.setText("");
  }
}
