/*
 * A clickable span for a user name inside an AnyClickableSpanTextView that opens a profile screen.
 * The screen depends on whether the text view's circle id is "1" or "0", and on whether the span's
 * user id equals the signed-in user's id from UserInfo. Those two circle ids lead to the personal
 * or friend info screens. Any other circle id leads to the in-circle info screens, which also
 * receive the circle id and name. A null user id opens nothing.
 */
package lww.wecircle.view;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import lww.wecircle.R;
import app.elvoto.activity.FriendInfoActivity;
import app.elvoto.activity.Friend_Cir_InfoActivity;
import app.elvoto.activity.Mine_Cir_InfoActivity;
import app.elvoto.activity.PersionInfoActivity;
import lww.wecircle.datamodel.UserInfo;

class ClickableUserSpan extends ClickableSpan
{
  final AnyClickableSpanTextView textView;
  private String userId;

  public ClickableUserSpan(AnyClickableSpanTextView textView, String userId)
  {
    this.textView = textView;
    this.userId = userId;
  }

  @Override
  public void onClick(View widget)
  {
    // Circle ids "1" and "0" open the plain profile screens, which take no circle extras. A null
    // user id skips this block and is then ignored by the second check as well.
    if ((textView.circleId.equals("1")) || (textView.circleId.equals("0")))
    {
      if (this.userId != null)
      {
        if (this.userId.equals(UserInfo.getInstance().user_id))
        {
          Intent intent = new Intent(textView.context, PersionInfoActivity.class);
          textView.context.startActivity(intent);
          return;
        }

        Intent intent = new Intent(textView.context, FriendInfoActivity.class);
        intent.putExtra("user_id", this.userId);
        textView.context.startActivity(intent);
        return;
      }
    }

    // For any other circle id, both screens receive circle_id, circle_name and user_id extras.
    if (this.userId != null)
    {
      if (this.userId.equals(UserInfo.getInstance().user_id))
      {
        Intent intent = new Intent(textView.context, Mine_Cir_InfoActivity.class);
        intent.putExtra("circle_id", textView.circleId);
        intent.putExtra("circle_name", textView.circleName);
        intent.putExtra("user_id", this.userId);
        textView.context.startActivity(intent);
        return;
      }

      Intent intent = new Intent(textView.context, Friend_Cir_InfoActivity.class);
      intent.putExtra("circle_id", textView.circleId);
      intent.putExtra("circle_name", textView.circleName);
      intent.putExtra("user_id", this.userId);
      textView.context.startActivity(intent);
    }
  }

  @Override
  public void updateDrawState(TextPaint textPaint)
  {
    // Replaces the default link look with the blue resource color and no underline.
    textPaint.setColor(this.textView.context.getResources().getColor(R.color.blue));
    textPaint.setUnderlineText(false);
  }
}
