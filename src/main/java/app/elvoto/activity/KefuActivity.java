/*
 * Shows a message list in an XListView and sends the text typed in the input field to the server.
 * Loading and sending each go through HttpRequester to a server endpoint, with a callback built
 * from this activity and the shared handler; the send callback also receives the input field.
 * Pull-to-refresh and pull-to-load are both turned off when the views are set up.
 */
package app.elvoto.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.KefuChatAdapter;
import lww.wecircle.datamodel.KefuChatItem;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KefuActivity extends BaseActivity implements View.OnClickListener,
        XListViewListener {
    ArrayList<KefuChatItem> messageList;
    KefuChatAdapter adapter;
    private Handler handler;
    private EditText inputText;

    private XListView listView;

    /**
     * The input is sent as typed, including empty text; KefuSendCallback gets the same EditText to
     * work with after the reply.
     */
    private void sendMessage(final EditText inputText) {
        String url = App.baseUrl + "/Api/KeFu/AddKefuMessage";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("content", inputText.getText().toString()));
        HttpRequester request = new HttpRequester(this, params,
                true, true, new KefuSendCallback(this, inputText), handler);
        request.send(url);
    }


    private void initViews() {
        // Created before anything else, since loadMessages and onRefresh both need it.
        handler = new Handler();
        inputText = (EditText) this.findViewById(R.id.message_input_txt);
        listView = (XListView) this.findViewById(R.id.kefu_chat_list);
        messageList = new ArrayList<KefuChatItem>();
        adapter = new KefuChatAdapter(this, listView, messageList);
        listView.setAdapter(adapter);
        listView.setCacheColorHint(0);
        // Both pull gestures are disabled, so onRefresh and onLoadMore are not triggered by
        // pulling while these settings hold.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(false);
        ((ImageButton) this.findViewById(R.id.topbar_back_ibtn))
                .setOnClickListener(this);
        ((Button) this.findViewById(R.id.message_send_btn))
                .setOnClickListener(this);
        loadMessages();
    }

    final void loadMessages() {
        String url = App.baseUrl + "/Api/KeFu/GetKeFuMessage";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        HttpRequester request = new HttpRequester(this, params,
                true, true, new KefuChatListCallback(this), handler);
        request.send(url);
    }

    /**
     * Stops both the refresh and the load-more indicators, whichever one was running.
     */
    final void finishLoading() {

        listView.stopRefresh();
        listView.stopLoadMore();

    }

    @Override
    protected void releaseResources() {
        removeActivity(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.message_send_btn:
                sendMessage(inputText);
                break;
            case R.id.topbar_back_ibtn:
                this.finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kufu);
        initViews();
        hideActionButton();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Reloading is posted 200 ms later as a KefuRefreshTask rather than run inside the
        // callback.
        handler.postDelayed(new KefuRefreshTask(this), 200);

    }

    @Override
    public void onLoadMore() {

    }

}
