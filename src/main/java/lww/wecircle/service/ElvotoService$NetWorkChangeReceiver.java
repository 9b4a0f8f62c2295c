package lww.wecircle.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorlalia.circe.net.SessionEngine;

import lww.wecircle.App.App;
import lww.wecircle.utils.DebugLog;

/**
 * NetWork变换接收监听
 */
public class ElvotoService$NetWorkChangeReceiver extends BroadcastReceiver {
     final ElvotoService service;

    public ElvotoService$NetWorkChangeReceiver(ElvotoService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            try {
                DebugLog.logDebug("networknotice", "get it");
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Any exception from these lookups is caught below, so a bad broadcast is dropped
                // without crashing the receiver.
                NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo.State stateWIFI = wifi != null ? wifi.getState() : null;
                NetworkInfo.State stateGPRS = mobile != null ? mobile.getState() : null;

                // Mobile is up and Wi-Fi is down: connect only if no session is open, then tell
                // the screens.
                if (stateWIFI != null && stateGPRS != null && NetworkInfo.State.CONNECTED != stateWIFI && NetworkInfo.State.CONNECTED == stateGPRS) {
                    if (!SessionEngine.getInstance().isConnected()) {
                        DebugLog.logInfo("ElvotoService", "开始链接IM--gprs");
                        service.connectIm();
                        service.notifyConnections();
                    }
                } else if (stateWIFI != null && stateGPRS != null && NetworkInfo.State.CONNECTED != stateWIFI && NetworkInfo.State.CONNECTED != stateGPRS) {
                    // Both networks are down, so the session is closed. connectIm() would skip
                    // connecting anyway while offline.
                    SessionEngine.getInstance().close();
                    DebugLog.logInfo("ElvotoService", "手机网络已断开");
                } else if (stateWIFI != null && NetworkInfo.State.CONNECTED == stateWIFI) {
                    // Wi-Fi is up, whatever the mobile state.
                    if (!SessionEngine.getInstance().isConnected()) {
                        DebugLog.logInfo("ElvotoService", "开始链接IM--wifi");
                        service.connectIm();
                        service.notifyConnections();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (intent.getAction().equals("token_overtime")) { // token失效的监听处理
            DebugLog.logInfo("ElvotoService", "在服务里停止服务");
            App app=(App)service.getApplication();
            // The token has expired: log out, then stop the service. onDestroy unregisters this
            // receiver and closes the session and the DAO.
            app.logout2();
            service.stopSelf();
        }
    }
}
