/*
 * Shows the circle-authentication screen, whose title-bar back icon closes it. A released touch
 * that reaches the activity copies the text of the email view to the clipboard, and only the first
 * copy per instance shows a toast.
 */
package app.elvoto.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;

/**
 * 当前类注释: 申请圈子认证，采用的是发送邮件的方式
 */
public class CircleAuthenticationActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * True until the first copy toast is shown. It lives on the instance, so a recreated activity
     * shows the toast again.
     */
    private boolean firstCopy = true;

    private void initTitleBar() {
        setTitleTextWithLimit(getString(R.string.circle_auth_title), 9);
        setTitleLeftIcon(R.drawable.title_back, true, this);
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titleleft:
            finish();
            break;
        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circleauthentication);
        initTitleBar();
    }

    /**
     * Android calls this only for touches that no view consumed. So taps on a view that handles
     * clicks do not copy.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            // 抬起时复制认证邮箱地址，仅首次提示
            UiTools.copyToClipboard(this,
                    ((TextView) findViewById(R.id.circle_auth_email)).getText()
                            .toString());
            if (firstCopy) {
                ToastUtil.showToast(this,
                        getString(R.string.email_hasbeencopied),
                        Toast.LENGTH_LONG);
                firstCopy = false;
            }
            break;
        default:
            break;
        }

        return super.onTouchEvent(event);
    }
}
