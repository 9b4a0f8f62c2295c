/*
 * Saves the school list returned by the server. On code "0" it writes the data to schools.txt in
 * the app directory as UTF-8 and stores the version number in the App config under sch_version.
 */
package app.elvoto.activity;

import lww.wecircle.App.App;
import lww.wecircle.utils.FileUtils;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.net.ResponseListener;

import org.json.JSONObject;

class SchoolListCallback implements ResponseListener {
    SchoolListCallback(elvotoWelcome activity){
        this.activity = activity;
    }

    elvotoWelcome activity;

    @Override
    public void onResult(Object result) {

        if(result != null){
            try{
                JSONObject json=new JSONObject((String) result);
                String code=json.getString("code");
                // The version is read before the code check, so a reply without "version" throws
                // and nothing is saved.
                String vers = json.getString("version");
                if(code.equals("0")){
                    String data = json.getString("data");
                    // Empty data skips the file write, but the version is still stored.
                    if(data != null && data.length() > 0){
                        FileUtils.writeFile(PhotoUtils.appDir,"schools.txt",data.getBytes("utf-8"));
                    }
                    ((App) activity.getApplication()).putConfigInt("sch_version",Integer.parseInt(vers));

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
