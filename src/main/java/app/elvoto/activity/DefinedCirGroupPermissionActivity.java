/*
 * Shows and edits the permissions of a circle group, where the limits come from a chosen system
 * template. On create it posts GroupPermissionLoader on the selector view and requests the
 * template list from GetCircleSystemTemplate. Picking a menu row parses the JSON array stored in
 * that row's tag into the shared permissions map. bindPermissions then rebuilds eleven rows,
 * editable only for template 0 and a root manager. The confirmation dialog's listener receives the
 * user's choice; submitLimits posts all values with type 1, and setTemplate posts the chosen
 * template id.
 */
package app.elvoto.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.TextMenuAdapter2;
import lww.wecircle.datamodel.PermissonModel;
import lww.wecircle.datamodel.TextMenuMode;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.view.PermissionItem;
import lww.wecircle.view.YesOrNoDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefinedCirGroupPermissionActivity extends BaseActivity implements View.OnClickListener {

    private PermissionItem seeBrother;
    private PermissionItem seeSystem;
    private PermissionItem createChild;
    private PermissionItem relateTo;
    private PermissionItem relateFrom;
    private PermissionItem canTransfer;
    private PermissionItem autoIn;
    private PermissionItem autoQuit;
    private PermissionItem memberLimit;
    private PermissionItem allowIn;
    private PermissionItem sendNews;

    private LinearLayout defineLayout;
    /**
     * The same map instance is cleared and refilled by applyTemplate, then passed to
     * bindPermissions.
     */
    private Map<String, PermissonModel> permissions;
    String circleId;
    /**
     * Read from the "is_root_manager" extra; a missing key gives 0. Only 1 enables the confirm
     * button, the template selector and row editing.
     */
    private int isRootManager;
    private YesOrNoDialog confirmDialog;

    TextView templateSelector;
    /**
     * This list instance is handed to templateAdapter at creation.
     */
    List<TextMenuMode> templates;
    TextMenuAdapter2 templateAdapter;
    /**
     * Holds "-1" until a template is applied, then the applied TextMenuMode's id.
     */
    String selectedTemplateId = "-1";


    private String getModelName(PermissonModel model) {
        return model != null ? model.name : "";
    }


    /**
     * Unlike the child-circle screen, the result intent carries no extras.
     */
    void finishWithResult(int code) {
        Intent intent = new Intent();
        setResult(code, intent);
        finish();
    }

    private int getModelVal(PermissonModel model) {
        return model != null ? model.getVal() : 0;
    }

    /**
     * mod is fixed at 1 because this screen decides editability from tempId and isRootManager in
     * bindPermissions, not from a per-limit flag.
     */
    private PermissonModel parsePermission(JSONObject obj) throws JSONException {
        PermissonModel permissonModel = new PermissonModel(obj.getString("id"),
                obj.getString("name"), obj.getInt("val"), 1);
        return permissonModel;

    }

    private void initView() {

        setTitleTextWithLimit(getString(R.string.cirgroup_perm), 9);
        setTitleLeftIcon(R.drawable.title_back, true, this);
        circleId = getIntent().getExtras().getString("circleId");
        isRootManager = getIntent().getExtras().getInt("is_root_manager");


        setTitleRight(0, R.string.accomplish, isRootManager == 1, this);
        defineLayout = (LinearLayout) findViewById(R.id.define_ll);

        templateSelector = (TextView) findViewById(R.id.sel_standard);
        // For a non-root user the selector gets no click listener, and its compound drawables are
        // cleared, leaving a plain label.
        if (isRootManager == 1) {
            templateSelector.setOnClickListener(this);
        } else {
            templateSelector.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        templates = new ArrayList<>();
        permissions = new HashMap<>();
        templateAdapter = new TextMenuAdapter2(this, templates, this);
        // The posted loader runs later on the UI thread's message queue, so the template request
        // below is sent before it runs.
        templateSelector.post(new GroupPermissionLoader(this));
        loadTemplate();

        confirmDialog = new YesOrNoDialog(this, getString(R.string.update_cirgroup_permission_notice), getString(R.string.input_confirm_info), new GroupPermissionConfirmListener(this));
        confirmDialog.getInputEdit().setVisibility(View.GONE);
    }

    /**
     * There is no null guard, so this must only run after bindPermissions has created the rows;
     * before that, getValue on a null row throws.
     */
    void submitLimits(String circleId) {
        StringBuffer sbUrl = new StringBuffer(App.baseUrl).append("/Api/Circles/UpdateCircleLimits");
        showLoading(true, R.string.connecting);
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("circle_id", circleId));
        // Type 1 marks a group update; the same endpoint takes type 2 from the child-circle
        // screen.
        nvps.add(new BasicNameValuePair("type", "1"));
        nvps.add(new BasicNameValuePair("see_system", seeSystem.getValue()));
        nvps.add(new BasicNameValuePair("see_brother", seeBrother.getValue()));
        nvps.add(new BasicNameValuePair("create_child", createChild.getValue()));
        nvps.add(new BasicNameValuePair("can_transfer", canTransfer.getValue()));
        nvps.add(new BasicNameValuePair("relate_to", relateTo.getValue()));
        nvps.add(new BasicNameValuePair("relate_from", relateFrom.getValue()));
        nvps.add(new BasicNameValuePair("auto_in", autoIn.getValue()));
        nvps.add(new BasicNameValuePair("auto_quit", autoQuit.getValue()));
        nvps.add(new BasicNameValuePair("member_limit", memberLimit.getValue()));
        nvps.add(new BasicNameValuePair("allow_in", allowIn.getValue()));
        nvps.add(new BasicNameValuePair("send_news", sendNews.getValue()));
        HttpRequester http = new HttpRequester(this, nvps, true, true, new GroupPermissionResetCallback(this), null);
        http.send(sbUrl.toString());
    }

    /**
     * Posts only the circle and template ids; the individual limit values are not sent by this
     * call.
     */
    void setTemplate(String circleId, String tempId) {
        StringBuffer sbUrl = new StringBuffer(App.baseUrl).append("/Api/Circles/SetCircleSystemTemplate");
        showLoading(true, R.string.connecting);
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("circle_id", circleId));
        nvps.add(new BasicNameValuePair("temp_id", tempId));
        HttpRequester http = new HttpRequester(this, nvps, true, true, new GroupPermissionSaveCallback(this), null);
        http.send(sbUrl.toString());
    }

    /**
     * Reads the circleId field, which initView sets from the extras before calling this.
     */
    private void loadTemplate() {
        StringBuffer sbUrl = new StringBuffer(App.baseUrl).append("/Api/Circles/GetCircleSystemTemplate");
        showLoading(true, R.string.connecting);
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("circle_id", circleId));
        HttpRequester http = new HttpRequester(this, nvps, true, true, new GroupMenuLoadCallback(this), null);
        http.send(sbUrl.toString());
    }


    @Override
    protected void releaseResources() {
        removeActivity(DefinedCirGroupPermissionActivity.this);

    }


    /**
     * tempId only decides editability. With tempId 0 and isRootManager 1 all eleven rows are
     * enabled; with tempId 3, every row is disabled even for a root manager. Missing keys give
     * blank rows with value 0.
     */
    protected void bindPermissions(int tempId, Map<String, PermissonModel> permissions) {
        seeBrother = new PermissionItem(this, getModelName(permissions.get("see_brother")),
                getModelVal(permissions.get("see_brother")));
        seeSystem = new PermissionItem(this, getModelName(permissions.get("see_system")),
                getModelVal(permissions.get("see_system")));
        createChild = new PermissionItem(this, getModelName(permissions.get("create_child")),
                getModelVal(permissions.get("create_child")));
        relateTo = new PermissionItem(this, getModelName(permissions.get("relate_to")),
                getModelVal(permissions.get("relate_to")));
        relateFrom = new PermissionItem(this, getModelName(permissions.get("relate_from")),
                getModelVal(permissions.get("relate_from")));
        canTransfer = new PermissionItem(this, getModelName(permissions.get("can_transfer")),
                getModelVal(permissions.get("can_transfer")));
        autoIn = new PermissionItem(this, getModelName(permissions.get("auto_in")),
                getModelVal(permissions.get("auto_in")));
        autoQuit = new PermissionItem(this, getModelName(permissions.get("auto_quit")),
                getModelVal(permissions.get("auto_quit")));
        memberLimit = new PermissionItem(this, getModelName(permissions.get("member_limit")),
                getModelVal(permissions.get("member_limit")));
        allowIn = new PermissionItem(this, getModelName(permissions.get("allow_in")),
                getModelVal(permissions.get("allow_in")));
        sendNews = new PermissionItem(this, getModelName(permissions.get("send_news")),
                getModelVal(permissions.get("send_news")));

        // Clearing first keeps a re-applied template from adding a second set of rows.
        defineLayout.removeAllViews();
        defineLayout.addView(seeBrother.getView());
        defineLayout.addView(seeSystem.getView());
        defineLayout.addView(createChild.getView());
        defineLayout.addView(relateTo.getView());
        defineLayout.addView(relateFrom.getView());
        defineLayout.addView(canTransfer.getView());
        defineLayout.addView(autoIn.getView());
        defineLayout.addView(autoQuit.getView());
        defineLayout.addView(memberLimit.getView());
        defineLayout.addView(allowIn.getView());
        defineLayout.addView(sendNews.getView());

        seeBrother.setEnabledState(tempId == 0 && isRootManager == 1);
        seeSystem.setEnabledState(tempId == 0 && isRootManager == 1);
        createChild.setEnabledState(tempId == 0 && isRootManager == 1);
        relateTo.setEnabledState(tempId == 0 && isRootManager == 1);
        relateFrom.setEnabledState(tempId == 0 && isRootManager == 1);
        canTransfer.setEnabledState(tempId == 0 && isRootManager == 1);
        autoIn.setEnabledState(tempId == 0 && isRootManager == 1);
        autoQuit.setEnabledState(tempId == 0 && isRootManager == 1);
        memberLimit.setEnabledState(tempId == 0 && isRootManager == 1);
        allowIn.setEnabledState(tempId == 0 && isRootManager == 1);
        sendNews.setEnabledState(tempId == 0 && isRootManager == 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The template menu is dismissed on back so it does not stay attached to a finishing
        // activity.
        if (menuDialog != null) {
            if (menuDialog.isShowing())
                menuDialog.dismiss();
        }
        finishWithResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleleft:
                finishWithResult(RESULT_CANCELED);
                break;
            case R.id.sel_standard:
                // Does nothing while menuDialog is null; otherwise it toggles the menu.
                if (menuDialog != null) {
                    if (menuDialog.isShowing())
                        menuDialog.dismiss();
                    else
                        menuDialog.show();
                }
                break;
            case R.id.name:
                // The tag must be a non-null TextMenuMode set on the menu row; menuDialog is
                // dereferenced below without a null check, so this branch relies on the row living
                // inside that dialog.
                TextMenuMode selected = (TextMenuMode) v.getTag();
                applyTemplate(selected);
                if (menuDialog.isShowing())
                    menuDialog.dismiss();
                break;
            case R.id.titleright:
                confirmDialog.show();
            default:
                break;
        }

    }

    /**
     * The tag must be a JSON array string whose objects have id, name and val; each id becomes a
     * map key such as "auto_in". For example, id "0" with tag [{"id":"auto_in","name":"Auto
     * join","val":1}] gives an editable autoIn row set to 1 and ten blank rows. On JSONException
     * the map is left cleared or partly filled, while selectedTemplateId and the label are already
     * changed and the rows are left as they were. A non-numeric id throws NumberFormatException,
     * which is not caught.
     */
    void applyTemplate(TextMenuMode selected) {
        selectedTemplateId = selected.id;
        templateSelector.setText(selected.name);
        try {
            permissions.clear();
            JSONArray permissionArray = new JSONArray((String) selected.getTag());
            for (int i = 0; i < permissionArray.length(); i++) {
                PermissonModel permissionModel = parsePermission(permissionArray.getJSONObject(i));
                permissions.put(permissionModel.id, permissionModel);
            }
            bindPermissions(Integer.parseInt(selected.id), permissions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every use except the menu-row branch checks this for null first.
     */
    Dialog menuDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen uses the same layout as the child-circle screen, which provides define_ll
        // and sel_standard.
        setContentView(R.layout.definecirgroup);
        initView();
        hideActionButton();
    }


}
