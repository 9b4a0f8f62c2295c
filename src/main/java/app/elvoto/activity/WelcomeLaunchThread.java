/*
 * Runs the welcome screen's start-up work on a separate thread. It loads school info for the
 * current version. A first launch opens the guide. Otherwise it goes to login or to the main tab,
 * depending on whether a local token exists.
 */
package app.elvoto.activity;

import lww.wecircle.App.App;
import lww.wecircle.App.AppConfig;
import lww.wecircle.datamodel.UserInfo;

class WelcomeLaunchThread extends Thread {
    WelcomeLaunchThread(elvotoWelcome activity){
        this.activity = activity;
    }

    elvotoWelcome activity;
    @Override
    public void run() {
        activity.loadSchoolInfo(String.valueOf(AppConfig.schoolVersion));
        if(!AppConfig.flagReadGuide){
            // The flag is set both in memory and in static config, so the guide shows only once
            // across launches.
            AppConfig.flagReadGuide = true;
            ((App) activity.getApplication()).putStaticConfigBoolean("flag_read_guid",true);
            activity.openActivity(GuidesActivity.class);
        }else{
            String local_token = UserInfo.getInstance().local_token;
            // Only a null token means logged out; other values go to the main tab.
            if (local_token == null) {
                activity.goToLogin();
            }else{
                activity.openActivity(MainTabActivity3.class);
                // Only the main tab branch finishes the welcome activity here.
                activity.finish();
            }
        }
    }
}
