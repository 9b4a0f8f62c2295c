/*
 * Runs the app's feed screens under Robolectric against the API reached through Servers, and
 * checks both the screens and what the server then returns. Each test signs users up through
 * Servers and builds circles, news and friendships with the static helpers, which post forms
 * straight to the API. It then builds an activity, waits with Servers.await for its list to fill,
 * clicks rows, popups and dialogs, and checks toasts, started intents and a fresh read from the
 * server. The helpers act as whoever Servers last signed up or logged in, because call adds
 * Servers.token() to every form.
 */
package app.elvoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import java.time.Duration;
import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.FindCircleData;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.testsupport.Servers;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The feeds: all my circles, hot news, the plaza and find tabs; deleting, pinning, reporting and sharing news. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    /**
     * Runs before every test, so Servers.api() is called before any sign-up or form a test sends.
     */
    @Before
    public void server() throws Exception {
        Servers.api();
    }

    /**
     * Joins the fields without encoding them, so names and texts passed in must not contain & or
     * =. The reply body must be a JSON object, or JSONObject throws.
     */
    static JSONObject call(String path, String form) throws Exception {
        return new JSONObject(Servers.post(path, form + "&token=" + Servers.token()));
    }

    /**
     * Creates the circle as the current user with permission=1, which makes that user its creator.
     * The pinning test relies on this. Returns data.circle_id for later calls.
     */
    static String circle(String name) throws Exception {
        return call("/Api/Circles/AddNewCircle", "circle_name=" + name + "&circle_description=Walks&permission=1")
                .getJSONObject("data").getString("circle_id");
    }

    /**
     * The reply is ignored, so a join that fails shows up only later, when the feed or server list
     * lacks the expected news.
     */
    static void join(String circleId) throws Exception {
        call("/Api/Circles/JoinIntoCircle", "circle_id=" + circleId + "&group_id=-1");
    }

    /**
     * Posts type 1 news and returns the reply's data string. The hot-news test uses it as the
     * news_id for its comments.
     */
    static String post(String circleId, String text) throws Exception {
        return call("/Api/News/AddCircleNews", "circle_id=" + circleId + "&content=" + text + "&type=1").getString("data");
    }

    /** ann, who is logged in, asks bob to be friends and bob agrees; ann is logged in again. */
    static void befriend(JSONObject ann, JSONObject bob) throws Exception {
        // The order matters. The request is sent with ann's token, bob confirms with his own, and
        // then ann is logged in again so that later helper calls act as her.
        call("/Api/Contacts/AddFriend", "add_user_id=" + bob.getString("user_id") + "&verift_message=hi");
        Servers.logIn(bob);
        call("/Api/Contacts/ConfirmAddFriend", "add_user_id=" + ann.getString("user_id"));
        Servers.logIn(ann);
    }

    /**
     * Reads data.news_info. The tests read element 0 as the newest or the pinned news of the
     * circle.
     */
    static JSONArray newsOf(String circleId) throws Exception {
        return call("/Api/News/CircleNewsListNew", "circle_id=" + circleId).getJSONObject("data").getJSONArray("news_info");
    }

    /**
     * Waits for more than one item because index 0 of newsItems is never a news row. The tests
     * read real news from index 1, and even a feed with no news holds two items.
     */
    private static AllNewsActivity allMyCircles() throws Exception {
        final AllNewsActivity feed = Robolectric.buildActivity(AllNewsActivity.class,
                new Intent().putExtra("model", 2).putExtra("buttomtitleHeight", 0)).setup().get();
        Servers.await(() -> feed.newsItems.size() > 1);
        return feed;
    }

    /**
     * The items count includes the leading row, so a circle with two posts is awaited with 3.
     */
    private static CircleNewsActivity circleFeed(String circleId, final int items) throws Exception {
        Intent in = new Intent().putExtra("circle_id", circleId).putExtra("titlename", "Ramblers").putExtra("model", 2)
                .putExtra("root_circle_id", "0");
        final CircleNewsActivity news = Robolectric.buildActivity(CircleNewsActivity.class, in).setup().get();
        Servers.await(() -> news.newsItems.size() == items);
        return news;
    }

    /** Opens the news menu of a row of the feed of all my circles and taps an entry, then confirms. */
    private static void fromMenu(AllNewsActivity feed, int position, int entry) {
        // The row's menu_iv opens commentPopup. The entry tapped there opens deleteConfirmPopup,
        // whose oper_name confirms. Both popups must be showing in that order for the lookups to
        // find their views.
        feed.newsAdapter.getView(position, null, feed.newsList).findViewById(R.id.menu_iv).performClick();
        feed.commentPopup.getContentView().findViewById(entry).performClick();
        feed.deleteConfirmPopup.getContentView().findViewById(R.id.oper_name).performClick();
    }

    /**
     * Ramblers is posted to before Cooks, and the feed lists the newest first. That gives three
     * items: the leading row, Soup tonight at 1 and Up the hill at 2.
     */
    @Test
    public void feedOfAllMyCirclesListsTheNewsOfEach() throws Exception {
        Servers.signUp("Ann");
        post(circle("Ramblers"), "Up the hill");
        String cooks = circle("Cooks");
        post(cooks, "Soup tonight");
        AllNewsActivity feed = allMyCircles();
        assertEquals(3, feed.newsItems.size());
        assertEquals("Soup tonight", feed.newsItems.get(1).content);
        assertEquals("Cooks", feed.newsItems.get(1).circle_name);
        assertEquals("Ramblers", feed.newsItems.get(2).circle_name);
        // write_news starts the circle picker. Its search field filters the list, so "Coo" leaves
        // Cooks as the only row.
        feed.findViewById(R.id.write_news).performClick();
        final SelSendNewsCirActivity2 pick = Robolectric.buildActivity(SelSendNewsCirActivity2.class,
                shadowOf(feed).getNextStartedActivity()).setup().get();
        Servers.await(() -> pick.circleAdapter.getCount() > 1);
        ((EditText) pick.findViewById(R.id.input_search_edittext)).setText("Coo");
        Servers.await(() -> pick.circleAdapter.getCount() == 1);
        View row = pick.circleAdapter.getView(0, null, null);
        assertEquals("Cooks", ((TextView) row.findViewById(R.id.circle_title)).getText().toString());
        row.performClick();
        // Tapping the row starts the writer for a result with request code 100. titleright sends
        // the text, and the writer finishes once the post is done.
        IntentForResult writer = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(100, writer.requestCode);
        final WriteNewsActivity write = Robolectric.buildActivity(WriteNewsActivity.class, writer.intent).setup().get();
        ((EditText) write.findViewById(R.id.edittext)).setText("Bread too");
        write.findViewById(R.id.titleright).performClick();
        Servers.await(write::isFinishing);
        assertEquals("Bread too", newsOf(cooks).getJSONObject(0).getString("content"));
        // bq shows the smiley panel. Its child with id 1 inserts the "[smiley_1] " token and a
        // trailing space into the feed's input field.
        feed.findViewById(R.id.bq).performClick();
        assertEquals(View.VISIBLE, feed.findViewById(R.id.ll_facechoose).getVisibility());
        feed.findViewById(R.id.input_attach_smiley_plan).findViewById(1).performClick();
        assertEquals("[smiley_1] ", ((EditText) feed.findViewById(R.id.edittext)).getText().toString());
    }

    /**
     * A user with no circles still gets two items. Item 1 is of type 4, the prompt row, not a news
     * row.
     */
    @Test
    public void noNewsYetShowsTheEmptyFeedPrompt() throws Exception {
        Servers.signUp("Ann");
        AllNewsActivity feed = allMyCircles();
        assertEquals(2, feed.newsItems.size());
        assertEquals(4, feed.newsItems.get(1).type);
    }

    /**
     * After the delete, only the leading row is left. The server side is checked through the list
     * call's code, which must be 2440, not through its array.
     */
    @Test
    public void myNewsIsDeletedFromTheFeedAndTheServer() throws Exception {
        Servers.signUp("Ann");
        String ramblers = circle("Ramblers");
        post(ramblers, "Up the hill");
        final AllNewsActivity feed = allMyCircles();
        fromMenu(feed, 1, R.id.news_del);
        Servers.await(() -> feed.newsItems.size() == 1);
        assertEquals(feed.getString(R.string.delete_news_suss), ShadowToast.getTextOfLatestToast());
        assertEquals("2440", call("/Api/News/CircleNewsListNew", "circle_id=" + ramblers).getString("code"));
    }

    /**
     * Bob writes the news and Ann only joins. Her menu therefore hides news_del, and her report
     * leaves the news on the server.
     */
    @Test
    public void othersNewsCanBeReportedButNotDeleted() throws Exception {
        Servers.signUp("Bob");
        String ramblers = circle("Ramblers");
        post(ramblers, "Up the hill");
        Servers.signUp("Ann");
        join(ramblers);
        final AllNewsActivity feed = allMyCircles();
        fromMenu(feed, 1, R.id.news_report);
        assertEquals(View.GONE, feed.commentPopup.getContentView().findViewById(R.id.news_del).getVisibility());
        Servers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(feed.getString(R.string.report_suss), ShadowToast.getTextOfLatestToast());
        assertEquals(1, newsOf(ramblers).length());
    }

    /**
     * Ann created the circle, so her menu offers news_settop. Old starts at index 2 under New and
     * must move to index 1 with is_top "1". The server then lists it first too.
     */
    @Test
    public void managerPinsOlderNewsToTheTop() throws Exception {
        Servers.signUp("Ann");
        String ramblers = circle("Ramblers");
        post(ramblers, "Old");
        post(ramblers, "New");
        final CircleNewsActivity news = circleFeed(ramblers, 3);
        assertEquals("New", news.newsItems.get(1).content);
        news.newsAdapter.getView(2, null, news.newsList).findViewById(R.id.menu_iv).performClick();
        news.menuPopup.getContentView().findViewById(R.id.news_settop).performClick();
        Servers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(news.getString(R.string.top_success), ShadowToast.getTextOfLatestToast());
        Servers.await(() -> news.newsItems.size() == 3 && "Old".equals(news.newsItems.get(1).content));
        assertEquals("1", news.newsItems.get(1).is_top);
        assertEquals("Old", newsOf(ramblers).getJSONObject(0).getString("content"));
    }

    /**
     * Item 0 of the share dialog starts SelSendNewsCirActivity. Its circles hold both of Ann's
     * circles, with Cooks at index 1.
     */
    @Test
    public void newsIsSharedIntoAnotherOfMyCircles() throws Exception {
        Servers.signUp("Ann");
        String ramblers = circle("Ramblers");
        String cooks = circle("Cooks");
        post(ramblers, "Up the hill");
        CircleNewsActivity news = circleFeed(ramblers, 2);
        news.newsAdapter.getView(1, null, news.newsList).findViewById(R.id.retransmission).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent choose = shadowOf(news).getNextStartedActivity();
        assertEquals(SelSendNewsCirActivity.class.getName(), choose.getComponent().getClassName());

        final SelSendNewsCirActivity pick = Robolectric.buildActivity(SelSendNewsCirActivity.class, choose).setup().get();
        Servers.await(() -> pick.circles.size() == 2);
        assertEquals("Cooks", pick.circles.get(1).circle_name);
        ((EditText) pick.findViewById(R.id.input_search_edittext)).setText("Coo");
        Servers.await(() -> pick.circleAdapter.getCount() == 1);
        pick.circleAdapter.getView(0, null, null).performClick();
        // The first dialog is dismissed with rq_dialog_back, which must not share. The row is
        // tapped again, and only the second dialog's confirm sends the share.
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.rq_dialog_back).performClick();
        assertFalse(share.isShowing());
        pick.circleAdapter.getView(0, null, null).performClick();
        share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.rq_dialog_confirm).performClick();
        assertFalse(share.isShowing());
        Servers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Shared to Cooks", ShadowToast.getTextOfLatestToast());
        // The shared copy is the newest news in Cooks. It keeps the text and names its source in
        // from_circle_name.
        JSONObject shared = newsOf(cooks).getJSONObject(0);
        assertEquals("Up the hill", shared.getString("content"));
        assertEquals("Ramblers", shared.getString("from_circle_name"));
    }

    /**
     * Circle "1" serves as the friends' feed. After befriending, it shows Bob's and Ann's posts,
     * hence 3 items with the leading row.
     */
    @Test
    public void shieldedFriendsNewsLeavesMyFriendsFeed() throws Exception {
        JSONObject bob = Servers.signUp("Bob");
        post("1", "Bob's garden");
        JSONObject ann = Servers.signUp("Ann");
        befriend(ann, bob);
        post("1", "Ann's kitchen");
        circleFeed("1", 3);
        final MyFCMembersActivity friends = Robolectric.buildActivity(MyFCMembersActivity.class,
                new Intent().putExtra("buttomtitleHeight", 0)).setup().get();
        Servers.await(() -> friends.friendAdapter != null && friends.friendAdapter.getCount() > 1);
        assertTrue(Servers.reachable(friends.friendListView));
        // Finds Bob's row by the FrienddataItem tag on its tochat view. The loop has no bound, so
        // a list without Bob fails when getView is asked for a row past the end.
        int at = 0;
        while (!"Bob".equals(((FrienddataItem) friends.friendAdapter.getView(at, null, null).findViewById(R.id.tochat)
                .getTag()).nick_name))
            at++;
        // The long click opens menuPopup. The shield entry then shows a confirm popup, found as
        // the application's latest popup window, and its oper_name confirms.
        friends.itemLongClickListener.onItemLongClick(friends.friendListView,
                friends.friendAdapter.getView(at, null, null), at, 0);
        friends.menuPopup.getContentView().findViewById(R.id.shield_user_news).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.oper_name).performClick();
        // Once Bob is shielded, the server returns only Ann's news for circle "1". A fresh feed
        // then shows it alone after the leading row.
        Servers.await(() -> newsOfFriends().length() == 1);
        assertEquals("Ann's kitchen", circleFeed("1", 2).newsItems.get(1).content);
    }

    /**
     * Rethrows the checked exceptions of newsOf as AssertionError, which is unchecked, so the
     * await condition can call this method.
     */
    private static JSONArray newsOfFriends() {
        try {
            return newsOf("1");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Busy is neither the first nor the last post, and it gets three comments. Hot news must put
     * it first ahead of the newer Newest.
     */
    @Test
    public void hotNewsPutsTheMostCommentedFirstAndIsLiked() throws Exception {
        Servers.signUp("Ann");
        String ramblers = circle("Ramblers");
        post(ramblers, "Quiet");
        String busy = post(ramblers, "Busy");
        post(ramblers, "Newest");
        for (int i = 0; i < 3; i++)
            call("/Api/News/CommentNews", "news_id=" + busy + "&content=Yes" + i + "&reply_userid=0");
        final HotNewsActivity hot = Robolectric.buildActivity(HotNewsActivity.class).setup().get();
        Servers.await(() -> hot.newsList.size() > 0);
        assertEquals("Busy", hot.newsList.get(0).content);
        // One tap on praise must set is_praise to 1 and praise_mun to 1 on the item. It must also
        // make zan_num 1 on the server's detail of that news.
        hot.newsAdapter.getView(0, null, hot.listView).findViewById(R.id.praise).performClick();
        Servers.await(() -> hot.newsList.get(0).is_praise == 1);
        assertEquals(1, hot.newsList.get(0).praise_mun);
        assertEquals(1, call("/Api/News/GetNewsDetail", "news_id=" + busy).getJSONObject("data").getInt("zan_num"));
    }

    /** Bob's circle with four members; Ann, no member, is left logged in on the main tabs. */
    private static MainTabActivity3 tabsOfANewcomer(String[] circleId) throws Exception {
        // Returns the circle's id through circleId[0] because the return value is the activity.
        // Carl, Dan and Eve join Bob's circle, which makes four members. Ann signs up last, so she
        // stays logged in and is not a member.
        Servers.signUp("Bob");
        circleId[0] = circle("Ramblers");
        Servers.signUp("Carl");
        join(circleId[0]);
        Servers.signUp("Dan");
        join(circleId[0]);
        Servers.signUp("Eve");
        join(circleId[0]);
        Servers.signUp("Ann");
        return Robolectric.buildActivity(MainTabActivity3.class).setup().get();
    }

    @Test
    public void plazaListsCirclesAndOpensTheDataPageOfOneNotJoined() throws Exception {
        String[] id = new String[1];
        MainTabActivity3 main = tabsOfANewcomer(id);
        main.findViewById(R.id.cirs_plaza).performClick();
        // Advances the main looper by eleven seconds so delayed tasks posted by the plaza tab run
        // before its list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        final AdapterView<?> list = (AdapterView<?>) main.veltaRixFragment.getView().findViewById(R.id.fragment_plaza_lv_circle);
        Servers.await(() -> list.getAdapter().getCount() > 0);
        View ramblers = null;
        // Finds the Ramblers row by the FindCircleData tag on its join view, since other circles
        // may be listed too. Tapping the row's content must open CircleDataActivity for that
        // circle.
        for (int i = 0; i < list.getAdapter().getCount() && ramblers == null; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (id[0].equals(((FindCircleData) row.findViewById(R.id.item_plaza_circle_tv_join).getTag()).circle_id))
                ramblers = row;
        }
        assertEquals("Ramblers", ((TextView) ramblers.findViewById(R.id.item_plaza_circle_tv_circle_name)).getText().toString());
        ramblers.findViewById(R.id.item_plaza_circle_ll_content).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CircleDataActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id[0], open.getStringExtra("circleId"));
    }

    @Test
    public void findTabListsFeaturedCirclesAndOpensOne() throws Exception {
        String[] id = new String[1];
        MainTabActivity3 main = tabsOfANewcomer(id);
        main.findViewById(R.id.found).performClick();
        // The find tab needs only one second of looper time. Its grid must show at most eight
        // cells, and the Ramblers cell is found by the circledataItem tag on its name view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final AdapterView<?> grid = (AdapterView<?>) main.foundFragment.getView().findViewById(R.id.zaker_news);
        Servers.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertTrue(grid.getAdapter().getCount() <= 8);
        View ramblers = null;
        for (int i = 0; i < grid.getAdapter().getCount() && ramblers == null; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (id[0].equals(((circledataItem) cell.findViewById(R.id.name).getTag()).circle_id))
                ramblers = cell;
        }
        assertEquals("Ramblers", ((TextView) ramblers.findViewById(R.id.name)).getText().toString());
        ramblers.findViewById(R.id.cir_logo).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CircleDataActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id[0], open.getStringExtra("circleId"));
        // Each of the two links starts an activity with a url extra. That url, with App.baseUrl
        // cut from its front, is posted with the token, and the page must mention paid service.
        for (int link : new int[] { R.id.a_key_open_shop, R.id.mall_rl }) {
            main.foundFragment.getView().findViewById(link).performClick();
            String url = shadowOf(main).getNextStartedActivity().getStringExtra("url");
            assertTrue(url, Servers.post(url.substring(App.baseUrl.length()), "token=" + Servers.token()).contains("paid service"));
        }
    }

    @Test
    public void aPullWhileOfflineEndsItsRefresh() throws Exception {
        Servers.signUp("Ann");
        MainTabActivity3 main = Robolectric.buildActivity(MainTabActivity3.class).setup().get();
        // Marks every network that ConnectivityManager reports as disconnected before either tab
        // is opened.
        for (NetworkInfo network : ((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        int[][] tabs = { { R.id.cirs_plaza, R.id.fragment_plaza_sv_refresh }, { R.id.found, R.id.found_sv_refresh } };
        for (int[] tab : tabs) {
            main.findViewById(tab[0]).performClick();
            PullToRefreshBase<?> pull = (PullToRefreshBase<?>) main.findViewById(tab[1]);
            long t = SystemClock.uptimeMillis();
            // Simulates a pull: down at y 10, moves to 60 and then 600, and up at 600, with 50 ms
            // between events. Even so, while offline the view must not be left refreshing.
            int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
            float[] ys = { 10, 60, 600, 600 };
            for (int i = 0; i < actions.length; i++)
                pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 10, ys[i], 0));
            assertFalse(pull.isRefreshing());
        }
    }
}
