package app.elvoto.activity;

import static app.elvoto.activity.FeedJobsTest.call;
import static app.elvoto.activity.FeedJobsTest.circle;
import static app.elvoto.activity.FeedJobsTest.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import java.util.ArrayList;
import java.util.Arrays;
import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.database.CircleDao;
import lww.wecircle.testsupport.Servers;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** People's pages: a user's news and profile, circle cards, replies to me, and the picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTestPeople {

    @Before
    public void server() throws Exception {
        Servers.api();
    }

    @Test
    public void friendsProfileOpensTheirNews() throws Exception {
        JSONObject bob = Servers.signUp("Bob");
        String hikers = circle("Hikers");
        post(hikers, "Up the hill");
        post(hikers, "Down again");
        JSONObject ann = Servers.signUp("Ann");
        call("/Api/Contacts/AddFriend", "add_user_id=" + bob.getString("user_id") + "&verift_message=hi");
        Servers.logIn(bob);
        call("/Api/Contacts/ConfirmAddFriend", "add_user_id=" + ann.getString("user_id"));
        Servers.logIn(ann);
        call("/Api/Circles/JoinIntoCircle", "circle_id=" + hikers + "&group_id=-1");
        final FriendInfoActivity info = Robolectric.buildActivity(FriendInfoActivity.class,
                new Intent().putExtra("user_id", bob.getString("user_id"))).setup().get();
        final TextView name = (TextView) info.findViewById(R.id.name);
        Servers.await(() -> name.getText().length() > 0);
        System.out.println("XX name " + name.getText() + " bt " + info.addFriendButton.getText());
        info.findViewById(R.id.friend_news).performClick();
        Intent open = shadowOf(info).getNextStartedActivity();
        System.out.println("XX open " + open + " " + open.getExtras());
        final NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class, open).setup().get();
        Servers.await(() -> list.newsItems.size() > 1);
        System.out.println("XX list " + list.newsItems.size() + " " + list.newsItems.get(1).content + " " + list.newsItems.get(0).name);
    }

    @Test
    public void addFriendFromProfile() throws Exception {
        JSONObject bob = Servers.signUp("Bob");
        Servers.signUp("Ann");
        final FriendInfoActivity info = Robolectric.buildActivity(FriendInfoActivity.class,
                new Intent().putExtra("user_id", bob.getString("user_id"))).setup().get();
        final TextView name = (TextView) info.findViewById(R.id.name);
        Servers.await(() -> name.getText().length() > 0);
        System.out.println("XX bt " + info.addFriendButton.getText());
        info.findViewById(R.id.ll_go_to_chat).performClick();
        System.out.println("XX dlg " + info.confirmDialog.isShowing());
        info.confirmDialog.getInputEdit().setText("Ann from the hikers");
        info.confirmDialog.getContentView().findViewById(R.id.yes).performClick();
        Servers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("XX toast " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberCard() throws Exception {
        JSONObject bob = Servers.signUp("Bob");
        String hikers = circle("Hikers");
        JSONObject ann = Servers.signUp("Ann");
        call("/Api/Circles/JoinIntoCircle", "circle_id=" + hikers + "&group_id=-1");
        post(hikers, "Count me in");
        Servers.logIn(bob);
        final Friend_Cir_InfoActivity card = Robolectric.buildActivity(Friend_Cir_InfoActivity.class, new Intent()
                .putExtra("circle_id", hikers).putExtra("circle_name", "Hikers").putExtra("user_id", ann.getString("user_id")))
                .setup().get();
        Servers.await(() -> card.menuDialog != null);
        System.out.println("XX name " + ((TextView) card.findViewById(R.id.name)).getText() + " posts " + card.newsListLayout.getChildCount());
        card.findViewById(R.id.titleright).performClick();
        View set = card.menuDialog.findViewById(R.id.setfor_manager);
        System.out.println("XX set vis " + set.getVisibility());
        set.performClick();
        Servers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("XX toast " + ShadowToast.getTextOfLatestToast());
        System.out.println("XX " + call("/Api/CirclesInfo/GetCircleMemagerInfo", "circle_id=" + hikers + "&user_id=" + ann.getString("user_id")));
    }

    @Test
    public void myCard() throws Exception {
        JSONObject ann = Servers.signUp("Ann");
        String hikers = circle("Hikers");
        post(hikers, "Mine");
        final Mine_Cir_InfoActivity card = Robolectric.buildActivity(Mine_Cir_InfoActivity.class, new Intent()
                .putExtra("circle_id", hikers).putExtra("circle_name", "Hikers").putExtra("user_id", ann.getString("user_id")))
                .setup().get();
        final TextView name = (TextView) card.findViewById(R.id.mc_name_tv);
        Servers.await(() -> name.getText().length() > 0);
        System.out.println("XX name " + name.getText() + " posts " + card.newsListLayout.getChildCount());
        card.findViewById(R.id.change_cname_rl).performClick();
        ShadowActivity shadow = shadowOf(card);
        Intent started = shadow.getNextStartedActivityForResult().intent;
        UserInfoUpdateNameActivity editor = Robolectric.buildActivity(UserInfoUpdateNameActivity.class, started).setup().get();
        ((EditText) editor.findViewById(R.id.new_name)).setText("Trail Ann");
        editor.findViewById(R.id.titleright).performClick();
        shadow.receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        Servers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("XX toast " + ShadowToast.getTextOfLatestToast() + " name " + name.getText());
        System.out.println("XX " + call("/Api/CirclesInfo/GetCircleMemagerInfo", "circle_id=" + hikers + "&user_id=" + ann.getString("user_id")));
        card.findViewById(R.id.titleleft).performClick();
        System.out.println("XX result " + shadow.getResultIntent().getExtras());
    }

    @Test
    public void replies() throws Exception {
        JSONObject ann = Servers.signUp("Ann");
        String hikers = circle("Hikers");
        String nid = post(hikers, "Up the hill");
        Servers.signUp("Bob");
        call("/Api/Circles/JoinIntoCircle", "circle_id=" + hikers + "&group_id=-1");
        call("/Api/News/CommentNews", "news_id=" + nid + "&content=Nice view&reply_userid=0");
        Servers.logIn(ann);
        App.getInstance().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"message_type\":\"4\"}"));
        Servers.await(() -> CircleDao.getInstance().getDynmReplies().size() > 0);
        DynmReplyActivity replies = Robolectric.buildActivity(DynmReplyActivity.class).setup().get();
        System.out.println("XX replies " + replies.replyAdapter.getCount() + " " + replies.replies.get(0).msg + " " + replies.replies.get(0).nickname);
        android.widget.ListView lv = (android.widget.ListView) replies.findViewById(R.id.add_notices_list);
        lv.performItemClick(null, 1, 0);
        Intent open = shadowOf(replies).getNextStartedActivity();
        System.out.println("XX open " + open.getExtras());
        replies.findViewById(R.id.titleright).performClick();
        replies.deleteDialog.getContentView().findViewById(R.id.yes).performClick();
        System.out.println("XX after " + replies.replyAdapter.getCount() + " " + CircleDao.getInstance().getDynmReplies().size());
    }

    @Test
    public void viewer() throws Exception {
        Servers.signUp("Ann");
        String hikers = circle("Hikers");
        WriteNewsActivity w = Robolectric.buildActivity(WriteNewsActivity.class,
                new Intent().putExtra("model", 2).putExtra("circle_id", hikers)).setup().get();
        System.out.println("XX paths " + w.imagePaths);
    }
}
