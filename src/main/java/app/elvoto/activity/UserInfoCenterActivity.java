/*
 * Settings hub that shows the user's avatar, nickname and signature and sends each row tap to
 * another screen or action. refreshUserInfo reads these values from the UserInfo singleton on
 * every onStart, so changes made elsewhere appear on return. The profile and signature rows start
 * their screens for a result with request code 333. onActivityResult takes any returned
 * "signnature", keeps it locally and passes it to updateSignature. updateSignature posts to
 * UpdateUserInfo only when the value differs from the UserInfo copy. Other rows open web pages,
 * the news list, settings or partners, or run an update check.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.AppUpdater;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.UiTools;

import org.apache.http.message.BasicNameValuePair;

public class UserInfoCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Signature shown on screen. It is set from UserInfo in initViews and replaced by edits
     * returned in onActivityResult.
     */
    private String signature;
    /**
     * A new AppUpdater is created for each version check.
     */
    private AppUpdater versionChecker;

    private void initViews() {
        setTitleTextWithLimit(getString(R.string.setting), 9);
        setTitleLeftIcon(R.drawable.title_back, true, this);
        this.signature = UserInfo.getInstance().signa_ture;
        ((RelativeLayout) findViewById(R.id.usercenter_top)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.signnature_rl)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.mynews)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.detail_setting_rl)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.feedbackrl)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.check_version_rl)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.about_we_rl)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.cooperate_partner_rl)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.version_info_rl)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.head)).setOnClickListener(this);
        ((LinearLayout) ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.rq_result_dialog, null)).findViewById(R.id.rq_dialog_content).setOnClickListener(this);
        String versionname = UiTools.getVersionName(this);
        ((TextView) findViewById(R.id.currentvision)).setText(getResources().getString(R.string.check_version) + "(" + versionname + ")");
        this.signature = UserInfo.getInstance().signa_ture;
    }

    /**
     * Sends nothing when aSignature equals the UserInfo signature. aSignature must be non-null,
     * which onActivityResult checks before calling. The new value is also handed to
     * SignatureSaveCallback.
     */
    private void updateSignature(String aSignature) {
        String url = App.baseUrl + "/Api/UserCenter/UpdateUserInfo";
        List params = new ArrayList();

        if (!aSignature.equals(UserInfo.getInstance().signa_ture)) {
            params.add(new BasicNameValuePair("signa_ture", aSignature));

            new HttpRequester(this, params, true, true, new SignatureSaveCallback(this, aSignature), null).send(url);
        }
    }

    private void refreshUserInfo() {
        ((ImageView) findViewById(R.id.head)).setTag(UserInfo.getInstance().avatar);
        ImageLoaderHelper.getInstance().displayImage(UserInfo.getInstance().avatar, (ImageView) findViewById(R.id.head), R.drawable.user60_60, true, null);
        DebugLog.logDebug("in UserInfoCenterActivity", UserInfo.getInstance().avatar);
        ((TextView) findViewById(R.id.name)).setText(UserInfo.getInstance().nick_name != null ? UserInfo.getInstance().nick_name : "");
        ((TextView) findViewById(R.id.signnature_content)).setText(this.signature != null ? this.signature : "");
    }

    @Override
    protected void releaseResources() {
        removeActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The profile row and the signature row both use request code 333, so every return
            // from either one passes here. A missing "signnature" extra skips the update.
            case 333:
                String newSignature = data == null ? null : data.getStringExtra("signnature");
                if (newSignature != null) {
                    this.signature = newSignature;
                    updateSignature(newSignature);
                }
                // Runs after the signature handling above. A result code equal to R.id.titleright
                // reloads the avatar into the head view.
                if (resultCode == R.id.titleright) {
                    ImageLoaderHelper.getInstance().displayImage(UserInfo.getInstance().avatar, (ImageView) findViewById(R.id.head), R.drawable.user60_60, true, null);
                    break;
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.titleleft:
                finish();
                break;
            case R.id.usercenter_top:
                intent = new Intent(this, PersionInfoActivity.class);
                intent.putExtra("isMyCircle", 2);
                startActivityForResult(intent, 333);
                break;
            case R.id.signnature_rl:
                intent = new Intent(this, UserInfoUpdateSignatureActivity.class);
                // The current text of the signature view, not the field, is passed as the starting
                // value.
                intent.putExtra("signnature", ((TextView) findViewById(R.id.signnature_content)).getText().toString());
                startActivityForResult(intent, 333);
                break;
            case R.id.mynews:
                intent = new Intent(this, NewsListActivity.class);
                intent.putExtra("model", 9);
                intent.putExtra("name", getString(R.string.mynews));
                startActivity(intent);
                break;
            case R.id.detail_setting_rl:
                openActivity(MySettingActivity.class);
                break;
            case R.id.feedbackrl:
                // If CircleNewsActivity is already open, a broadcast with the update action is
                // sent and the same intent is started, using the circleId and circlename keys.
                // Otherwise it is started fresh with the circle_id and titlename keys and model 2.
                // Both branches then close this screen.
                if (isActivityOpen(CircleNewsActivity.class)) {
                    Intent update = new Intent(this, CircleNewsActivity.class);
                    update.setAction("cn.wec.create.circle.update");
                    update.putExtra("circleId", String.valueOf("1574"));
                    update.putExtra("circlename", "唯圈你我TA");
                    sendBroadcast(update);
                    startActivity(update);
                } else {
                    intent = new Intent(this, CircleNewsActivity.class);
                    intent.putExtra("circle_id", String.valueOf("1574"));
                    intent.putExtra("titlename", getString(R.string.vchan_family));
                    intent.putExtra("model", 2);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.check_version_rl:
                // Builds a new AppUpdater on each tap and makes the same checkUpdate(2) call as
                // updateVersion.
                this.versionChecker = new AppUpdater(this);
                this.versionChecker.checkUpdate(2);
                break;
            case R.id.about_we_rl:
                intent = new Intent(this, mWebview.class);
                intent.putExtra("url", App.baseUrl + "/Api/Web/AboutUs/t/1");
                intent.putExtra("model", 1);
                startActivity(intent);
                break;
            case R.id.cooperate_partner_rl:
                startActivity(new Intent(this, CooperatePartnerActivity.class));
                break;
            case R.id.version_info_rl:
                intent = new Intent(this, mWebview.class);
                intent.putExtra("url", App.baseUrl + "/Api/Web/UpdateHistory/t/1");
                intent.putExtra("model", 1);
                startActivity(intent);
                break;
            case R.id.head:
                // The image viewer gets a one-item list holding the avatar and starts at index 0.
                List<String> images_path = new ArrayList();
                images_path.add(UserInfo.getInstance().avatar);

                intent = new Intent(this, LookLargeImageActivity.class);
                intent.putExtra("begin_show_id", 0);
                intent.putExtra("imagepath", (ArrayList) images_path);
                intent.putExtra("model", 2);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo_center);
        initViews();
        hideActionButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshing on every start, not only on creation, redraws the values after returning from
        // the profile or signature screens.
        refreshUserInfo();
    }

    /**
     * Takes a View argument, the form Android needs for a layout onClick handler. It runs the same
     * check as the check-version row.
     */
    public void updateVersion(View v) {
        this.versionChecker = new AppUpdater(this);
        this.versionChecker.checkUpdate(2);
    }
}
