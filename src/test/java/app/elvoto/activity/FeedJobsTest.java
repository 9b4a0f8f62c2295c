package app.elvoto.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import java.time.Duration;
import lww.wecircle.R;
import lww.wecircle.testsupport.Servers;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The feeds: all my circles, hot news; deleting, pinning, reporting and sharing news. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    @Before
    public void server() throws Exception {
        Servers.api();
    }

    static JSONObject call(String path, String form) throws Exception {
        return new JSONObject(Servers.post(path, form + "&token=" + Servers.token()));
    }

    static String circle(String name) throws Exception {
        return call("/Api/Circles/AddNewCircle", "circle_name=" + name + "&circle_description=Walks&permission=1")
                .getJSONObject("data").getString("circle_id");
    }

    static String post(String circleId, String text) throws Exception {
        return call("/Api/News/AddCircleNews", "circle_id=" + circleId + "&content=" + text + "&type=1").getString("data");
    }

    private AllNewsActivity allMyCircles() throws Exception {
        final AllNewsActivity feed = Robolectric.buildActivity(AllNewsActivity.class,
                new Intent().putExtra("model", 2).putExtra("buttomtitleHeight", 0)).setup().get();
        Servers.await(() -> feed.newsItems.size() > 1);
        return feed;
    }

    private static View row(AllNewsActivity feed, int position) {
        return feed.newsAdapter.getView(position, null, feed.newsList);
    }

    @Test
    public void feedOfAllMyCirclesListsNewsOfEach() throws Exception {
        Servers.signUp("Ann");
        String hikers = circle("Hikers");
        post(hikers, "Up the hill");
        post(circle("Cooks"), "Soup tonight");
        AllNewsActivity feed = allMyCircles();
        System.out.println("XX " + feed.newsItems.size() + " " + feed.newsItems.get(1).content + " " + feed.newsItems.get(2).content);
    }

    @Test
    public void report() throws Exception {
        JSONObject bob = Servers.signUp("Bob");
        String hikers = circle("Hikers");
        post(hikers, "Up the hill");
        Servers.signUp("Ann");
        System.out.println("XX join " + call("/Api/Circles/JoinIntoCircle", "circle_id=" + hikers + "&group_id=-1"));
        final AllNewsActivity feed = allMyCircles();
        row(feed, 1).findViewById(R.id.menu_iv).performClick();
        System.out.println("XX del vis " + feed.commentPopup.getContentView().findViewById(R.id.news_del).getVisibility());
        feed.commentPopup.getContentView().findViewById(R.id.news_report).performClick();
        feed.deleteConfirmPopup.getContentView().findViewById(R.id.oper_name).performClick();
        Servers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("XX toast " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pin() throws Exception {
        Servers.signUp("Ann");
        String hikers = circle("Hikers");
        post(hikers, "Old");
        post(hikers, "New");
        Intent in = new Intent().putExtra("circle_id", hikers).putExtra("titlename", "Hikers").putExtra("model", 2)
                .putExtra("root_circle_id", "0");
        final CircleNewsActivity news = Robolectric.buildActivity(CircleNewsActivity.class, in).setup().get();
        Servers.await(() -> news.newsItems.size() == 3);
        System.out.println("XX order " + news.newsItems.get(1).content + news.newsItems.get(2).content);
        news.newsAdapter.getView(2, null, news.newsList).findViewById(R.id.menu_iv).performClick();
        System.out.println("XX menu " + news.menuPopup.isShowing() + " settop vis " + news.menuPopup.getContentView().findViewById(R.id.news_settop).getVisibility());
        news.menuPopup.getContentView().findViewById(R.id.news_settop).performClick();
        Servers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Servers.await(() -> news.newsItems.size() == 3);
        System.out.println("XX toast " + ShadowToast.getTextOfLatestToast() + " order " + news.newsItems.get(1).content + news.newsItems.get(1).is_top);
    }

    @Test
    public void share() throws Exception {
        Servers.signUp("Ann");
        String hikers = circle("Hikers");
        String cooks = circle("Cooks");
        post(hikers, "Up the hill");
        Intent in = new Intent().putExtra("circle_id", hikers).putExtra("titlename", "Hikers").putExtra("model", 2)
                .putExtra("root_circle_id", "0");
        final CircleNewsActivity news = Robolectric.buildActivity(CircleNewsActivity.class, in).setup().get();
        Servers.await(() -> news.newsItems.size() == 2);
        View r = news.newsAdapter.getView(1, null, news.newsList).findViewById(R.id.retransmission);
        System.out.println("XX share vis " + r.getVisibility());
        r.performClick();
        ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        d.clickOnItem(0);
        Intent sel = shadowOf(news).getNextStartedActivity();
        System.out.println("XX sel " + sel + " " + sel.getExtras());
        final SelSendNewsCirActivity pick = Robolectric.buildActivity(SelSendNewsCirActivity.class, sel).setup().get();
        Servers.await(() -> pick.circles.size() > 0);
        System.out.println("XX circles " + pick.circles.size() + " " + pick.circles.get(0).circle_name + " / " + pick.circles.get(pick.circles.size()-1).circle_name);
        View prow = pick.circleAdapter.getView(pick.circles.size() - 1, null, null); System.out.println("XX rowclick " + prow.hasOnClickListeners()); prow.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.rq_dialog_confirm).performClick();
        Servers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("XX toast " + ShadowToast.getTextOfLatestToast());
        System.out.println("XX " + call("/Api/News/CircleNewsListNew", "circle_id=" + cooks));
    }

    @Test
    public void hot() throws Exception {
        Servers.signUp("Ann");
        String hikers = circle("Hikers");
        String a = post(hikers, "Quiet");
        String b = post(hikers, "Popular");
        post(hikers, "Newest");
        call("/Api/News/CommentNews", "news_id=" + b + "&content=Yes&reply_userid=0");
        final HotNewsActivity hot = Robolectric.buildActivity(HotNewsActivity.class).setup().get();
        Servers.await(() -> hot.newsList.size() > 0);
        System.out.println("XX hot " + hot.newsList.size() + " " + hot.newsList.get(0).content);
        View row = hot.newsAdapter.getView(0, null, hot.listView);
        row.findViewById(R.id.praise).performClick();
        Servers.await(() -> hot.newsList.get(0).is_praise == 1);
        System.out.println("XX " + call("/Api/News/GetNewsDetail", "news_id=" + b).getJSONObject("data").getInt("zan_num"));
    }

    @Test
    public void plaza() throws Exception {
        Servers.signUp("Bob");
        circle("Hikers");
        Servers.signUp("Ann");
        final MainTabActivity3 main = Robolectric.buildActivity(MainTabActivity3.class).setup().get();
        main.findViewById(R.id.cirs_plaza).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        final android.widget.ListView list = (android.widget.ListView) main.veltaRixFragment.getView().findViewById(R.id.fragment_plaza_lv_circle);
        Servers.await(() -> list.getAdapter().getCount() > 0);
        System.out.println("XX plaza " + list.getAdapter().getCount());
    }
}
