/*
 * A dialog with an optional title, an optional text input and yes and no buttons, built from one
 * inflated layout. Each text setter hides its widget when given empty or null text, and the
 * resource-id setters also hide it when the id is not found. The no button dismisses the dialog.
 * The yes button passes the dialog and the input text to a YesOrNoDialogListener, or dismisses the
 * dialog when no listener is set. show does nothing for a finishing activity and dismisses the
 * dialog when it is already showing.
 */
package lww.wecircle.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.utils.UiTools;

public class YesOrNoDialog extends Dialog
{
  private Activity activity;
  private View contentView;
  private TextView titleView;
  private Button yesButton;
  private Button noButton;
  EditText inputEdit;
  private Object extraData;
  /**
   * YesOrNoDialogConfirmListener reads this field directly; when it is null, the yes button only
   * dismisses the dialog.
   */
  YesOrNoDialogListener listener;

  public YesOrNoDialog(Activity activity)
  {
    super(activity, R.style.Theme_Dialog);
    this.activity = activity;
    this.contentView = LayoutInflater.from(this.activity).inflate(R.layout.yes_or_no_popwin, null);
    setContentView(this.contentView);
    this.titleView = ((TextView)this.contentView.findViewById(R.id.pop_tag));
    this.inputEdit = ((EditText)this.contentView.findViewById(R.id.text_et));
    
    this.yesButton = ((Button)this.contentView.findViewById(R.id.yes));
    this.noButton = ((Button)this.contentView.findViewById(R.id.no));
    
    this.noButton.setOnClickListener(new YesOrNoDialogCancelListener(this));
    this.yesButton.setOnClickListener(new YesOrNoDialogConfirmListener(this));
    Window window = getWindow();
    window.setWindowAnimations(R.style.animation);
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.MATCH_PARENT;
    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
  }

  /**
   * The convenience constructor: an empty title or hint hides the title view or the input box.
   */
  public YesOrNoDialog(Activity activity, String title, String hint, YesOrNoDialogListener listener)
  {
    this(activity);
    setTitleText(title);
    setHintText(hint);
    this.listener = listener;
  }

  public View getContentView()
  {
    return this.contentView;
  }

  public void setYesText(int resId)
  {
    // text stays null when the id is unknown, and setYesText(null) then hides the button.
    String text = null;
    try {
		text = this.activity.getString(resId);
	} catch (Resources.NotFoundException e) {
		// unknown resource: the button is hidden
	}
    setYesText(text);
  }

  /**
   * Empty or null text hides the title view; any other text shows it.
   */
  public void setTitleText(CharSequence text)
  {
    if (TextUtils.isEmpty(text))
    {
      this.titleView.setVisibility(View.GONE);
      return;
    }
    this.titleView.setVisibility(View.VISIBLE);
    this.titleView.setText(text);
  }

  public void setExtraData(Object extraData)
  {
    this.extraData = extraData;
  }

  /**
   * Empty or null text hides the yes button; any other text shows it with that label.
   */
  public void setYesText(String text)
  {
    if (TextUtils.isEmpty(text))
    {
      this.yesButton.setVisibility(View.GONE);
      return;
    }
    this.yesButton.setVisibility(View.VISIBLE);
    this.yesButton.setText(text);
  }

  /**
   * Returns the button's current label even while the button is hidden.
   */
  public String getYesText()
  {
    return this.yesButton.getText().toString();
  }

  /**
   * The same lookup as setYesText(int): an unknown id hides the no button.
   */
  public void setNoText(int resId)
  {
    String text = null;
    try {
		text = this.activity.getString(resId);
	} catch (Resources.NotFoundException e) {
		// unknown resource: the button is hidden
	}
    setNoText(text);
  }

  public void setNoText(String text)
  {
    if (TextUtils.isEmpty(text))
    {
      this.noButton.setVisibility(View.GONE);
      return;
    }
    this.noButton.setVisibility(View.VISIBLE);
    this.noButton.setText(text);
  }

  public Object getExtraData()
  {
    return this.extraData;
  }

  /**
   * An unknown id leaves text null, which hides the input box.
   */
  public void setHintText(int resId)
  {
	String text = null;
    try {
		text = this.activity.getString(resId);
	} catch (Resources.NotFoundException e) {
		// unknown resource: the input is hidden
	}
    setHintText(text);
  }

  /**
   * The input box appears only when a hint is given. onConfirm still reads the box's text when the
   * box is hidden.
   */
  public void setHintText(String text)
  {
    if (TextUtils.isEmpty(text))
    {
      this.inputEdit.setVisibility(View.GONE);
      return;
    }
    this.inputEdit.setVisibility(View.VISIBLE);
    this.inputEdit.setHint(text);
  }

  /**
   * Gives callers direct access to the input box, for example to preset its text.
   */
  public EditText getInputEdit()
  {
    return this.inputEdit;
  }

  @Override
  public void dismiss()
  {
    if (this.inputEdit.getVisibility() == View.VISIBLE)
    {
      UiTools.hideKeyboard(this.activity, this.inputEdit);
    }
    // Calling this on a dialog that is not showing only runs the keyboard step.
    if (isShowing())
    {
    	
      // The real dismiss is skipped while the activity is null.
      if (activity!=null){
    	  super.dismiss();
      }
    
    }
  }

  public TextView getTitleView()
  {
    return this.titleView;
  }

  /**
   * Both setTitle overloads write to the layout's title view rather than the window title, so the
   * same hide-on-empty rule applies.
   */
  @Override
  public void setTitle(int resId)
  {
    String text = null;
    try {
		text = this.activity.getString(resId);
	} catch (Resources.NotFoundException e) {
		// unknown resource: the title is hidden
	}
    setTitleText(text);
  }

  @Override
  public void setTitle(CharSequence text)
  {
    if (TextUtils.isEmpty(text))
    {
      this.titleView.setVisibility(View.GONE);
      return;
    }
    this.titleView.setVisibility(View.VISIBLE);
    this.titleView.setText(text);
  }

  @Override
  public void show()
  {
    // No window is shown for a missing or finishing activity.
    if ((this.activity == null) || (this.activity.isFinishing()))
      return;
    // Calling show on a dialog that is already open closes it, so repeated calls alternate between
    // showing and closing.
    if (isShowing())
    {
      dismiss();
      return;
    }
    super.show();
  }
}
