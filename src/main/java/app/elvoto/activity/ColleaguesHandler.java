/*
 * Handler bound to the colleagues activity; handleMessage reads the message code and takes no
 * further action.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

class ColleaguesHandler extends Handler {
  ColleaguesHandler(ColleaguesCirGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    int what = msg.what;
  }

  final ColleaguesCirGroupActivity activity;
}
