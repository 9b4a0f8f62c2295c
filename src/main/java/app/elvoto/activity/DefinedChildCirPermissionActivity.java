/*
 * Shows and edits the eleven permission limits of one child circle. On create it sends the circle
 * id to CircleLimits, and bindPermissions turns a map of PermissonModel entries into
 * PermissionItem rows. Each row is editable only when its entry's mod is 1. The confirm button
 * opens a yes/no dialog whose listener receives the user's choice. submitLimits posts every row's
 * current value with type 2, and finishWithResult hands send_news and can_see back to the caller
 * once rows exist.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.PermissonModel;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.view.PermissionItem;
import lww.wecircle.view.YesOrNoDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DefinedChildCirPermissionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows stay null until bindPermissions runs; submitLimits and finishWithResult treat a null
     * sendNews as "limits not loaded yet".
     */
    private PermissionItem seeBrother;
    private PermissionItem seeSystem;
    private PermissionItem createChild;
    private PermissionItem relateTo;
    private PermissionItem relateFrom;
    private PermissionItem canTransfer;
    private PermissionItem sendNews;
    private PermissionItem autoQuit;
    private PermissionItem canSee;
    private PermissionItem allowIn;
    private PermissionItem autoIn;

    private LinearLayout defineLayout;
    String circleId;
    /**
     * Created empty in initView before the load request goes out; bindPermissions works from the
     * map passed to it, not from this field.
     */
    Map<String, PermissonModel> permissions;
    /**
     * Overwritten in initView from the "can_modify" extra; Bundle.getInt gives 0 for a missing
     * key, so only an explicit 1 shows the confirm button.
     */
    private int canModify = 2;

    private YesOrNoDialog confirmDialog;

    /**
     * A missing key yields an empty label, so the row is still created and shown, just unnamed.
     */
    private String getModelName(PermissonModel model) {
        return model != null ? model.name : "";
    }


    /**
     * Returns the current send_news and can_see values to the caller. These rows are created only
     * in bindPermissions, so before the load finishes no values are returned; their values must be
     * integer strings or parseInt throws.
     */
    void finishWithResult(int code) {
        if (sendNews == null) {
            setResult(code);
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("send_news", Integer.parseInt(sendNews.getValue()));
        intent.putExtra("can_see", Integer.parseInt(canSee.getValue()));
        setResult(code, intent);
        finish();
    }

    /**
     * A missing key gives value 0 for the row.
     */
    private int getModelVal(PermissonModel model) {
        return model != null ? model.getVal() : 0;
    }

    /**
     * getString and getInt throw JSONException if "id", "name", "val" or "mod" is absent or can't
     * be converted; mod is read from the JSON here.
     */
    PermissonModel parsePermission(JSONObject obj) throws JSONException {
        PermissonModel permissonModel = new PermissonModel(obj.getString("id"), obj.getString("name"), obj.getInt("val"), obj.getInt("mod"));
        return permissonModel;
    }

    private void initView() {

        setTitleTextWithLimit(getString(R.string.cirgroup_child_the_permission), 9);
        setTitleLeftIcon(R.drawable.title_back, true, this);
        // getExtras() is null when the intent carries no extras, so the launcher must always pass
        // a bundle; circleId is kept for the later submitLimits call.
        circleId = getIntent().getExtras().getString("circleId");
        canModify = getIntent().getExtras().getInt("can_modify");


        // The right title button (accomplish) is visible only when the caller passed can_modify 1.
        setTitleRight(0, R.string.accomplish, canModify == 1, this);
        defineLayout = (LinearLayout) findViewById(R.id.define_ll);
        findViewById(R.id.sel_standard).setOnClickListener(this);
        // The template selector is hidden on this screen; if it were clicked, onClick would only
        // cancel.
        findViewById(R.id.sel_standard).setVisibility(View.GONE);


        permissions = new HashMap<>();
        loadLimits(circleId);
        confirmDialog = new YesOrNoDialog(this, getString(R.string.update_cir_permission_notice), getString(R.string.input_confirm_info), new PermissionConfirmListener(this));
        // The input box is hidden so the dialog acts as a plain yes/no confirmation.
        confirmDialog.getInputEdit().setVisibility(View.GONE);


    }

    void submitLimits(String circleId) {
        // Before bindPermissions has run, every row is null, so nothing is sent and no loading
        // indicator is shown.
        if (sendNews == null) {
            return;
        }
        StringBuffer sbUrl = new StringBuffer(App.baseUrl).append("/Api/Circles/UpdateCircleLimits");
        showLoading(true, R.string.connecting);
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("circle_id", circleId));
        // Type 2 marks this as a child-circle update; the group screen posts the same endpoint
        // with type 1.
        nvps.add(new BasicNameValuePair("type", "2"));
        // Each value is the row's current string from getValue, so edits made in the rows are what
        // gets sent.
        nvps.add(new BasicNameValuePair("see_system", seeSystem.getValue()));
        nvps.add(new BasicNameValuePair("see_brother", seeBrother.getValue()));
        nvps.add(new BasicNameValuePair("create_child", createChild.getValue()));
        nvps.add(new BasicNameValuePair("can_transfer", canTransfer.getValue()));
        nvps.add(new BasicNameValuePair("relate_to", relateTo.getValue()));
        nvps.add(new BasicNameValuePair("relate_from", relateFrom.getValue()));
        nvps.add(new BasicNameValuePair("can_see", canSee.getValue()));
        nvps.add(new BasicNameValuePair("send_news", sendNews.getValue()));
        nvps.add(new BasicNameValuePair("auto_quit", autoQuit.getValue()));
        nvps.add(new BasicNameValuePair("allow_in", allowIn.getValue()));
        nvps.add(new BasicNameValuePair("auto_in", autoIn.getValue()));
        HttpRequester http = new HttpRequester(this, nvps, true, true, new ChildPermissionSaveCallback(this), null);
        http.send(sbUrl.toString());
    }

    /**
     * A missing key defaults to 2, which fails the == 1 test in bindPermissions, so that row is
     * disabled.
     */
    private int getModelMod(PermissonModel model) {
        return model != null ? model.getMod() : 2;
    }

    private void loadLimits(String circleId) {
        StringBuffer sbUrl = new StringBuffer(App.baseUrl).append("/Api/Circles/CircleLimits");
        showLoading(true, R.string.connecting);
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("circle_id", circleId));
        HttpRequester http = new HttpRequester(this, nvps, true, true, new ChildPermissionLoadCallback(this), null);
        http.send(sbUrl.toString());
    }


    @Override
    protected void releaseResources() {
        removeActivity(DefinedChildCirPermissionActivity.this);

    }


    /**
     * Each missing key produces a blank, value-0, disabled row. For example, a map holding only
     * can_see with name "Visible", val 1, mod 1 gives an enabled "Visible" row set to 1, and ten
     * blank disabled rows.
     */
    protected void bindPermissions(Map<String, PermissonModel> permissions) {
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
        canSee = new PermissionItem(this, getModelName(permissions.get("can_see")),
                getModelVal(permissions.get("can_see")));
        autoQuit = new PermissionItem(this, getModelName(permissions.get("auto_quit")),
                getModelVal(permissions.get("auto_quit")));
        sendNews = new PermissionItem(this, getModelName(permissions.get("send_news")),
                getModelVal(permissions.get("send_news")));

        allowIn = new PermissionItem(this, getModelName(permissions.get("allow_in")),
                getModelVal(permissions.get("allow_in")));
        autoIn = new PermissionItem(this, getModelName(permissions.get("auto_in")),
                getModelVal(permissions.get("auto_in")));

        // Clearing first means a repeated bind replaces the rows instead of stacking a second set
        // under the first.
        defineLayout.removeAllViews();
        defineLayout.addView(seeBrother.getView());
        defineLayout.addView(seeSystem.getView());
        defineLayout.addView(createChild.getView());
        defineLayout.addView(relateTo.getView());
        defineLayout.addView(relateFrom.getView());
        defineLayout.addView(canTransfer.getView());
        defineLayout.addView(canSee.getView());
        defineLayout.addView(autoQuit.getView());
        defineLayout.addView(sendNews.getView());
        defineLayout.addView(allowIn.getView());
        defineLayout.addView(autoIn.getView());

        // Editability comes per limit from the server's mod flag, not from canModify.
        seeBrother.setEnabledState(getModelMod(permissions.get("see_brother")) == 1);
        seeSystem.setEnabledState(getModelMod(permissions.get("see_system")) == 1);
        createChild.setEnabledState(getModelMod(permissions.get("create_child")) == 1);
        relateTo.setEnabledState(getModelMod(permissions.get("relate_to")) == 1);
        relateFrom.setEnabledState(getModelMod(permissions.get("relate_from")) == 1);
        canTransfer.setEnabledState(getModelMod(permissions.get("can_transfer")) == 1);
        canSee.setEnabledState(getModelMod(permissions.get("can_see")) == 1);
        autoQuit.setEnabledState(getModelMod(permissions.get("auto_quit")) == 1);
        sendNews.setEnabledState(getModelMod(permissions.get("send_news")) == 1);
        allowIn.setEnabledState(getModelMod(permissions.get("allow_in")) == 1);
        autoIn.setEnabledState(getModelMod(permissions.get("auto_in")) == 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The result is set before the default back handling, so the caller still receives the
        // current send_news and can_see values.
        finishWithResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both back and the hidden selector cancel; the right title button only opens the
            // confirmation dialog and sends nothing by itself.
            case R.id.titleleft:
                finishWithResult(RESULT_CANCELED);
                break;
            case R.id.sel_standard:
                finishWithResult(RESULT_CANCELED);
                break;
            case R.id.titleright:
                confirmDialog.show();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.definecirgroup);
        // setContentView must come first, because initView looks up define_ll and sel_standard in
        // this layout.
        initView();
        hideActionButton();
    }


}
