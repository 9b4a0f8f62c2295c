/*
 * Drives the people screens end to end under Robolectric, against the test API that Servers
 * starts: a user's profile and news list, timelines chosen by model, circle cards seen by the
 * owner and by the member, the replies-to-me list fed by a push broadcast, and posting pictures
 * through the large-image viewer. Each test signs users up and switches who is logged in through
 * Servers. It seeds data with the helpers shared from FeedJobsTest and builds each screen from the
 * intent the app itself would start. It waits with Servers.await for network-driven views to fill
 * before asserting. Screens started for a result are built from the started intent, and their
 * result is fed back to the caller with handBack.
 */
package app.elvoto.activity;

import static app.elvoto.activity.FeedJobsTest.befriend;
import static app.elvoto.activity.FeedJobsTest.call;
import static app.elvoto.activity.FeedJobsTest.circle;
import static app.elvoto.activity.FeedJobsTest.join;
import static app.elvoto.activity.FeedJobsTest.newsOf;
import static app.elvoto.activity.FeedJobsTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.database.CircleDao;
import lww.wecircle.testsupport.Servers;
import lww.wecircle.utils.PhotoUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** People's pages: a user's profile and news, circle cards, replies to me, and the picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest2 {

    /**
     * Starts the test API through Servers.api before each test, since every test here reads or
     * writes through it.
     */
    @Before
    public void server() throws Exception {
        Servers.api();
    }

    /**
     * Reads a member's circle card straight from the API, as whoever is logged in, so tests check
     * what a screen saved on the server and not just what it shows; the card is taken from
     * data.circle_user_info in the reply.
     */
    private static JSONObject card(String circleId, JSONObject user) throws Exception {
        return call("/Api/CirclesInfo/GetCircleMemagerInfo", "circle_id=" + circleId + "&user_id="
                + user.getString("user_id")).getJSONObject("data").getJSONObject("circle_user_info");
    }

    /**
     * Opens the given user's profile and waits until the name view has text, which shows the
     * profile reply has arrived; callers assert on the other fields only after that.
     */
    private static FriendInfoActivity profile(JSONObject user) throws Exception {
        final FriendInfoActivity info = Robolectric.buildActivity(FriendInfoActivity.class,
                new Intent().putExtra("user_id", user.getString("user_id"))).setup().get();
        Servers.await(() -> ((TextView) info.findViewById(R.id.name)).getText().length() > 0);
        return info;
    }

    /** Hands the started screen's result back to its caller. */
    private static void handBack(ShadowActivity caller, Intent started, Activity screen) {
        // Reads the result code and intent the screen set, so it must run after the screen has
        // done its confirming step, as both callers do.
        caller.receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void friendsProfileOpensTheirNews() throws Exception {
        // Bob signs up first and creates the circle, posts twice and sets his tags; after Ann
        // signs up, the calls that follow act as her, which is why she is the one who joins.
        JSONObject bob = Servers.signUp("Bob");
        String ramblers = circle("Ramblers");
        post(ramblers, "Up the hill");
        post(ramblers, "Down again");
        // Tags 1 and 2 are what the profile later shows as Internet and Finance, as the assertions
        // below expect.
        call("/Api/UserCenter/UpdateUserInfo", "tags=1,2");
        JSONObject ann = Servers.signUp("Ann");
        befriend(ann, bob);
        join(ramblers);

        FriendInfoActivity info = profile(bob);
        assertEquals("Bob", ((TextView) info.findViewById(R.id.name)).getText().toString());
        // Ann and Bob are friends, so the button reads chat and not add friend; the stranger test
        // checks the other case.
        assertEquals(info.getString(R.string.chat), info.addFriendButton.getText().toString());
        assertEquals("Internet", ((TextView) info.findViewById(R.id.tv_interest1)).getText().toString());
        assertEquals("Finance", ((TextView) info.findViewById(R.id.tv_interest2)).getText().toString());
        for (int id : new int[] { R.id.ll_go_to_chat, R.id.my_partake_circlelist, R.id.friend_news })
            assertTrue(Servers.reachable(info.findViewById(id)));
        info.findViewById(R.id.friend_news).performClick();
        Intent open = shadowOf(info).getNextStartedActivity();
        final NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class, open).setup().get();
        // Three items are awaited for two posts: index 0 carries Bob's name, and the two posts
        // follow newest first.
        Servers.await(() -> list.newsItems.size() == 3);
        assertEquals("Bob", list.newsItems.get(0).name);
        assertEquals("Down again", list.newsItems.get(1).content);
        assertEquals("Up the hill", list.newsItems.get(2).content);
    }

    @Test
    public void myTimelineOfColleagueCirclesListsOnlyTheirNews() throws Exception {
        Servers.signUp("Ann");
        post(circle("Ramblers"), "Up the hill");
        // A second circle made with type=2 gets its own post, so the two timelines below can be
        // told apart by which posts they list.
        post(call("/Api/Circles/AddNewCircle", "circle_name=Initech&circle_description=Works&permission=2&type=2")
                .getJSONObject("data").getString("circle_id"), "Shift at six");
        final NewsListActivity colleagues = Robolectric.buildActivity(NewsListActivity.class,
                new Intent().putExtra("model", 8).putExtra("name", "Initech")).setup().get();
        Servers.await(() -> colleagues.newsItems.size() > 1);
        // With model 8 and the name Initech, two items are expected, and the second is the Initech
        // post, not the Ramblers one.
        assertEquals(2, colleagues.newsItems.size());
        assertEquals("Shift at six", colleagues.newsItems.get(1).content);
        final NewsListActivity all = Robolectric.buildActivity(NewsListActivity.class,
                new Intent().putExtra("model", 9).putExtra("name", "Mine")).setup().get();
        // Model 9 is expected to take in both circles' posts, so three items are awaited.
        Servers.await(() -> all.newsItems.size() == 3);
    }

    @Test
    public void strangersProfileSendsAFriendRequest() throws Exception {
        JSONObject bob = Servers.signUp("Bob");
        Servers.signUp("Ann");
        FriendInfoActivity info = profile(bob);
        assertEquals(info.getString(R.string.add_friend), info.addFriendButton.getText().toString());
        info.findViewById(R.id.friend_news).performClick();
        // Nothing is started from a stranger's news link, so the next started activity is null.
        assertEquals(null, shadowOf(info).getNextStartedActivity());
        // A stranger's chat button opens the friend-request dialog instead; yes sends the typed
        // message, and the toast confirms it.
        info.findViewById(R.id.ll_go_to_chat).performClick();
        assertTrue(info.confirmDialog.isShowing());
        info.confirmDialog.getInputEdit().setText("Ann from the ramblers");
        info.confirmDialog.getContentView().findViewById(R.id.yes).performClick();
        Servers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(info.getString(R.string.apply_has_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownerMakesAMemberManagerFromTheirCard() throws Exception {
        JSONObject bob = Servers.signUp("Bob");
        String ramblers = circle("Ramblers");
        JSONObject ann = Servers.signUp("Ann");
        join(ramblers);
        post(ramblers, "Count me in");
        // Bob owns the circle, so logging him back in lets Ann's card offer the owner's menu.
        Servers.logIn(bob);
        final Friend_Cir_InfoActivity member = Robolectric.buildActivity(Friend_Cir_InfoActivity.class, new Intent()
                .putExtra("circle_id", ramblers).putExtra("circle_name", "Ramblers").putExtra("user_id", ann.getString("user_id")))
                .setup().get();
        // The menu dialog existing is the sign that the card has loaded; Ann's one post then shows
        // as one child of the news layout.
        Servers.await(() -> member.menuDialog != null);
        assertEquals("Ann", ((TextView) member.findViewById(R.id.name)).getText().toString());
        assertEquals(1, member.newsListLayout.getChildCount());
        member.findViewById(R.id.titleright).performClick();
        // Toasts are cleared after the menu opens, so the await below sees only the toast from the
        // manager action.
        ShadowToast.reset();
        member.menuDialog.findViewById(R.id.setfor_manager).performClick();
        Servers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server copy of Ann's card is checked, expecting level 2 after she is made a manager.
        assertEquals("2", card(ramblers, ann).getString("circle_user_level"));
    }

    @Test
    public void myCardNicknameIsEditedAndGivenBack() throws Exception {
        JSONObject ann = Servers.signUp("Ann");
        String ramblers = circle("Ramblers");
        post(ramblers, "Mine");
        Mine_Cir_InfoActivity mine = Robolectric.buildActivity(Mine_Cir_InfoActivity.class, new Intent()
                .putExtra("circle_id", ramblers).putExtra("circle_name", "Ramblers").putExtra("user_id", ann.getString("user_id")))
                .setup().get();
        final TextView name = (TextView) mine.findViewById(R.id.mc_name_tv);
        // The nickname view fills only once the card reply arrives.
        Servers.await(() -> name.getText().length() > 0);
        assertEquals("Ann", name.getText().toString());
        assertEquals(1, mine.newsListLayout.getChildCount());
        assertTrue(Servers.reachable(mine.findViewById(R.id.change_birthday_rl)));

        // Editing the card name starts the name editor for a result; the test builds the editor
        // from that intent, types the name, saves, and hands the result back, after which the card
        // screen saves to the server and toasts.
        mine.findViewById(R.id.change_cname_rl).performClick();
        ShadowActivity shadow = shadowOf(mine);
        Intent started = shadow.getNextStartedActivityForResult().intent;
        UserInfoUpdateNameActivity editor = Robolectric.buildActivity(UserInfoUpdateNameActivity.class, started).setup().get();
        ((EditText) editor.findViewById(R.id.new_name)).setText("Trail Ann");
        editor.findViewById(R.id.titleright).performClick();
        handBack(shadow, started, editor);
        final String saved = mine.getString(R.string.mod_circlecard_suss);
        Servers.await(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Trail Ann", card(ramblers, ann).getString("nick_name"));
        // Leaving by the title's left button sets a result carrying the new nickname under
        // mc_name_tv, for the screen that opened the card.
        mine.findViewById(R.id.titleleft).performClick();
        assertEquals("Trail Ann", shadow.getResultIntent().getStringExtra("mc_name_tv"));
    }

    @Test
    public void replyToMyNewsIsListedOpensTheNewsAndIsCleared() throws Exception {
        JSONObject ann = Servers.signUp("Ann");
        String ramblers = circle("Ramblers");
        String nid = post(ramblers, "Up the hill");
        Servers.signUp("Bob");
        join(ramblers);
        call("/Api/News/CommentNews", "news_id=" + nid + "&content=Nice view&reply_userid=0");
        // Ann logs in again before the push, so the reply is fetched for her as the news author.
        Servers.logIn(ann);
        // A type 4 message arrives as the JPush broadcast the app listens for; the test waits
        // until one reply is stored in the local database, and the replies screen then lists that
        // one.
        App.getInstance().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"message_type\":\"4\"}"));
        Servers.await(() -> CircleDao.getInstance().getDynmReplies().size() == 1);

        DynmReplyActivity replies = Robolectric.buildActivity(DynmReplyActivity.class).setup().get();
        assertEquals(1, replies.replyAdapter.getCount());
        assertEquals("Bob", replies.replies.get(0).nickname);
        assertEquals("Nice view", replies.replies.get(0).msg);
        ((ListView) replies.findViewById(R.id.add_notices_list)).performItemClick(null, 1, 0);
        // Clicking position 1 for the one reply opens NewsDetailActivity with that news's id.
        Intent open = shadowOf(replies).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(nid, open.getStringExtra("news_id"));

        // The title's right button asks to clear the replies; confirming empties both the adapter
        // and the stored replies.
        replies.findViewById(R.id.titleright).performClick();
        replies.deleteDialog.getContentView().findViewById(R.id.yes).performClick();
        assertEquals(0, replies.replyAdapter.getCount());
        assertEquals(0, CircleDao.getInstance().getDynmReplies().size());
    }

    @Test
    public void pictureRemovedInTheViewerIsNotPostedAndTheFeedOpensTheRest() throws Exception {
        Servers.signUp("Ann");
        String ramblers = circle("Ramblers");
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        String hill = new File(dir, "hill.jpg").getPath(), lake = new File(dir, "lake.jpg").getPath();
        // Two small files are written in the cache directory, and their paths are delivered under
        // paths as the picker result with request code 3.
        Files.write(new File(hill).toPath(), new byte[] { 1, 2, 3 });
        Files.write(new File(lake).toPath(), new byte[] { 4, 5, 6 });
        final WriteNewsActivity write = Robolectric.buildActivity(WriteNewsActivity.class,
                new Intent().putExtra("model", 2).putExtra("circle_id", ramblers)).setup().get();
        write.onActivityResult(3, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths",
                new ArrayList<String>(Arrays.asList(hill, lake))));

        GridView grid = (GridView) write.findViewById(R.id.grid_news_image);
        // Clicking the second tile opens the large-image viewer for a result; its title reads 2 of
        // 2.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        ShadowActivity shadow = shadowOf(write);
        Intent started = shadow.getNextStartedActivityForResult().intent;
        LookLargeImageActivity viewer = Robolectric.buildActivity(LookLargeImageActivity.class, started).setup().get();
        assertEquals(viewer.getString(R.string.viewpager_indicator, 2, 2), viewer.titleText.getText().toString());
        // The title's right button and yes remove the shown picture and finish the viewer, whose
        // result is then handed back to the write screen.
        viewer.findViewById(R.id.titleright).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(viewer.isFinishing());
        handBack(shadow, started, viewer);
        // Only hill is left, followed by the TAKE_PHONE entry the list keeps after the pictures.
        assertEquals(Arrays.asList(hill, "TAKE_PHONE"), write.imagePaths);

        ((EditText) write.findViewById(R.id.edittext)).setText("At the top");
        // Posting sends the text with the one remaining picture and finishes the screen; the
        // newest news on the server then has exactly one picture.
        write.findViewById(R.id.titleright).performClick();
        Servers.await(write::isFinishing);
        assertEquals(1, newsOf(ramblers).getJSONObject(0).getJSONArray("pic").length());
        // Opens the same circle's news in model 2; two items are awaited, and item 1 holds the new
        // post with its picture.
        Intent in = new Intent().putExtra("circle_id", ramblers).putExtra("titlename", "Ramblers").putExtra("model", 2)
                .putExtra("root_circle_id", "0");
        final CircleNewsActivity news = Robolectric.buildActivity(CircleNewsActivity.class, in).setup().get();
        Servers.await(() -> news.newsItems.size() == 2);
        String url = news.newsItems.get(1).pic.get(0).url;
        // Builds row 1 straight from the adapter and clicks its first picture, which starts the
        // viewer with just that picture's url and model 2.
        ListView pictures = (ListView) news.newsAdapter.getView(1, null, news.newsList).findViewById(R.id.grid_news_image);
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.image1).performClick();
        Intent look = shadowOf(news).getNextStartedActivity();
        assertEquals(Arrays.asList(url), look.getStringArrayListExtra("imagepath"));
        assertEquals(2, look.getIntExtra("model", 0));
        // In model 2 the title's right button offers saving; after yes, the file is written under
        // PhotoUtils.elvotoDir with the url's last segment as name, so a url ending in /abc.jpg
        // becomes abc.jpg there, and it must not be empty.
        LookLargeImageActivity saver = Robolectric.buildActivity(LookLargeImageActivity.class, look).setup().get();
        saver.findViewById(R.id.titleright).performClick();
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The viewer's own picture load may toast too, so the save's toast is looked for among all.
        Servers.await(() -> ShadowToast.showedToast(saver.getString(R.string.hassave)));
        assertTrue(new File(PhotoUtils.elvotoDir + url.substring(url.lastIndexOf("/") + 1)).length() > 0);
    }
}
