/*
 * Main-thread message handler for the nearby map screen. Message 0 delivers a location fix: it
 * resets userMoved, copies the application's latitude and longitude into the activity, and then
 * acts by loadMode. Message 300 steps through the markers, and 1001 ends a pending load.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import lww.wecircle.App.App;
import lww.wecircle.R;

class AroundHereMapHandler extends Handler {
  final AroundHereMapActivity activity;

  AroundHereMapHandler(AroundHereMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        this.activity.userMoved = false;
        this.activity.latitude = ((App) this.activity.getApplication()).latitude;
        this.activity.longitude = ((App) this.activity.getApplication()).longitude;
        // 初始化发布的操作
        if (this.activity.loadMode == 0) {
          // In loadModes 0 and 2, msg.obj must be a String holding the location text, or the cast
          // throws.
          String location_str = (String) msg.obj;
          Intent intentSetLand =
              new Intent(this.activity, SetlandmineActivity.class);
          intentSetLand.putExtra("location_str", location_str);
          // Request code 300 tags this launch for startActivityForResult.
          this.activity.startActivityForResult(intentSetLand, 300);
        }
        // 初始化
        else if (this.activity.loadMode == 1) {
          this.activity.requestNearbyNews(this.activity.pageParam, this.activity.longitude,
                  this.activity.latitude, 0);
          this.activity.findViewById(R.id.flesh).setEnabled(true);
          this.activity.findViewById(R.id.next_data).setEnabled(true);
        }
        // 获取到地理位置，开始加载周边数据
        else if (this.activity.loadMode == 2) {
          // The location text is stored in pendingText and shown in the location detail view
          // before the first page is requested.
          this.activity.pendingText = (String) msg.obj;
          TextView textView =
              (TextView) this.activity.findViewById(R.id.my_location_detail);
          textView.setText(this.activity.pendingText);
          this.activity.requestNearbyNews(this.activity.pageParam, this.activity.longitude,
                  this.activity.latitude, 0);
        }
        break;
      case 300:
          // 依次定位到下一个marker，到末尾后从头开始
          synchronized (activity.markers) {
              // With three markers, listIndex values 0, 1 and 2 each show a marker, the next
              // message resets it to 0 without showing one, and the cycle starts again.
              if (activity.listIndex <= activity.markers.size() - 1) {
                  activity.showMarkerInfo(activity.markers.get(activity.listIndex));
                  activity.listIndex++;
              } else {
                  activity.listIndex = 0;
              }
          }
          // initPager(1) runs after every step, including the reset step.
          activity.initPager(1);
          break;
      case 1001:
        // Hides the loading indicator and clears the loading flag so a new load can start.
        activity.showLoading(false, R.string.connecting);
        activity.pageParam.setIsloading(false);
        break;
      default:
        break;
    }
  }
}
