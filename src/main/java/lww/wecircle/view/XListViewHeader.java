/*
 * The header for XListView: a container whose height is set from outside, holding an arrow, a
 * progress bar and a hint text. setState moves between states 0, 1 and 2, turning the arrow and
 * swapping the hint among three string resources. In state 2 the progress bar replaces the arrow.
 * The two text setters replace the hints for states 0 and 1 and show the new hint at once. A call
 * with the current state does nothing.
 */
package lww.wecircle.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import lww.wecircle.R;

public class XListViewHeader extends LinearLayout
{
  private LinearLayout container;
  private ImageView arrowImage;
  private ProgressBar progressBar;
  private TextView hintText;
  /**
   * The last state applied. It starts at 0, so a first call of setState(0) returns early.
   */
  private int state = 0;
  private Animation rotateUpAnimation;
  private Animation rotateDownAnimation;
  private final int rotateDuration = 180;
  private int normalHintRes;
  private int readyHintRes;
  private int loadingHintRes;
  
  public XListViewHeader(Context context)
  {
    super(context);
    initView(context);
  }

  private void initView(Context context)
  {
    this.normalHintRes = R.string.xlistview_header_hint_normal;
    this.readyHintRes = R.string.xlistview_header_hint_ready;
    this.loadingHintRes = R.string.xlistview_header_hint_loading;
    
    // The container starts at zero height, so nothing shows until setVisiableHeight makes it
    // taller.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
    this.container = ((LinearLayout)LayoutInflater.from(context).inflate(R.layout.xlistview_header, null));
    addView(this.container, params);
    // The content stays pinned to the bottom edge as the container grows.
    setGravity(Gravity.BOTTOM);
    this.arrowImage = ((ImageView)findViewById(R.id.xlistview_header_arrow));
    this.hintText = ((TextView)findViewById(R.id.xlistview_header_hint_textview));
    this.progressBar = ((ProgressBar)findViewById(R.id.xlistview_header_progressbar));

    // Turns the arrow from 0 to -180 degrees around its centre over 180 ms. fillAfter keeps the
    // final angle after the animation ends.
    this.rotateUpAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    this.rotateUpAnimation.setDuration(this.rotateDuration);
    this.rotateUpAnimation.setFillAfter(true);
    // The reverse turn, from -180 back to 0 degrees.
    this.rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    this.rotateDownAnimation.setDuration(this.rotateDuration);
    this.rotateDownAnimation.setFillAfter(true);
  }

  /**
   * Returns the container's laid-out height, which can lag behind a height just set until the next
   * layout pass.
   */
  public int getVisiableHeight()
  {
    return this.container.getHeight();
  }

  public void setState(int state)
  {
    // A call with the current state returns early, so animations are not restarted.
    if (state == this.state)
      return;
    // Entering state 2 stops any arrow animation and swaps the arrow for the progress bar; every
    // other state shows the arrow again.
    if (state == 2)
    {
      this.arrowImage.clearAnimation();
      this.arrowImage.setVisibility(View.GONE);
      this.progressBar.setVisibility(View.VISIBLE);
    }
    else
    {
      this.arrowImage.setVisibility(View.VISIBLE);
      this.progressBar.setVisibility(View.GONE);
    }
    
    switch (state)
    {
    case 0:
      // Coming back from state 1, the arrow turns down again. Coming back from state 2, the arrow
      // was hidden, so its animation is cleared instead.
      if (this.state == 1)
        this.arrowImage.startAnimation(this.rotateDownAnimation);
      if (this.state == 2)
        this.arrowImage.clearAnimation();
      this.hintText.setText(this.normalHintRes);
      break;
    case 1:
      // Because of the early return this condition always holds here, so the upward turn runs when
      // coming from state 0 or state 2.
      if (this.state != 1)
      {
        this.arrowImage.clearAnimation();
        this.arrowImage.startAnimation(this.rotateUpAnimation);
        this.hintText.setText(this.readyHintRes);
      }
      break;
    case 2:
      this.hintText.setText(this.loadingHintRes);
      break;
    default:
      break;
    }

    // The state is stored last so that the switch can compare against the previous state.
    this.state = state;
  }

  public void setVisiableHeight(int height)
  {
    // Negative heights are clamped, so -15 becomes 0.
    if (height < 0)
      height = 0;
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.container.getLayoutParams();
    params.height = height;
    this.container.setLayoutParams(params);
  }
  
  /**
   * Replaces the state 1 hint and shows it at once, whatever the current state is.
   */
  public void setmHintTextView_after_text(int text) {
	  
	  this.readyHintRes = text;
	  this.hintText.setText(readyHintRes);
  }
  
  /**
   * Replaces the state 0 hint and shows it at once, whatever the current state is.
   */
  public void setmHintTextView_before_text(int text) {
	  this.normalHintRes = text;
	  this.hintText.setText(this.normalHintRes);
  }
}
