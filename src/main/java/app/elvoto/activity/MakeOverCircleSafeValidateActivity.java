/*
 * Runs the SMS check for handing a circle over. On creation it reads circleId and user_id from the
 * intent extras, requests an SMS code at once, and starts a repeating timer. The resend button is
 * disabled while the countdown hint shows. The next button posts the typed code with both ids to
 * the confirm endpoint. Replies go to the callback objects built here, with mHandler passed to
 * every request, and the timer is cancelled when the screen is destroyed.
 */
package app.elvoto.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 圈主转让-安全验证 过程
 */
public class MakeOverCircleSafeValidateActivity extends BaseActivity implements View.OnClickListener {
    private String userId;
    /**
     * m_t and timerTask are always replaced or cleared as a pair, by startTimer and cancelTimer.
     */
    private Timer m_t;
    private TimerTask timerTask;
    EditText m_passcode;
    String circleId;
    Button m_getpasscode;
    TextView m_res;
    /**
     * Starts at 60 and is read each time the hint text is built, so the hint shows whatever value
     * it holds at that moment.
     */
    int lefttimes = 60;


    @Override
    protected void releaseResources() {
        removeActivity(this);
    }

    /**
     * Built at construction, so it exists before onCreate sends the first request.
     */
    Handler mHandler = new SafeValidateHandler(this);

    /**
     * Sends a request only when UiTools.isNumeric accepts the text and both ids are non-null;
     * otherwise it shows a short toast and does not send.
     */
    void confirmTransfer() {
        String passcode = m_passcode.getText().toString();
        if (UiTools.isNumeric(passcode) && userId != null && circleId != null) {
            String url = App.baseUrl + "/Api/CircleTransfer/ConfirmCircleTranfer";
            showLoading(true, R.string.connecting);
            List<NameValuePair> nvps = new ArrayList<>();
            nvps.add(new BasicNameValuePair("circle_id", circleId));
            nvps.add(new BasicNameValuePair("user_id_transfer", userId));
            // Reads the field a second time. Both reads happen on the UI thread, so this is the
            // same text that passed the check.
            nvps.add(new BasicNameValuePair("rand_code", m_passcode.getText().toString()));
            HttpRequester request = new HttpRequester(MakeOverCircleSafeValidateActivity.this, nvps, true, true, new MakeOverResponseHandler(this), mHandler);
            request.send(url);
        } else {
            ToastUtil.showToastRes(this, R.string.input_passcode_wrong, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Does not check the ids, so null extras are sent as they are. Failures are handled by
     * MakeOverFailureHandler.
     */
    private void sendSmsCode() {
        String url = App.baseUrl + "/Api/CircleTransfer/SendSms";
        showLoading(true, R.string.connecting);
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("circle_id", circleId));
        nvps.add(new BasicNameValuePair("user_id_transfer", userId));
        HttpRequester request = new HttpRequester(MakeOverCircleSafeValidateActivity.this, nvps, true, true, new MakeOverFailureHandler(this), mHandler);
        request.send(url);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleleft:
                finish();
                break;
            case R.id.mosv_getpasscode_bt:
                // Disables the button and shows the hint before startTimer. startTimer cancels any
                // running timer first, so pressing again never leaves two timers running.
                m_getpasscode.setEnabled(false);
                m_res.setText(Html.fromHtml("(\u5269\u4e0b<font color='#082566'>" + lefttimes + "</font>\u79d2\u53ef\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801)"));
                m_res.setVisibility(View.VISIBLE);
                startTimer();
                sendSmsCode();
                m_getpasscode.setVisibility(View.GONE);
                break;

            case R.id.mosv_btn_next:
                // The same check runs again inside confirmTransfer, which also needs both ids.
                // Here a failure shows a long toast; inside confirmTransfer it shows a short one.
                if(UiTools.isNumeric(m_passcode.getText().toString())){
                    confirmTransfer();
                }else{
                    ToastUtil.showToast(this,getString(R.string.input_passcode_wrong),Toast.LENGTH_LONG);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_make_over_safe_validate);
        initView();
    }

    /**
     * Requires non-null extras with keys "circleId" and "user_id". The SMS request is sent before
     * any view is looked up, since it touches no views.
     */
    private void initView() {
        Bundle extras = getIntent().getExtras();
        circleId = extras.getString("circleId");
        userId = extras.getString("user_id");
        sendSmsCode();
        setTitleTextWithLimit(getString(R.string.safe_validate),9);
        setTitleLeftIcon(R.drawable.title_back, true, this);
        m_getpasscode = (Button) findViewById(R.id.mosv_getpasscode_bt);
        m_res = (TextView) findViewById(R.id.mosv_leftminis);
        m_res.setVisibility(View.VISIBLE);
        m_getpasscode.setOnClickListener(this);
        m_getpasscode.setEnabled(false);
        m_res.setText(Html.fromHtml("(\u5269\u4e0b<font color='#082566'>" + lefttimes + "</font>\u79d2\u53ef\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801)"));
        Button nextButton = (Button) findViewById(R.id.mosv_btn_next);
        nextButton.setOnClickListener(this);
        m_passcode = (EditText) findViewById((R.id.mosv_passcode_et));
        m_passcode.setOnEditorActionListener(new EditorActionListener(this));
        startTimer();
    }

    /**
     * Schedules the first tick 1000 ms from now and then one every 1000 ms. java.util.Timer runs
     * the task on its own thread, not the UI thread.
     */
    private void startTimer() {
        this.cancelTimer();
        m_t = new Timer();
        timerTask = new CountdownTask(this);
        m_t.schedule(timerTask, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so that no further ticks are scheduled for a finished
        // screen.
        this.cancelTimer();
        super.onDestroy();
    }

    /**
     * Clears both references after cancelling them, so a second call does nothing.
     */
    final void cancelTimer() {
        if (m_t != null) {
            m_t.cancel();
            m_t = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An Activity only receives touches that no view consumed, so a tap on empty space hides
        // the keyboard for the passcode field.
        if(event.getAction()==MotionEvent.ACTION_DOWN)
        {
            EditText editText = (EditText)findViewById(R.id.mosv_passcode_et);
            UiTools.hideSoftInput(this,editText);
        }
        return super.onTouchEvent(event);
    }
}
