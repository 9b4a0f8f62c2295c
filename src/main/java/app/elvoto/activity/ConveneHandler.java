/*
 * Handler for the convene screen. Its only handled message, what 0, logs the longitude and
 * latitude held in App.instance under ConveneActivity's tag; other messages are ignored.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

import lww.wecircle.App.App;
import lww.wecircle.utils.DebugLog;

class ConveneHandler extends Handler {
  ConveneHandler(ConveneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case 0:
        DebugLog.logVerbose(ConveneActivity.TAG, "经度 ：" + App.instance.longitude +
            ", 纬度：" + App.instance.latitude);
        break;
    }
  }

  final ConveneActivity activity;
}
