package lww.wecircle.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lorlalia.circe.client.PacketErrorListener;
import com.lorlalia.circe.net.SessionEngine;
import com.lorlalia.utils.Threads;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import lww.wecircle.App.App;
import lww.wecircle.App.AppConfig;
import app.elvoto.activity.BaseActivity;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.BaseData;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.CompletionListener;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.JPushManager;
import lww.wecircle.utils.UiTools;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * IM 服务
 */
public class ElvotoService extends Service implements PacketErrorListener, BaseData {
    /**
     * Static, so it is shared by every instance. It is false while reconnect() is sleeping, so
     * connectIm() starts no extra ConnectTask during the back-off.
     */
    private static boolean connectAllowed = true;
    /**
     * Back-off step in seconds. Each reconnect() call adds one until it reaches maxReconnectDelay,
     * and a reconnect() that gets through sets it back to 0.
     */
    private int reconnectAttempts = 0;
    /**
     * Ceiling for reconnectAttempts, which caps the wait at 60 s.
     */
    private int maxReconnectDelay = 60;

    /**
     * 网络变化监听者
     */
    NetWorkChangeReceiver netChangeReceiver;

    private ContactObserver contactObserver; // 联系人监听器


    @Override
    public IBinder onBind(Intent i) {
        // Started service only; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        netChangeReceiver = new NetWorkChangeReceiver(this);
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Broadcast action handled in NetWorkChangeReceiver: it logs out and stops this service.
        filter.addAction("token_overtime");
        // Not exported where the system allows it, so only this app and the system reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(netChangeReceiver, filter, RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(netChangeReceiver, filter);

        contactObserver = new ContactObserver(this, new ContactChangeHandler(this));
        // Passing true also reports changes to URIs below the vCard URI. Callbacks go through
        // ContactChangeHandler.
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_VCARD_URI, true, contactObserver);
        DebugLog.logDebug("app-start", "app-oncreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.logDebug("ElvotoService", "******* ElvotoService onDestroy *******");
        unregisterReceiver(netChangeReceiver);
        // Closes the shared IM session. A receiver or task that checks isConnected() afterwards
        // sees a closed socket.
        SessionEngine.getInstance().close();
        CircleDao.getInstance().close();
        if (contactObserver != null) {
            getContentResolver().unregisterContentObserver(contactObserver);
        }

    }

    @Override
    public void onPacketError() {
        DebugLog.logDebug("ElvotoService", "包异常关闭socket");
        SessionEngine.getInstance().close();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        /**
         * 配置设置
         */
        SharedPreferences prefs = getSharedPreferences("lww.wecircle.default",
                MODE_PRIVATE);
        String token = prefs.getString("local_token", null);
        // A missing local_token means no logged-in user, so the socket is left closed.
        if (token != null) {
            DebugLog.logDebug("ElvotoService", "包异常开始重连");
            connectIm();
        }
    }


    /**
     * 处理每次启动服务要做的工作
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A fresh start cancels any logout flag still set from earlier.
        App.logoutInProgress=false;
        Log.i("ElvotoService", "onStartCommand");

        // Connects only when no session is open, so repeated starts do not open a second
        // connection.
        if (!SessionEngine.getInstance().isConnected()) {
            DebugLog.logDebug("ElvotoService", "IM开始连接");
            connectIm();
        }
        
        /**
         * 读取设置
         */
        AppConfig.schoolVersion = getSharedPreferences("lww.wecircle.config", MODE_PRIVATE).getInt("sch_version", 0);
        AppConfig.notifyEnabled = getSharedPreferences("lww.wecircle.config", MODE_PRIVATE).getBoolean("flag_newmsg_turn", true);
        AppConfig.isSoundOn = getSharedPreferences("lww.wecircle.config", MODE_PRIVATE).getBoolean("flag_sound_turn", true);
        AppConfig.isVibrateOn = getSharedPreferences("lww.wecircle.config", MODE_PRIVATE).getBoolean("flag_msgvibrate_turn", true);
        AppConfig.isContactOn = getSharedPreferences("lww.wecircle.config", MODE_PRIVATE).getBoolean("flag_contact_turn", false);
        AppConfig.versionDescRead = getSharedPreferences("lww.wecircle.config", MODE_PRIVATE).getBoolean("versiondesc_readflag", false);
        /*****************对推送的处理*******************************/
        String uuid = null;
        // Restores the stored user when this process was restarted without it, so user_id is set
        // before the alias is built.
        if(UserInfo.getInstance().id==null){
        	((App) getApplication()).loadUserInfo();
	    }
        uuid = UserInfo.getInstance().UUID;
		// Without a user UUID, the device id is used for the push alias.
		if (uuid == null) {
			// 获取设备唯一uuid
			uuid = CommonUtils.getDeviceId(getApplicationContext());
		}

		if ((uuid==null) || (UserInfo.getInstance().user_id == null)) {
			DebugLog.logDebug("ElvotoService", "uuid=" + uuid + " 推送可能出异常了");
		} else {
			// The alias is the md5 of uuid + user_id + "1". For uuid "ab" and user_id "42" that is
			// md5("ab421").
			String r = UiTools.md5(new StringBuffer().append(uuid)
					.append(UserInfo.getInstance().user_id).append(String.valueOf(1)).toString());
			// The alias is set only after push is resumed, if it had been stopped.
			if(JPushInterface.isPushStopped(getApplicationContext()))
			{
				JPushInterface.resumePush(getApplicationContext());
			}
			JPushManager.getInstance(getApplicationContext())
					.sendAlias(r);
		}
        
        // The base implementation returns START_STICKY, so the system recreates the service after
        // killing it.
        return super.onStartCommand(intent,START_STICKY, startId);
    }
    
    //监听从应用在最近任务队列中被移除
	@SuppressLint("NewApi")
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		// Swiping the app from recents drops the IM session and contact watching. The service
		// itself keeps running.
		SessionEngine.getInstance().close();
		DebugLog.logDebug("ElvotoService", "onTaskRemoved is called," +
				"the Intent action is" + rootIntent.getAction());
		if (contactObserver != null) {
			getContentResolver().unregisterContentObserver(contactObserver);
		}
	}
	
    @SuppressLint("NewApi")
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		DebugLog.logDebug("ElvotoService", "onTrimMemory is called," +
				"the level is" + level);
	}

    
    final void matchPhonebook(String nums) {
        String serviceUrl = new StringBuilder().append(App.baseUrl).append(
                "/Api/Contacts/MatchPhonebook").toString();
        List<NameValuePair> paras = new java.util.ArrayList<NameValuePair>();


        // nums is a comma-separated phone list. The reply is handled by MatchResponseHandler.
        paras.add(new BasicNameValuePair("phone_string", nums));

        HttpRequester requester = new HttpRequester(this, paras, true, true,
                new MatchResponseHandler(this), null);
        requester.send(serviceUrl);
    }

    /**
     * Serialises reconnect(), so only one task sleeps and reopens at a time. Others wait for it.
     */
    private Lock reconnectLock = new ReentrantLock();

    final void reconnect() {
        reconnectLock.lock();
        try {
            if (reconnectAttempts < maxReconnectDelay) {
                reconnectAttempts++;
            }
            connectAllowed = false;
            // The wait grows by 1 s per call since the last success: 1 s, 2 s, 3 s and so on, up to
            // 60 s.
            Thread.sleep((long) reconnectAttempts * 1000);
            connectAllowed = true;
            // Checked again after the sleep, since another path may have connected in the
            // meantime.
            if (!SessionEngine.getInstance().isConnected()) {
                SessionEngine.getInstance().reopen();
                // Set after each reopen so packet errors on the new session reach onPacketError().
                SessionEngine.getInstance().setPacketErrorListener(this);
            }
            reconnectAttempts = 0;
        } catch (Exception e) {
            // Errors, including interruption, are printed and connecting is allowed again. The next
            // network change, packet error or screen retries. The finally block always releases
            // the lock.
            e.printStackTrace();
            connectAllowed = true;
        } finally {
            DebugLog.logDebug("ElvotoService", "解锁了");
            reconnectLock.unlock();
        }
    }


    public void connectIm() {
        // Does nothing when offline or during back-off. Otherwise reconnect() runs on a background
        // thread.
        if (UiTools.isNetworkConnected(this)) {
            if (connectAllowed) {
                Threads.startup(new ConnectTask(this));
            }
        }
    }

    /**
     * 通知实现了 CompletionListener 的界面
     */
    public void notifyConnections() {

        // Calls onFinished() on every open activity that implements CompletionListener.
        for (Object activity : BaseActivity.activityStack) {
            boolean isListener = CommonUtils.implementsInterface(activity
                    .getClass(), CompletionListener.class.getName());
            if (isListener) {
                ((CompletionListener) activity).onFinished();
            }
        }

    }

    /**
     * NetWork变换接收监听
     */
    public static class NetWorkChangeReceiver extends BroadcastReceiver {
         final ElvotoService service;

        public NetWorkChangeReceiver(ElvotoService service) {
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
                app.logout();
                service.stopSelf();
            }
        }
    }
}
