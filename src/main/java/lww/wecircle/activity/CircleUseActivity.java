/*
 * Shows a circle's apps in four grids (system, third-party, custom and closed), loaded from the
 * server, and lets the user either open them or manage them. onCreate reads the circle's details
 * from the launching intent, initViews wires each grid to its adapter and click handler, and
 * loadApps fills the four shared lists and the manager flag before refreshing every adapter. The
 * right title-bar text is the mode flag: while it reads the edit string, taps open apps, and while
 * it reads the accomplish string, taps open settings or deletion. Screens opened for a result
 * cause a reload when they return RESULT_OK.
 */
package lww.wecircle.activity;

import app.elvoto.activity.BaseActivity;
import app.elvoto.activity.CirGroupManagerActivity;
import app.elvoto.activity.CirNoticesActivity;
import app.elvoto.activity.GroupChatActivity;
import app.elvoto.activity.WriteNewsActivity;
import app.elvoto.activity.mWebview;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.R;
import lww.wecircle.App.App;
import lww.wecircle.datamodel.CircleUseInfo;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.DialogUtils;
import lww.wecircle.view.WriteNewsMenu;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so the title-bar buttons and the notice dialog's yes
 * button all go through onClick below, told apart by view id.
 */
public class CircleUseActivity extends BaseActivity implements View.OnClickListener {
    private GridView systemGrid;
    private GridView defineGrid;
    private GridView thirdGrid;
    private TextView offTitle;
    private TextView defineTitle;
    private TextView thirdTitle;
    private SystemAdapter systemAdapter;
    private DefineAdapter defineAdapter;
    private ThirdAdapter thirdAdapter;

    /**
     * Forwarded unchanged to the screens opened from the system grid.
     */
    private int circlePermission;
    /**
     * Circle id sent with every request here and passed on to each screen this activity opens.
     */
    private String circleId;
    private String circleIdAlt;
    private String circleIdLegacy;
    private String circleName;
    private String cardAvatar;//圈名片头像
    private String cardName;//圈名片名字
    private String memberCount;
    private String circlePic;
    private int circleType;
    /**
     * The server's is_manager value. Only the exact string "1" counts as manager; it changes the
     * custom grid's layout and which actions a tap allows.
     */
    private String isManager;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private Gson gson;
    private int openModel;
    /**
     * Forwarded to the notices and red-packet screens.
     */
    private int sendNotice;
    /**
     * The four lists stay null until the first successful load; each adapter's getCount returns 0
     * while its list is null.
     */
    private ArrayList<CircleUseInfo> systemApps;//系统应用
    private ArrayList<CircleUseInfo> thirdApps;//第三方应用
    private ArrayList<CircleUseInfo> defineApps;//自定义应用（自己上传）
    private ArrayList<CircleUseInfo> offApps;//已关闭应用
    /**
     * Defaults to 1 and is replaced only when the launching intent carries can_goto_cir.
     */
    private int canGotoCircle = 1;

    private OffAdapter offAdapter;
    private GridView offGrid;
    /**
     * Notice dialog shown before a custom app's link is first opened. onClick reads its checkbox
     * back, so it must be the dialog currently on screen.
     */
    Dialog usageDialog;

    private YesOrNoDialog deleteDialog;

    /**
     * Asks a manager to confirm deleting a custom app. The message combines the app name,
     * formatted into the delete notice string, with the confirm question on a second line.
     */
    private void showDeleteConfirm(final CircleUseInfo useInfo) {

        String alertString = getResources().getString(R.string.delete_use_notice);
        String msgString = getResources().getString(R.string.quit_cirgroup_confirm);
        StringBuilder content = new StringBuilder();
        content.append(String.format(alertString, useInfo.app_name)).append("\n");
        content.append(msgString);

        YesOrNoDialogListener listener = new YesOrNoDialogListener() {
            @Override
            public void onConfirm(YesOrNoDialog appDialog, String text) {
                // Acts only while the dialog is showing, so a confirm that comes after dismissal
                // sends no removal request.
                if (appDialog.isShowing()) {
                    // On success removeDefineApp reloads the whole page, so the grid is not edited
                    // locally here.
                    removeDefineApp(useInfo.id);
                    deleteDialog.dismiss();
                }
            }
        };

        // A new dialog is built on every call and replaces the field, so the confirm callback
        // dismisses the most recently created instance.
        deleteDialog = new YesOrNoDialog(this, String.format(content.toString(), "SURE"), null, listener);
        if (deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        } else {
            deleteDialog.show();
        }
    }

    /**
     * Builds the title bar and the four grids. The adapters are created here but the lists are
     * still null, so every grid starts empty until loadApps fills them.
     */
    private void initViews() {
        setTitleTextWithLimit(getString(R.string.circleuse), 9);

        setTitleLeft(R.drawable.title_back, R.string.goback, true, this);
        // The right button starts with the edit text and false as its flag. loadApps later passes
        // true only for managers.
        setTitleRight(getResources().getString(R.string.edit), Color.parseColor("#8092a0"), false, this);

        systemGrid = (GridView) this.findViewById(R.id.circleuse_gv_system);
        offGrid = (GridView) this.findViewById(R.id.circleuse_gv_off);
        defineGrid = (GridView) this.findViewById(R.id.circleuse_gv_define);
        thirdGrid = (GridView) this.findViewById(R.id.circleuse_gv_third);

        offTitle = (TextView) this.findViewById(R.id.circleuse_tv_off);
        defineTitle = (TextView) this.findViewById(R.id.circleuse_tv_define);
        thirdTitle = (TextView) this.findViewById(R.id.circleuse_tv_third);

        offAdapter = new OffAdapter();
        systemAdapter = new SystemAdapter();
        defineAdapter = new DefineAdapter();
        thirdAdapter = new ThirdAdapter();

        // System grid taps: in edit mode a known id opens its screen; in accomplish mode the app's
        // settings open unless the server marks it unchangeable.
        systemGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // getCount pads the grid to a multiple of four, so positions past the list are
                // blank cells and are ignored here.
                if (position <= systemApps.size() - 1) {
                    final CircleUseInfo useInfo = systemApps.get(position);
                    String str = getTitleRightText();

                    // Ids containing "-" never react to taps, in either mode.
                    if (!useInfo.id.contains("-")) {
                        if (getString(R.string.edit).equals(str)) {
                            // Only ids 1, 2, 3 and 6 have a screen here; any other id falls to the
                            // default toast.
                            switch (useInfo.id) {
                                case "1"://圈管理

                                    Intent intent = new Intent(CircleUseActivity.this,
                                            CirGroupManagerActivity.class);
                                    intent.putExtra("circleid", circleId);
                                    intent.putExtra("model", 1);
                                    intent.putExtra("type", 1);
                                    intent.putExtra("can_goto_cir", canGotoCircle);
                                    startActivity(intent);
                                    break;

                                case "2":

                                    Intent intent2 = new Intent(CircleUseActivity.this,
                                            RelevanceCircleActivity2.class);
                                    intent2.putExtra("circleid", circleId);
                                    intent2.putExtra("circle_permission", circlePermission);
                                    intent2.putExtra("circle_name", circleName);
                                    startActivity(intent2);
                                    break;
                                case "3":
                                    Intent intent3 = new Intent(CircleUseActivity.this, CirNoticesActivity.class);
                                    intent3.putExtra("circle_id", circleId);
                                    intent3.putExtra("circle_name", circleName);
                                    intent3.putExtra("send_notice", sendNotice);
                                    intent3.putExtra("circle_permission", circlePermission);
                                    intent3.putExtra("circle_card_name", cardName);
                                    intent3.putExtra("circle_card_avatar", cardAvatar);
                                    startActivity(intent3);
                                    break;
                                case "6"://拼红包
                                    Intent intent6 = new Intent();
                                    intent6.setClass(CircleUseActivity.this, WriteNewsActivity.class);
                                    intent6.putExtra("model", 2);
                                    intent6.putExtra("NewsType", WriteNewsMenu.NewsType.Hongbao_Type);
                                    intent6.putExtra("circle_id", circleId);
                                    intent6.putExtra("send_notice", sendNotice);
                                    intent6.putExtra("circle_permission", circlePermission);
                                    intent6.putExtra("member_count", memberCount);
                                    // Request code 100 is the only one whose result
                                    // onActivityResult forwards to this activity's caller instead
                                    // of reloading.
                                    startActivityForResult(intent6, 100);
                                    break;
                                default:
                                    Toast.makeText(getApplicationContext(), getString(R.string.circleuse_newversion), Toast.LENGTH_SHORT).show();
                                    break;
                            }

                        } else if (getString(R.string.accomplish).equals(str)) {

                            // A can_set value of "2" means the app may not be changed, so a toast
                            // is shown in place of the settings screen.
                            if ("2".equals(useInfo.can_set)) {
                                Toast.makeText(getApplicationContext(), getString(R.string.circleuse_onclose), Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(CircleUseActivity.this, CircleUseSetActivity.class);
                                intent.putExtra("id", useInfo.id);
                                intent.putExtra("name", useInfo.app_name);
                                intent.putExtra("pic", useInfo.pic);
                                // type "on" tells the settings screen the app is currently
                                // enabled. Request code 103 makes a RESULT_OK return reload the
                                // page.
                                intent.putExtra("type", "on");
                                intent.putExtra("circle_id", circleId);
                                intent.putExtra("desc", useInfo.app_desc);
                                startActivityForResult(intent, 103);
                            }
                        }
                    }
                }
            }
        });
        // Same rules as the system grid, except that only ids 4 (chat) and 5 have screens.
        thirdGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (position <= thirdApps.size() - 1) {
                    final CircleUseInfo useInfo = thirdApps.get(position);
                    String str = getTitleRightText();

                    if (!useInfo.id.contains("-")) {
                        if (getString(R.string.edit).equals(str)) {
                            switch (useInfo.id) {
                                case "4"://圈聊天

                                    Intent chat = new Intent(CircleUseActivity.this, GroupChatActivity.class);
                                    chat.putExtra("circleId", circleId);
                                    chat.putExtra("circle_card_name", cardName);
                                    chat.putExtra("circle_card_avatar", cardAvatar);
                                    chat.putExtra("circlename", circleName);
                                    chat.putExtra("circle_pic", circlePic);
                                    startActivity(chat);

                                    break;
                                case "5":
                                    Intent intent5 = new Intent(CircleUseActivity.this, CircleChatAddMemberActivity.class);
                                    intent5.putExtra("type", 7);
                                    intent5.putExtra("circle_id", circleId);
                                    intent5.putExtra("circle_card_name", cardName);
                                    startActivity(intent5);
                                    break;
                                default:
                                    Toast.makeText(getApplicationContext(), getString(R.string.circleuse_newversion), Toast.LENGTH_SHORT).show();
                                    break;
                            }

                        } else if (getString(R.string.accomplish).equals(str)) {

                            if ("2".equals(useInfo.can_set)) {
                                Toast.makeText(getApplicationContext(), getString(R.string.circleuse_onclose), Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(CircleUseActivity.this, CircleUseSetActivity.class);
                                intent.putExtra("id", useInfo.id);
                                intent.putExtra("name", useInfo.app_name);
                                intent.putExtra("pic", useInfo.pic);
                                intent.putExtra("type", "on");
                                intent.putExtra("circle_id", circleId);
                                intent.putExtra("desc", useInfo.app_desc);
                                startActivityForResult(intent, 103);
                            }
                        }
                    }
                }
            }
        });
        // Custom grid taps. For a manager, index defineApps.size() is the upload cell and anything
        // beyond it is padding. For others, everything past the last app is padding. Example: a
        // manager with 2 apps gets 4 cells, where 0 and 1 are apps, 2 is upload and 3 is blank.
        defineGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {


                // Both empty branches swallow taps on padding cells so that defineApps.get is
                // never called out of range.
                if ("1".equals(isManager) && position > defineApps.size()) {

                } else if (!"1".equals(isManager) && position > defineApps.size() - 1) {

                } else if ("1".equals(isManager) && position == defineApps.size()) {
                    //圈管理员上传入口
                    Intent intent = new Intent(CircleUseActivity.this, CircleuseDefineUploadActivity.class);
                    intent.putExtra("circle_id", circleId);
                    // Request code 120 makes a RESULT_OK return reload the list, so a newly
                    // uploaded app appears.
                    startActivityForResult(intent, 120);
                } else {
                    final CircleUseInfo useInfo = defineApps.get(position);
                    String str = getTitleRightText();
                    if (!useInfo.id.contains("-")) {

                        if (getString(R.string.edit).equals(str)) {
                            // A state other than 1 means the app is still under review. A
                            // read-only details screen opens with no id or circle, and is_upload
                            // is false.
                            if (useInfo.state != 1) {//审核状态不可用
                                Intent intent = new Intent(CircleUseActivity.this, CircleUseSetActivity.class);
                                intent.putExtra("name", useInfo.app_name);
                                intent.putExtra("pic", useInfo.pic);
                                intent.putExtra("add_time", useInfo.add_time);
                                intent.putExtra("is_upload", false);
                                startActivity(intent);
                            } else {
                                // The key joins user id, circle id and app id, so each user sees
                                // the notice once per app per circle unless they tick the
                                // checkbox.
                                boolean notice = prefs.getBoolean("is_notice_usedesc"
                                        + UserInfo.getInstance().user_id + "_" + circleId + "_" + useInfo.id, false);
                                if (!notice) {
                                    // The activity is passed as the click listener, so the
                                    // dialog's yes button arrives in onClick along with this app.
                                    usageDialog = DialogUtils.createNoticeDialog(CircleUseActivity.this, useInfo.app_desc, CircleUseActivity.this, useInfo);
                                    usageDialog.show();
                                } else {
                                    String linkUrl = useInfo.url;
                                    Intent intent = new Intent(CircleUseActivity.this, mWebview.class);
                                    // A link that starts with ftp or http in any case (https
                                    // included) is kept as is. Anything else gets the http scheme
                                    // prepended.
                                    intent.putExtra("url", linkUrl.toLowerCase().startsWith("ftp")
                                            || linkUrl.toLowerCase().startsWith("http") ? linkUrl
                                            : new StringBuffer().append("http://").append(linkUrl).toString());
                                    intent.putExtra("model", 4);
                                    startActivity(intent);
                                }
                            }

                        } else if (getString(R.string.accomplish).equals(str)) {
                            // Only managers can delete, and only from accomplish mode.
                            // Non-managers cannot reach that mode through a reload, because
                            // loadApps resets their title to edit.
                            if ("1".equals(isManager)) {
                                showDeleteConfirm(useInfo);
                            }
                        }

                    }

                }

            }
        });
        // Closed-grid taps always open the settings screen with request code 104, in either mode.
        offGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                if (position <= offApps.size() - 1) {
                    CircleUseInfo useInfo = offApps.get(position);
                    String str = getTitleRightText();

                    Intent intent = new Intent(CircleUseActivity.this, CircleUseSetActivity.class);
                    intent.putExtra("id", useInfo.id);
                    intent.putExtra("name", useInfo.app_name);
                    intent.putExtra("pic", useInfo.pic);
                    intent.putExtra("circle_id", circleId);
                    intent.putExtra("desc", useInfo.app_desc);
                    // Managers always get type "off". Non-managers get "no_on" in edit mode and
                    // "off" in accomplish mode. If the title matches neither string, no type extra
                    // is sent.
                    if ("1".equals(isManager)) {
                        intent.putExtra("type", "off");
                    } else {
                        if (getString(R.string.edit).equals(str)) {

                            intent.putExtra("type", "no_on");
                        } else if (getString(R.string.accomplish).equals(str)) {
                            intent.putExtra("type", "off");
                        }
                    }
                    startActivityForResult(intent, 104);
                }
            }
        });
        // Adapters are attached last; the lists are still null here, so every grid reports zero
        // cells until loadApps completes.
        systemGrid.setAdapter(systemAdapter);
        thirdGrid.setAdapter(thirdAdapter);
        defineGrid.setAdapter(defineAdapter);
        offGrid.setAdapter(offAdapter);
    }

    /**
     * Fetches all four app lists for circleId. A code of "0" means success, and any other code
     * shows the server's msg.
     */
    private void loadApps() {
        String url = App.baseUrl + "/Api/Apps/GetCircleApps";
        showLoading(true, R.string.connecting);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("circle_id", circleId));
        new HttpRequester(this, params, true, true, new ResponseListener() {

            @Override
            public void onResult(Object response) {
                // The spinner is hidden before parsing, so it also disappears when the response is
                // null or parsing throws.
                showLoading(false, R.string.connecting);
                try {
                    if (null != response) {
                        JSONObject responseJson = new JSONObject((String) response);
                        String apps_system;
                        String apps_third;
                        String apps_define;
                        String apps_off;
                        String code = responseJson.getString("code");
                        responseJson.getBoolean("result");
                        if (null != code && code.equals("0")) {
                            String data = responseJson.getString("data");
                            JSONObject json = new JSONObject(data);

                            // All four arrays and is_manager are read before any field is
                            // replaced. A missing key therefore throws into the catch below and
                            // leaves the previous lists and flag in place.
                            apps_system = json.getString("apps_system");
                            apps_third = json.getString("apps_third");
                            apps_define = json.getString("apps_define");
                            apps_off = json.getString("apps_off");
                            isManager = json.getString("is_manager");
                            // Gson maps each JSON array to a list of CircleUseInfo; the anonymous
                            // TypeToken keeps the generic element type for that mapping.
                            systemApps = gson.fromJson(apps_system, new TypeToken<List<CircleUseInfo>>() {
                            }.getType());
                            thirdApps = gson.fromJson(apps_third, new TypeToken<List<CircleUseInfo>>() {
                            }.getType());
                            defineApps = gson.fromJson(apps_define, new TypeToken<List<CircleUseInfo>>() {
                            }.getType());
                            offApps = gson.fromJson(apps_off, new TypeToken<List<CircleUseInfo>>() {
                            }.getType());

                            setSectionVisibility(thirdApps, thirdTitle);
                            setSectionVisibility(thirdApps, thirdTitle);

                            // For a manager the custom grid always holds at least the upload cell,
                            // so its title is left as laid out.
                            if (!"1".equals(isManager)) {
                                setSectionVisibility(defineApps, defineTitle);
                            }

                            setSectionVisibility(offApps, offTitle);

                            // A manager keeps whichever mode was active before the reload. A
                            // non-manager is set back to edit mode with the false flag.
                            if (isManager.equals("1")) {
                                if (getTitleRightText().equals(getResources().getString(R.string.edit))) {
                                    setTitleRight(getResources().getString(R.string.edit), Color.parseColor("#8092a0"), true, CircleUseActivity.this);
                                } else {
                                    setTitleRight(getResources().getString(R.string.accomplish), Color.parseColor("#34A0FB"), true, CircleUseActivity.this);
                                }
                            } else {
                                setTitleRight(getResources().getString(R.string.edit), Color.parseColor("#8092a0"), false, CircleUseActivity.this);
                            }

                            // All four adapters are refreshed because their counts and views read
                            // the newly replaced lists and isManager.
                            systemAdapter.notifyDataSetChanged();
                            thirdAdapter.notifyDataSetChanged();
                            defineAdapter.notifyDataSetChanged();
                            offAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(CircleUseActivity.this, responseJson.getString("msg"), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null).send(url);
    }

    /**
     * Asks the server to delete one custom app of this circle. The server's msg is shown either
     * way, and only success triggers a full reload.
     */
    private void removeDefineApp(String id) {
        String url = App.baseUrl + "/Api/Apps/RemoveCircleDefineApp";
        showLoading(true, R.string.connecting);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("circle_id", circleId));
        params.add(new BasicNameValuePair("define_app_id", id));
        new HttpRequester(this, params, true, true, new ResponseListener() {

            @Override
            public void onResult(Object response) {
                showLoading(false, R.string.connecting);
                if (null != response) {
                    try {
                        JSONObject responseJson = new JSONObject((String) response);
                        String code = responseJson.getString("code");

                        if (null != code && code.equals("0")) {
                            ToastUtil.showToast(CircleUseActivity.this, responseJson.getString("msg"), Toast.LENGTH_SHORT);
                            loadApps();
                        } else {
                            ToastUtil.showToast(CircleUseActivity.this, responseJson.getString("msg"), Toast.LENGTH_SHORT);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null).send(url);
    }

    @Override
    protected void releaseResources() {
        removeActivity(this);
    }

    /**
     * Shows a section header only when its list has at least one app. A null or empty list sets it
     * to GONE, so it takes no space.
     */
    public void setSectionVisibility(ArrayList<CircleUseInfo> apps, TextView textView) {
        if (apps != null && apps.size() > 0) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Request 100 (red packet) forwards its outcome upward. Every other request reloads the apps
     * only on RESULT_OK, so a cancelled child screen costs no request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // No extras means nothing to forward, and this screen stays open.
            if (data == null || data.getExtras() == null) {
                return;
            }
            // getInt and getBoolean fall back to 0 and false when a key is absent, so a missing
            // tag counts as not sent.
            int sendnews_tag = data.getExtras().getInt("sendnews_tag");
            ArrayList intent_circles = (ArrayList) data.getSerializableExtra("circles");
            boolean has_load_all = data.getExtras().getBoolean("has_load_all", false);

            Intent old = new Intent();
            // Only a tag of 1 closes this screen. It passes the same three values back to this
            // activity's caller.
            if (sendnews_tag == 1) {
                old.putExtra("sendnews_tag", sendnews_tag);
                old.putExtra("circles", intent_circles);
                old.putExtra("has_load_all", has_load_all);
                setResult(R.layout.writenews, old);
                finish();

            }
        } else {
            if (resultCode == RESULT_OK) {
                loadApps();
            }
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.titleleft:
                finish();
                break;
            // Yes button of the notice dialog; its tag carries the app that was tapped.
            case R.id.yes: {
                CircleUseInfo entity = (CircleUseInfo) v.getTag();
                CheckBox checkBox = (CheckBox) usageDialog.findViewById(R.id.checkbox);
                // The flag is written only when the box is ticked. Otherwise the notice shows
                // again next time, but the link still opens now.
                if (checkBox.isChecked()) {
                    prefsEditor.putBoolean("is_notice_usedesc" + UserInfo.getInstance().user_id + "_" + circleId + "_" + entity.id, true);
                    prefsEditor.commit();
                }
                usageDialog.dismiss();
                String linkUrl = entity.url;
                intent = new Intent(this, mWebview.class);
                // Same link handling as the direct path in the custom grid: a link already
                // starting with ftp or http is kept, and any other gets the http prefix.
                intent.putExtra("url", linkUrl.toLowerCase().startsWith("ftp") || linkUrl.toLowerCase().startsWith("http") ? linkUrl
                        : new StringBuffer().append("http://").append(linkUrl).toString());
                intent.putExtra("model", 4);
                startActivity(intent);
                break;
            }
            // Flips between edit and accomplish by swapping the button text and colour. All four
            // adapters are refreshed because each reads this text to draw its close labels, alpha
            // and new badges.
            case R.id.titleright: {
                String str = getTitleRightText();
                if (getString(R.string.edit).equals(str)) {
                    setTitleRight(getResources().getString(R.string.accomplish), Color.parseColor("#34A0FB"), true, this);
                } else {
                    setTitleRight(getResources().getString(R.string.edit), Color.parseColor("#8092a0"), true, this);
                }
                systemAdapter.notifyDataSetChanged();
                defineAdapter.notifyDataSetChanged();
                thirdAdapter.notifyDataSetChanged();
                offAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // prefs and gson are set before initViews and loadApps, because the click handlers and the
        // response callback use them.
        setContentView(R.layout.activity_circleuse);

        prefs = App.getInstance().getDefaultPrefs();
        prefsEditor = prefs.edit();
        gson = new Gson();

        if (getIntent().hasExtra("can_goto_cir")) {
            canGotoCircle = getIntent().getExtras().getInt("can_goto_cir");
        }
        // The launching intent must carry extras, since getExtras() is dereferenced without a null
        // check. A missing int extra reads as 0, and a missing string as null.
        circlePic = getIntent().getExtras().getString("circle_pic");
        circleId = getIntent().getExtras().getString("circle_id");
        circlePermission = getIntent().getExtras().getInt("circle_permission");
        circleName = getIntent().getExtras().getString("circle_name");
        circleIdLegacy = getIntent().getExtras().getString("circleid");
        openModel = getIntent().getExtras().getInt("model");
        circleType = getIntent().getExtras().getInt("type");
        memberCount = getIntent().getExtras().getString("member_count");
        cardName = getIntent().getExtras().getString("circle_card_name");
        cardAvatar = getIntent().getExtras().getString("circle_card_avatar");
        circleIdAlt = getIntent().getExtras().getString("circleId");
        sendNotice = getIntent().getExtras().getInt("send_notice");
        // initViews must run first, because loadApps' callback notifies adapters that initViews
        // creates.
        initViews();
        loadApps();
    }

    /**
     * Closed apps. Cells are padded to a multiple of four, so the last row is filled with blank
     * cells.
     */
    class OffAdapter extends BaseAdapter implements ListAdapter {

        @Override
        public int getCount() {
            int count = 0;
            if (offApps != null) {
                // Rounds up to the next multiple of four: 5 apps give 5 % 4 = 1, then 5 + 3 = 8
                // cells; 4 apps stay 4, and 0 give 0.
                count = offApps.size() % 4 > 0 ? offApps.size() + (4 - offApps.size() % 4) : offApps.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // No item objects or ids are exposed; the click handlers index offApps directly by
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled, so every branch below sets each child's visibility, and a reused
            // cell never keeps another position's state.
            if (convertView == null) {
                convertView = View.inflate(CircleUseActivity.this, R.layout.item_circleuse_off, null);
            }
            TextView closeTV = (TextView) convertView.findViewById(R.id.item_circleuse_tv_close);
            ImageView iconIV = (ImageView) convertView.findViewById(R.id.item_circleuse_iv_icon);
            ImageView newIV = (ImageView) convertView.findViewById(R.id.item_circleuse_iv_new);
            TextView nameTV = (TextView) convertView.findViewById(R.id.item_circleuse_tv_name);

            // A padding cell hides its icon and close label and clears its name, so it shows as
            // empty space.
            if (position > offApps.size() - 1) {
                nameTV.setText("");

                closeTV.setVisibility(View.INVISIBLE);
                newIV.setVisibility(View.GONE);
                iconIV.setVisibility(View.INVISIBLE);
            } else {
                CircleUseInfo useInfo = offApps.get(position);
                iconIV.setVisibility(View.VISIBLE);
                Glide.with(App.getInstance()).load(useInfo.pic).centerCrop().crossFade().into(iconIV);

                nameTV.setText(useInfo.app_name);
                String str = getTitleRightText();
                // Edit mode shows the full-opacity icon and a new badge when is_new is "1".
                // Accomplish mode dims the icon to half and shows the close label on every closed
                // app.
                if (getString(R.string.edit).equals(str)) {
                    iconIV.setAlpha(1.0f);
                    closeTV.setVisibility(View.INVISIBLE);
                    if (useInfo.is_new.equals("1")) {
                        newIV.setVisibility(View.VISIBLE);
                    } else {
                        newIV.setVisibility(View.GONE);
                    }
                } else {
                    iconIV.setAlpha(0.5f);
                    closeTV.setVisibility(View.VISIBLE);
                    newIV.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

    }

    /**
     * Custom apps, with up to four cell kinds: a normal app, an app under review, the manager's
     * upload cell, and blank padding.
     */
    class DefineAdapter extends BaseAdapter implements ListAdapter {

        private static final int TYPE_NORMAL = 0;
        private static final int TYPE_ADD = 1;
        private static final int TYPE_AUDIT = 2;
        private static final int TYPE_EMPTY = 3;

        @Override
        public int getCount() {
            int count = 0;
            if (defineApps != null) {
                if ("1".equals(isManager)) {
                    // Managers count one extra cell for upload before rounding up to a multiple of
                    // four. Example: 3 apps give 3 + 1 = 4 cells with no padding, and 4 apps give
                    // 5, rounded to 8.
                    count = (defineApps.size() + 1) % 4 > 0 ? defineApps.size() + 1 + (4 - (defineApps.size() + 1) % 4)
                            :  defineApps.size() + 1;
                } else {
                    count = defineApps.size() % 4 > 0 ? defineApps.size() + (4 - defineApps.size() % 4) : defineApps.size();
                }
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // The conditions match the custom grid's click handler, so the cell a tap resolves to
            // always matches what was drawn.
            if (("1".equals(isManager) && position > defineApps.size()) || (!"1".equals(isManager) && position > defineApps.size() - 1)) {
                return TYPE_EMPTY;
            }
            //管理员添加按钮
            if ("1".equals(isManager) && position == defineApps.size()) {
                return TYPE_ADD;
            }

            // Any state other than 1 is drawn as under review, matching the click handler that
            // opens the read-only details screen.
            CircleUseInfo useInfo = defineApps.get(position);
            if (useInfo.state != 1) {
                return TYPE_AUDIT;
            } else {
                return TYPE_NORMAL;
            }

        }

        @Override
        public int getViewTypeCount() {
            // Returning four types makes the grid recycle a view only into a cell of the same
            // type, so the two different layouts below never get mixed up.
            return 4;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Normal, upload and padding cells share one layout, and only cells under review
                // use the audit layout.
                if (getItemViewType(position) == TYPE_NORMAL || getItemViewType(position) == TYPE_ADD
                        || getItemViewType(position) == TYPE_EMPTY) {
                    convertView = View.inflate(CircleUseActivity.this, R.layout.item_circleuse_define, null);
                } else {
                    //审核中
                    convertView = View.inflate(CircleUseActivity.this, R.layout.item_circleuse_define_audit, null);
                }

            }
            TextView closeTV = (TextView) convertView.findViewById(R.id.item_circleuse_tv_close);
            ImageView iconIV = (ImageView) convertView.findViewById(R.id.item_circleuse_iv_icon);
            ImageView newIV = (ImageView) convertView.findViewById(R.id.item_circleuse_iv_new);
            TextView nameTV = (TextView) convertView.findViewById(R.id.item_circleuse_tv_name);
            //管理员“＋”
            if (getItemViewType(position) == TYPE_ADD) {
                iconIV.setVisibility(View.VISIBLE);
                iconIV.setImageResource(R.drawable.define_icon);
                nameTV.setText(getString(R.string.custom));
                // Text colour is set in both the upload and app branches, because they share a
                // layout and a recycled view may carry the other's colour.
                nameTV.setTextColor(Color.parseColor("#8092a0"));
                newIV.setVisibility(View.GONE);
                closeTV.setVisibility(View.INVISIBLE);

            } else if (getItemViewType(position) == TYPE_NORMAL || getItemViewType(position) == TYPE_AUDIT) {
                CircleUseInfo useInfo = defineApps.get(position);
                iconIV.setVisibility(View.VISIBLE);
                Glide.with(App.getInstance()).load(useInfo.pic).centerCrop().crossFade().into(iconIV);
                nameTV.setText(useInfo.app_name);
                nameTV.setTextColor(Color.parseColor("#000000"));
                String str = getTitleRightText();
                if (getString(R.string.edit).equals(str)) {
                    iconIV.setAlpha(1.0f);
                    closeTV.setVisibility(View.INVISIBLE);
                    if (useInfo.is_new.equals("1")) {
                        newIV.setVisibility(View.VISIBLE);
                    } else {
                        newIV.setVisibility(View.GONE);
                    }
                } else {
                    // Apps whose id contains "-" never show a close label, which matches the click
                    // handler ignoring them.
                    if (useInfo.id.contains("-")) {
                        closeTV.setVisibility(View.INVISIBLE);
                    } else {
                        closeTV.setVisibility(View.VISIBLE);
                    }
                    iconIV.setAlpha(0.5f);
                    newIV.setVisibility(View.GONE);
                }
            } else if (getItemViewType(position) == TYPE_EMPTY) {
                // Padding cells blank their name and hide every image.
                nameTV.setText("");


                closeTV.setVisibility(View.INVISIBLE);
                newIV.setVisibility(View.GONE);
                iconIV.setVisibility(View.INVISIBLE);

            }

            return convertView;
        }

    }

    /**
     * Third-party apps, padded and drawn like the system grid. Here only ids containing "-" hide
     * the close label in accomplish mode.
     */
    class ThirdAdapter extends BaseAdapter implements ListAdapter {

        @Override
        public int getCount() {
            int count = 0;
            if (thirdApps != null) {
                // Same round-up as the other grids: 6 apps give 6 % 4 = 2, then 6 + 2 = 8 cells.
                count = thirdApps.size() % 4 > 0 ? thirdApps.size() + (4 - thirdApps.size() % 4) : thirdApps.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(CircleUseActivity.this, R.layout.item_circleuse_on, null);
            }
            TextView closeTV = (TextView) convertView.findViewById(R.id.item_circleuse_tv_close);
            ImageView iconIV = (ImageView) convertView.findViewById(R.id.item_circleuse_iv_icon);
            ImageView newIV = (ImageView) convertView.findViewById(R.id.item_circleuse_iv_new);
            TextView nameTV = (TextView) convertView.findViewById(R.id.item_circleuse_tv_name);

            // Positions past the last app are padding cells and are cleared.
            if (position > thirdApps.size() - 1) {
                nameTV.setText("");

                closeTV.setVisibility(View.INVISIBLE);
                newIV.setVisibility(View.GONE);
                iconIV.setVisibility(View.INVISIBLE);

            } else {
                CircleUseInfo useInfo = thirdApps.get(position);

                iconIV.setVisibility(View.VISIBLE);
                Glide.with(App.getInstance()).load(useInfo.pic).centerCrop().crossFade().into(iconIV);
                nameTV.setText(useInfo.app_name);

                String str = getTitleRightText();
                if (getString(R.string.edit).equals(str)) {
                    iconIV.setAlpha(1.0f);
                    closeTV.setVisibility(View.INVISIBLE);
                    if (useInfo.is_new.equals("1")) {
                        newIV.setVisibility(View.VISIBLE);
                    } else {
                        newIV.setVisibility(View.GONE);
                    }
                } else {
                    // In accomplish mode the close label marks which apps can be switched; ids
                    // containing "-" never get it.
                    if (useInfo.id.contains("-")) {
                        closeTV.setVisibility(View.INVISIBLE);
                    } else {
                        closeTV.setVisibility(View.VISIBLE);
                    }
                    iconIV.setAlpha(0.5f);
                    newIV.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

    }

    /**
     * System apps, padded to full rows of four. Ids 1, 2, 3 and 6, which the click handler opens
     * directly, and ids containing "-" never show a close label.
     */
    class SystemAdapter extends BaseAdapter implements ListAdapter {

        @Override
        public int getCount() {
            int count = 0;
            if (systemApps != null) {
                // For example, 2 apps give 2 % 4 = 2, then 2 + 2 = 4 cells, two of which are
                // blank.
                count = systemApps.size() % 4 > 0 ? systemApps.size() + (4 - systemApps.size() % 4) : systemApps.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(CircleUseActivity.this, R.layout.item_circleuse_on, null);
            }
            TextView closeTV = (TextView) convertView.findViewById(R.id.item_circleuse_tv_close);
            ImageView iconIV = (ImageView) convertView.findViewById(R.id.item_circleuse_iv_icon);
            ImageView newIV = (ImageView) convertView.findViewById(R.id.item_circleuse_iv_new);
            TextView nameTV = (TextView) convertView.findViewById(R.id.item_circleuse_tv_name);

            // Padding cells hide their icon and close label and clear any recycled name.
            if (position > systemApps.size() - 1) {
                nameTV.setText("");
                closeTV.setVisibility(View.INVISIBLE);
                newIV.setVisibility(View.GONE);
                iconIV.setVisibility(View.INVISIBLE);
            } else {
                CircleUseInfo useInfo = systemApps.get(position);
                iconIV.setVisibility(View.VISIBLE);

                Glide.with(App.getInstance()).load(useInfo.pic).centerCrop().crossFade().into(iconIV);
                nameTV.setText(useInfo.app_name);
                String str = getTitleRightText();
                if (getString(R.string.edit).equals(str)) {
                    iconIV.setAlpha(1.0f);
                    closeTV.setVisibility(View.INVISIBLE);
                    if (useInfo.is_new.equals("1")) {
                        newIV.setVisibility(View.VISIBLE);
                    } else {
                        newIV.setVisibility(View.GONE);
                    }
                } else {
                    // The close label is hidden for ids 1, 2, 3 and 6 and for ids containing "-".
                    // Every other system app shows it in accomplish mode.
                    if (useInfo.id.equals("1") || useInfo.id.equals("2") || useInfo.id.equals("3") || useInfo.id.equals("6") || useInfo.id.contains("-")) {
                        closeTV.setVisibility(View.INVISIBLE);
                    } else {
                        closeTV.setVisibility(View.VISIBLE);
                    }
                    iconIV.setAlpha(0.5f);
                    newIV.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

    }

}
