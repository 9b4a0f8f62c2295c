/*
 * Edits a name with a length limit chosen by the "mode" extra: 10 characters for mode 1 and 20 for
 * any other mode. The caller's "name" is inserted after NameInputWatcher is attached, so the
 * watcher also sees the starting text. Every exit returns "mode" together with "content". Confirm
 * returns RESULT_OK with the trimmed new text; the back arrow and the back key return
 * RESULT_CANCELED with the original name.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.utils.UiTools;

public class UserInfoUpdateNameActivity extends BaseActivity implements View.OnClickListener {
    ImageView cancelinput;
    TextView leftnumtv;
    private String name;
    private EditText name_ed;
    int type = 1;
    /**
     * Counts shown in the remaining-characters label. They match the LengthFilter limits of 10 and
     * 20 set in initViews.
     */
    int name_len = 10;
    int longname_len = 20;
    private TextWatcher textWatcher = new NameInputWatcher(this);
    private Handler handler = new NameUpdateHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo_updatename);
        initViews();
        hideActionButton();
    }

    private void initViews() {
        this.name = getIntent().getExtras().getString("name");
        String title = getIntent().getExtras().getString("title");
        // getInt returns 0 when "mode" is missing, which selects the 20-character branch.
        this.type = getIntent().getExtras().getInt("mode");
        setTitleTextWithLimit(title, 9);
        setTitleLeftIcon(R.drawable.title_back, true, this);
        setTitleRightIcon(R.drawable.confirm_s, true, this);
        this.cancelinput = (ImageView) findViewById(R.id.cancle_input);
        this.cancelinput.setOnClickListener(this);
        this.name_ed = (EditText) findViewById(R.id.new_name);
        this.leftnumtv = (TextView) findViewById(R.id.leftnum);
        if (this.type == 1) {
            this.name_ed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            this.leftnumtv.setText(String.format(getString(R.string.can_input_num), new Object[]{Integer.valueOf(this.name_len)}));
        } else {
            this.name_ed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            this.leftnumtv.setText(String.format(getString(R.string.can_input_num), new Object[]{Integer.valueOf(this.longname_len)}));
        }
        this.name_ed.addTextChangedListener(this.textWatcher);
        // The watcher was added on the line above, so this insert into the empty field notifies
        // it.
        this.name_ed.getText().insert(this.name_ed.getSelectionStart(), this.name);
    }

    @Override
    protected void releaseResources() {
        removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("mode", this.type);
        intent.putExtra("content", this.name);
        setResult(RESULT_CANCELED, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.titleleft:
                UiTools.hideKeyboard(this, this.name_ed);
                intent = new Intent();
                intent.putExtra("mode", this.type);
                intent.putExtra("content", this.name);
                setResult(RESULT_CANCELED, intent);
                finish();
                return;
            case R.id.titleright:
                // The text is trimmed, so "  Ann " is returned as "Ann". An empty result is still
                // returned with RESULT_OK.
                String content = this.name_ed.getText().toString().trim();
                UiTools.hideKeyboard(this, this.name_ed);
                intent = new Intent();
                intent.putExtra("mode", this.type);
                intent.putExtra("content", content);
                setResult(RESULT_OK, intent);
                finish();
                return;
            case R.id.cancle_input:
                // Clears only the field; the original name is still returned on cancel.
                this.name_ed.setText("");
                return;
            default:
                return;
        }
    }
}
