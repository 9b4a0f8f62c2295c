/*
 * Receives the server's answer to the group enter request sent by GroupRoomConnectRunnable and
 * only logs it as JSON under the IQ tag.
 */
package app.elvoto.activity;

import com.lorlalia.circe.jspp.IQ;
import com.lorlalia.circe.net.OnIQListener;
import com.lorlalia.json.JSON;

import lww.wecircle.utils.DebugLog;

class GroupIqListener implements OnIQListener
{
    final GroupRoomConnectRunnable runnable;

    GroupIqListener(GroupRoomConnectRunnable runnable)
    {
        this.runnable = runnable;
    }

    @Override
    public void onIQ(IQ iq)
    {
        DebugLog.logDebug("IQ", JSON.toString(iq));
    }
}
