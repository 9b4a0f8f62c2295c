/*
 * Lets the user choose a sex and returns it as a code: "1" for man, "2" for woman, and "0" when
 * the caller passed an empty value. initViews maps the incoming display label to that code, and
 * updateSexIcons shows the check icon that matches the current code. Confirm returns RESULT_OK
 * with the code. The back arrow and the back key return result 221 with an empty "sex".
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lww.wecircle.R;

public class UserInfoUpdateSexActivity extends BaseActivity implements View.OnClickListener {
    private TextView femaleView;
    private TextView manView;
    private String sex = "";

    private void initViews() {
        // A label equal to R.string.man becomes "1", one equal to R.string.femail becomes "2", and
        // "" becomes "0". Any other string is kept unchanged and shows no icon.
        this.sex = getIntent().getExtras().getString("sex");
        if (getString(R.string.man).equals(this.sex)) {
            this.sex = "1";
        }
        if (getString(R.string.femail).equals(this.sex)) {
            this.sex = "2";
        }
        if ("".equals(this.sex)) {
            this.sex = "0";
        }
        setTitleTextWithLimit(getString(R.string.sex_tag), 9);
        setTitleLeftIcon(R.drawable.title_back, true, this);
        setTitleRightIcon(R.drawable.confirm_s, true, this);
        this.manView = (TextView) findViewById(R.id.updatesex_man);
        this.femaleView = (TextView) findViewById(R.id.updatesex_femal);
        this.manView.setOnClickListener(this);
        this.femaleView.setOnClickListener(this);
        // A null code, from a missing extra, is drawn as "" so both icons are hidden, while sex
        // itself stays null.
        updateSexIcons(this.sex != null ? this.sex : "");
    }

    /**
     * Shows the man check only for "1" and the woman check only for "2"; "0" or any other value
     * hides both.
     */
    private void updateSexIcons(String sex) {
        boolean isFemale;
        boolean showFemale = true;
        ((ImageView) findViewById(R.id.select_iv_m)).setVisibility(sex.equals("1") ? View.VISIBLE : View.GONE);
        ImageView imageView = (ImageView) findViewById(R.id.select_iv_f);
        if (sex.equals("2")) {
            isFemale = true;
        } else {
            isFemale = false;
        }
        if (!isFemale) {
            showFemale = false;
        }
        imageView.setVisibility(showFemale ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo_updatesex);
        initViews();
        hideActionButton();
    }

    @Override
    protected void releaseResources() {
        removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("sex", "");
        setResult(221, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titleleft:
                Intent intent = new Intent();
                intent.putExtra("sex", "");
                setResult(221, intent);
                finish();
                return;
            case R.id.titleright:
                intent = new Intent();
                // Returns the code, not the label; for example, "2" after the woman row was
                // tapped.
                intent.putExtra("sex", this.sex);
                setResult(RESULT_OK, intent);
                finish();
                return;
            case R.id.updatesex_man:
                this.sex = "1";
                updateSexIcons(this.sex);
                return;
            case R.id.updatesex_femal:
                this.sex = "2";
                updateSexIcons(this.sex);
                return;
            default:
                return;
        }
    }
}
