/*
 * Robolectric tests for posting news in a circle, reading its feed, commenting, replying, deleting
 * a comment, liking and paging, against the API that Servers.api starts before each test.
 * ownCircle signs up a user, keeps that user's token in the token field and creates a circle; call
 * adds that token to every form it posts, so token must be set before call is used. write drives
 * WriteNewsActivity to post text and feed opens CircleNewsActivity for a circle. Tests mix screen
 * actions with direct API calls, both to set up state and to check what the server stored.
 */
package app.elvoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.time.Duration;
import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.testsupport.Servers;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Posting news in a circle, reading its feed, commenting and liking, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {
    /**
     * The token call posts with; ownCircle sets it, and tests that switch to another user set it
     * again through Servers.token().
     */
    private String token;

    @Before
    public void server() throws Exception {
        Servers.api();
    }

    /** Signs up a user who owns a new open circle; returns the circle's id. */
    private String ownCircle(String nick) throws Exception {
        Servers.signUp(nick);
        // Reads the token the app saved for the user just signed up, or "" if none was saved.
        token = App.getInstance().getDefaultPrefs().getString("local_token", "");
        // The new circle's id is read from data.circle_id in the reply.
        return new JSONObject(Servers.post("/Api/Circles/AddNewCircle", "circle_name=Hikers&circle_description=Walks"
                + "&permission=1&token=" + token)).getJSONObject("data").getString("circle_id");
    }

    private JSONObject call(String path, String form) throws Exception {
        // form must be given without a trailing "&", since the token is appended as "&token=...".
        return new JSONObject(Servers.post(path, form + "&token=" + token));
    }

    private WriteNewsActivity write(String circleId, String text) {
        Intent in = new Intent().putExtra("model", 2).putExtra("circle_id", circleId);
        WriteNewsActivity w = Robolectric.buildActivity(WriteNewsActivity.class, in).setup().get();
        ((EditText) w.findViewById(R.id.edittext)).setText(text);
        // The title's right button submits the post.
        w.findViewById(R.id.titleright).performClick();
        return w;
    }

    private CircleNewsActivity feed(String circleId) {
        Intent in = new Intent().putExtra("circle_id", circleId).putExtra("titlename", "Hikers").putExtra("model", 2)
                .putExtra("root_circle_id", "0");
        return Robolectric.buildActivity(CircleNewsActivity.class, in).setup().get();
    }

    @Test
    public void postedNewsShowsInTheCirclesFeed() throws Exception {
        String circleId = ownCircle("Ann");
        final WriteNewsActivity w = write(circleId, "Up the hill at nine");
        // The activity finishes only after a successful post and returns sendnews_tag 1.
        Servers.await(() -> w.isFinishing());
        assertEquals(1, shadowOf(w).getResultIntent().getIntExtra("sendnews_tag", 0));

        final CircleNewsActivity news = feed(circleId);
        // One post gives a size of 2 with the post at index 1, so newsItems holds one entry before
        // the posts.
        Servers.await(() -> news.newsItems.size() == 2);
        assertEquals("Up the hill at nine", news.newsItems.get(1).content);
        assertEquals("Ann", news.newsItems.get(1).nick_name);
        // The second title action opens the circle's data page for this circle.
        news.findViewById(R.id.titleright_action2).performClick();
        Intent page = shadowOf(news).getNextStartedActivity();
        assertEquals(CircleDataActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(circleId, page.getStringExtra("circleId"));
        news.findViewById(R.id.bq).performClick();
        assertEquals(View.VISIBLE, news.findViewById(R.id.ll_facechoose).getVisibility());
        news.findViewById(R.id.input_attach_smiley_plan).findViewById(1).performClick();
        assertEquals("[smiley_1] ", ((EditText) news.findViewById(R.id.edittext)).getText().toString());
    }

    @Test
    public void commentAndLikeShowOnTheDetailAndReachTheServer() throws Exception {
        String circleId = ownCircle("Ann");
        // AddCircleNews returns the new post's id in data.
        String newsId = call("/Api/News/AddCircleNews", "circle_id=" + circleId + "&content=Picnic&type=1").getString("data");
        final CircleNewsActivity news = feed(circleId);
        Servers.await(() -> news.newsItems.size() == 2);
        // Position 2 in the list adapter is the post, so the item click matches what a user
        // tapping it would send.
        View row = news.newsList.getAdapter().getView(2, null, news.newsList);
        news.newsList.performItemClick(row, 2, 0);
        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());

        // The intent started by the feed is handed straight to the detail screen.
        final NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.bq).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_facechoose).getVisibility());
        detail.findViewById(R.id.input_attach_smiley_plan).findViewById(1).performClick();
        assertEquals("[smiley_1] ", ((EditText) detail.findViewById(R.id.edittext)).getText().toString());
        ((EditText) detail.findViewById(R.id.edittext)).setText("Count me in");
        detail.findViewById(R.id.send).performClick();
        Servers.await(() -> detail.reviewItems.size() == 1);
        assertEquals("Count me in", detail.reviewItems.get(0).comment);
        // Liking updates the count text to the loolallreview format with 1 and adds Ann's name to
        // the praise tag.
        detail.praiseText.performClick();
        final String oneLike = String.format(detail.getString(R.string.loolallreview), 1);
        Servers.await(() -> oneLike.equals(detail.praiseText.getText().toString()));
        assertEquals("Ann", ((TextView) detail.findViewById(R.id.praise_tag_tv)).getText().toString());

        // The server's copy of the post confirms both the like count and the stored comment.
        JSONObject held = call("/Api/News/GetNewsDetail", "news_id=" + newsId).getJSONObject("data");
        assertEquals(1, held.getInt("zan_num"));
        assertEquals("Count me in", held.getJSONArray("comment_info").getJSONObject(0).getString("comment"));
    }

    @Test
    public void commentOnAnothersNewsShowsAsPlainComment() throws Exception {
        String circleId = ownCircle("Bob");
        call("/Api/News/AddCircleNews", "circle_id=" + circleId + "&content=Picnic&type=1");
        Servers.signUp("Ann");
        // ownCircle left Bob's token in the field, so Ann's current token replaces it before she
        // joins with group_id -1.
        token = Servers.token();
        call("/Api/Circles/JoinIntoCircle", "circle_id=" + circleId + "&group_id=-1");
        final CircleNewsActivity news = feed(circleId);
        Servers.await(() -> news.newsItems.size() == 2);
        news.newsList.performItemClick(news.newsList.getAdapter().getView(2, null, news.newsList), 2, 0);
        final NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(news).getNextStartedActivity()).setup().get();
        ((EditText) detail.findViewById(R.id.edittext)).setText("Count me in");
        detail.findViewById(R.id.send).performClick();
        Servers.await(() -> detail.reviewContainer.getChildCount() == 1);
        // A comment on another user's post shows in the detail's container with the commenter's
        // name.
        assertEquals("Ann", ((TextView) detail.reviewContainer.getChildAt(0).findViewById(R.id.review_tag_tv)).getText().toString());
    }

    @Test
    public void aCommentIsAnsweredAndMyOwnDeletedOnTheDetail() throws Exception {
        // Bob signs up first and Ann last, so the app runs as Ann while Bob acts only through
        // direct posts carrying his own token.
        JSONObject bob = Servers.signUp("Bob");
        String circleId = ownCircle("Ann");
        String newsId = call("/Api/News/AddCircleNews", "circle_id=" + circleId + "&content=Picnic&type=1").getString("data");
        String bobs = "&token=" + bob.getString("local_token");
        Servers.post("/Api/Circles/JoinIntoCircle", "circle_id=" + circleId + "&group_id=-1" + bobs);
        Servers.post("/Api/News/CommentNews", "news_id=" + newsId + "&content=Count me in" + bobs);
        final CircleNewsActivity news = feed(circleId);
        Servers.await(() -> news.newsItems.size() == 2);
        news.newsList.performItemClick(news.newsList.getAdapter().getView(2, null, news.newsList), 2, 0);
        final NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(news).getNextStartedActivity()).setup().get();
        Servers.await(() -> detail.reviewItems.size() == 1);

        View bobsRow = detail.reviewContainer.getChildAt(0);
        // A long click on Bob's comment opens the comment menu popup; it is dismissed so the plain
        // click below acts on the row.
        bobsRow.findViewById(R.id.content).performLongClick();
        assertTrue(detail.commMenuPopup.isShowing());
        detail.commMenuPopup.dismiss();
        // A plain click on another user's comment turns the input into a reply to them, shown in
        // the huifu hint with Bob's name.
        bobsRow.findViewById(R.id.content).performClick();
        EditText box = (EditText) detail.findViewById(R.id.edittext);
        assertEquals(String.format(detail.getString(R.string.huifu), "Bob"), box.getHint().toString());
        box.setText("See you there");
        detail.findViewById(R.id.send).performClick();
        Servers.await(() -> detail.reviewItems.size() == 2);
        // The reply is stored as addressed to Bob's id.
        assertEquals(bob.getString("user_id"), detail.reviewItems.get(1).to_userid);

        // Ann's own reply is row 1; clicking it opens the delete menu, and its yes button removes
        // it.
        detail.reviewContainer.getChildAt(1).findViewById(R.id.review_item_rl).performClick();
        detail.commentMenu.getContentView().findViewById(R.id.yes).performClick();
        Servers.await(() -> detail.reviewContainer.getChildCount() == 1);
        // Only Bob's comment remains on the server after the delete.
        assertEquals(1, call("/Api/News/GetNewsDetail", "news_id=" + newsId).getJSONObject("data")
                .getJSONArray("comment_info").length());
    }

    @Test
    public void nonMemberCantPostAndIsToldWhy() throws Exception {
        String circleId = ownCircle("Bob");
        Servers.signUp("Ann");
        final WriteNewsActivity w = write(circleId, "Hello");
        // The refusal comes back as a toast with the server's message, and the writer stays open.
        Servers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You are not a member of this circle", ShadowToast.getTextOfLatestToast());
        assertFalse(w.isFinishing());
    }

    @Test
    public void emptyPostIsRefusedBeforeSending() throws Exception {
        String circleId = ownCircle("Ann");
        WriteNewsActivity w = write(circleId, "   ");
        // Text of spaces only is refused on the screen, with the plsinputdynmcontent toast.
        assertEquals(w.getString(R.string.plsinputdynmcontent), ShadowToast.getTextOfLatestToast());
        assertFalse(w.isFinishing());
        // The server's feed answer code is checked directly, so the test covers what the server
        // holds, not only the toast.
        assertEquals("2440", call("/Api/News/CircleNewsListNew", "circle_id=" + circleId).getString("code"));
    }

    @Test
    public void noMoreDataStopsLoadMore() throws Exception {
        String circleId = ownCircle("Ann");
        call("/Api/News/AddCircleNews", "circle_id=" + circleId + "&content=First&type=1");
        final CircleNewsActivity news = feed(circleId);
        Servers.await(() -> news.newsItems.size() == 2);

        // The first load-more runs delayed work for 300 ms and ends with hasmore false and loading
        // off.
        news.onLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Servers.await(() -> !news.pageParam.isHasmore() && !news.pageParam.isIsloading());
        // Ten more posts are added on the server after the feed has been told there is no more.
        for (int i = 0; i < 10; i++)
            call("/Api/News/AddCircleNews", "circle_id=" + circleId + "&content=More" + i + "&type=1");
        news.onLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The sleep lets background work finish, and the idle then runs any results it posted to
        // the main looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing new is loaded: the list keeps its 2 entries and the page counter stays at 2,
        // where the first load-more left it.
        assertEquals(2, news.newsItems.size());
        assertEquals(2, news.pageParam.getCurrentpage());
    }
}
