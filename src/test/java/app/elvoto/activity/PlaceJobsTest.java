/*
 * Robolectric tests for place-based features: circle calls listed nearby, posts seen around a map
 * spot, setting a circle's place from a named search, and opening a circle by scanning its code.
 * The phone's position comes from the "wecircle.location" system property, a "latitude,longitude"
 * string reset to the civic centre before each test; locateAt moves it and waits for App.latitude
 * to follow. Tests switch users with Servers.signUp and Servers.logIn between steps and pass
 * started intents and results between screens by hand through Robolectric shadows. Addresses,
 * place names and distances come from the local servers' answers.
 */
package app.elvoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.Circle;
import lww.wecircle.testsupport.Servers;
import lww.wecircle.utils.LocationHelper;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Jobs done at a place: circle calls near me, posts around here, a circle's place, scanning a circle's code. */
@RunWith(RobolectricTestRunner.class)
public class PlaceJobsTest {
    /**
     * About 0.0096° of latitude and 0.0014° of longitude apart, roughly 1067 m and 144 m, so about
     * 1077 m in all, which the nearby-call test expects between 1000 and 1200.
     */
    private static final String CIVIC_CENTRE = "22.5431,114.0579", EXHIBITION_CENTRE = "22.5335,114.0593";

    @Before
    public void server() throws Exception {
        Servers.api();
        // A system property outlives a test, so this undoes any move an earlier locateAt made.
        System.setProperty("wecircle.location", CIVIC_CENTRE);
    }

    /** The phone finds itself at the place, as the app's location helper leaves it. */
    private static void locateAt(String place) throws InterruptedException {
        System.setProperty("wecircle.location", place);
        // After the helper starts, the wait compares App.latitude with the latitude parsed from
        // the same string.
        new LocationHelper(App.instance, null, 2).start();
        final double latitude = Double.parseDouble(place.split(",")[0]);
        Servers.await(() -> App.latitude == latitude);
    }

    private static void clickInLatestPopup(int id) {
        // Clicks inside the most recent popup the application has shown, whichever screen opened
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    private static NearbyCircleActivity nearby(final int count) throws InterruptedException {
        final NearbyCircleActivity screen = Robolectric.buildActivity(NearbyCircleActivity.class).setup().get();
        // Waits for an exact number of listed circles, so a count that never matches keeps
        // waiting.
        Servers.await(() -> screen.circles.size() == count);
        return screen;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String circleOfMine(String name) throws Exception {
        // Posts as the signed-in user through Servers.token() and returns data.circle_id.
        return new JSONObject(Servers.post("/Api/Circles/AddNewCircle", "circle_name=" + name
                + "&circle_description=Walks&permission=1&token=" + Servers.token())).getJSONObject("data").getString("circle_id");
    }

    @Test
    public void aCircleCallIsListedNearbyForOthersAndCancelledByItsCaller() throws Exception {
        JSONObject ann = Servers.signUp("Ann");
        // Ann starts with nothing nearby; the write button's started intent is fed to a
        // ConveneActivity.
        NearbyCircleActivity mine = nearby(0);
        mine.findViewById(R.id.activity_nearby_btn_write).performClick();
        Intent toConvene = shadowOf(mine).getNextStartedActivity();
        final ConveneActivity convene = Robolectric.buildActivity(ConveneActivity.class, toConvene).setup().get();
        // Waits until the app's latitude is the civic centre's before naming the call.
        Servers.await(() -> App.latitude == 22.5431);
        ((EditText) convene.findViewById(R.id.activity_convene_et_circle_name)).setText("Picnic");
        convene.findViewById(R.id.activity_convene_btn_confirm).performClick();
        Servers.await(() -> convene.isFinishing());
        Intent called = shadowOf(convene).getResultIntent();
        assertEquals("Picnic", ((Circle) called.getSerializableExtra("circle")).getCircle_name());

        // The convene screen's result goes back to the list with result code 0 and the circle it
        // created.
        shadowOf(mine).receiveResult(toConvene, 0, called);
        Servers.await(() -> mine.circles.size() == 1);
        View row = mine.circleAdapter.getView(0, null, mine.circleListView);
        // On the caller's own call the join button reads cancelText.
        assertEquals(mine.cancelText, text(row, R.id.item_nearby_circle_tv_join));

        Servers.signUp("Bob");
        locateAt(EXHIBITION_CENTRE);
        NearbyCircleActivity bobs = nearby(1);
        row = bobs.circleAdapter.getView(0, null, bobs.circleListView);
        assertEquals("Picnic", text(row, R.id.item_nearby_circle_tv_circle_name));
        assertEquals("Ann", text(row, R.id.item_nearby_circle_tv_nickname));
        // The distance shown is whole metres from Bob's spot to Ann's.
        long metres = Long.parseLong(text(row, R.id.item_nearby_circle_tv_distance));
        assertTrue(metres > 1000 && metres < 1200);
        row.findViewById(R.id.item_nearby_circle_tv_join).performClick();
        Intent open = shadowOf(bobs).getNextStartedActivity();
        assertEquals(CircleDataActivity.class.getName(), open.getComponent().getClassName());
        // Joining opens the circle's data page for the listed circle's id.
        assertEquals(String.valueOf(bobs.circles.get(0).getCircle_id()), open.getStringExtra("circleId"));

        Servers.logIn(ann);
        final NearbyCircleActivity again = nearby(1);
        // For the caller the same button cancels, after which the list empties and a success toast
        // shows.
        again.circleAdapter.getView(0, null, again.circleListView).findViewById(R.id.item_nearby_circle_tv_join).performClick();
        Servers.await(() -> again.circles.isEmpty());
        assertEquals(again.getString(R.string.cancel_convene_success), ShadowToast.getTextOfLatestToast());
        // The server lists no calls near 22.5, 114 afterwards.
        assertEquals(0, new JSONObject(Servers.post("/Api/CircleCall/GetCallingCircleList",
                "latitude=22.5&longitude=114&token=" + Servers.token())).getJSONArray("data").length());
    }

    @Test
    public void aCircleCallNeedsAName() throws Exception {
        Servers.signUp("Ann");
        ConveneActivity convene = Robolectric.buildActivity(ConveneActivity.class).setup().get();
        // Without a name the call is refused with a toast and the screen stays open.
        convene.findViewById(R.id.activity_convene_btn_confirm).performClick();
        assertEquals(convene.getString(R.string.input_circle_name), ShadowToast.getTextOfLatestToast());
        assertFalse(convene.isFinishing());
    }

    @Test
    public void aPostWrittenHereIsSeenAroundHereByOthers() throws Exception {
        Servers.signUp("Ann");
        final AroundHereMapActivity map = Robolectric.buildActivity(AroundHereMapActivity.class).setup().get();
        // Waits for the first load to end and for pendingText to be filled before the write menu
        // is used.
        Servers.await(() -> !map.pageParam.isIsloading() && map.pendingText != null);
        map.findViewById(R.id.titleright).performClick();
        clickInLatestPopup(R.id.write_ss);
        Servers.await(() -> shadowOf(map).peekNextStartedActivity() != null);
        Intent toWrite = shadowOf(map).getNextStartedActivity();
        // The writer is sent the address the map resolved for the civic centre.
        assertEquals("深圳市福田区福中三路市民中心", toWrite.getStringExtra("location_str"));

        final SetlandmineActivity write = Robolectric.buildActivity(SetlandmineActivity.class, toWrite).setup().get();
        write.findViewById(R.id.titleright).performClick();
        // An empty post is refused on the first click; text is then filled in and sent.
        assertEquals(write.getString(R.string.plsinputdynmcontent), ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.edittext)).setText("Kites in the square");
        write.findViewById(R.id.titleright).performClick();
        // The send button is disabled right after the second click.
        assertFalse(write.findViewById(R.id.titleright).isEnabled());
        Servers.await(() -> write.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());

        // Handing RESULT_OK back makes the map reload and list the new post.
        shadowOf(map).receiveResult(toWrite, Activity.RESULT_OK, null);
        Servers.await(() -> map.landMines.size() == 1);
        assertEquals("Kites in the square", map.landMines.get(0).getContent());

        Servers.signUp("Bob");
        locateAt(EXHIBITION_CENTRE);
        final AroundHereMapActivity bobs = Robolectric.buildActivity(AroundHereMapActivity.class).setup().get();
        // Bob, about 1 km away, sees Ann's post with her name and the place text.
        Servers.await(() -> bobs.landMines.size() == 1);
        assertEquals("Ann", bobs.landMines.get(0).getNick_name());
        assertEquals("深圳市福田区福中三路市民中心", bobs.landMines.get(0).localtion);
        assertEquals(1, bobs.newsAdapter.getCount());
        String newsId = bobs.landMines.get(0).getNews_id();
        ((ViewGroup) bobs.findViewById(R.id.viewpager)).getChildAt(0).performClick();
        assertEquals(newsId, shadowOf(bobs).getNextStartedActivity().getStringExtra("news_id"));
        bobs.findViewById(R.id.infowindow_rl).performClick();
        Intent bubble = shadowOf(bobs).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), bubble.getComponent().getClassName());
        assertEquals(newsId, bubble.getStringExtra("news_id"));
        // Toasts are cleared so the wait below sees only the next-page answer.
        ShadowToast.reset();
        bobs.findViewById(R.id.next_data).performClick();
        Servers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // No second page exists, so the loaded_finish toast shows and both adapters keep one item.
        assertEquals(bobs.getString(R.string.loaded_finish), ShadowToast.getTextOfLatestToast());
        assertEquals(1, bobs.newsAdapter.getCount());
        assertEquals(1, bobs.pagerAdapter.getCount());

        // The row is kept so it can be passed back as the convert view after the refresh.
        View row = bobs.newsAdapter.getView(0, null, bobs.newsListView);
        FeedJobsTest.call("/Api/News/Zan", "news_id=" + newsId);
        bobs.findViewById(R.id.flesh).performClick();
        // After a like made through the API, the refresh button reloads the posts until the zan
        // count is 1.
        Servers.await(() -> bobs.landMines.get(0).getZan_num() == 1);
        row = bobs.newsAdapter.getView(0, row, bobs.newsListView);
        // Rebinding the kept row shows the praise area once the post has a like.
        assertEquals(View.VISIBLE, row.findViewById(R.id.praise_item_rl).getVisibility());
    }

    @Test
    public void aCirclesPlaceIsSetByAPlaceFoundByName() throws Exception {
        Servers.signUp("Ann");
        String circleId = circleOfMine("Hikers");
        Intent in = new Intent().putExtra("circle_id", circleId).putExtra("circle_name", "Hikers");
        final CircleLocationActivity screen = Robolectric.buildActivity(CircleLocationActivity.class, in).setup().get();
        // The screen looks up its city from the current position first.
        Servers.await(() -> "深圳市".equals(screen.city));
        // Centred means the map's target equals the screen's own latitude and longitude exactly.
        BooleanSupplier centred = () -> screen.baiduMap.getMapStatus().target.latitude == screen.latitude
                && screen.baiduMap.getMapStatus().target.longitude == screen.longitude;
        Servers.await(centred);
        // The map is panned away by hand so the centre button has something to undo.
        screen.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(22.6, 114.2))); // panned away
        screen.findViewById(R.id.docenter).performClick();
        Servers.await(centred);
        screen.findViewById(R.id.titleright).performClick();
        // Confirming before any place is chosen is refused with sel_location_fir.
        assertEquals(screen.getString(R.string.sel_location_fir), ShadowToast.getTextOfLatestToast());

        screen.searchInput.setText("世界之窗");
        // The search runs through the keyboard's search action, as a user would trigger it.
        screen.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Servers.await(() -> screen.poiList.size() == 1 && "世界之窗".equals(screen.poiList.get(0).name));
        ListView list = (ListView) screen.findViewById(R.id.maplist);
        list.performItemClick(screen.poiAdapter.getView(0, null, list), 0, 0);
        screen.findViewById(R.id.titleright).performClick();
        Servers.await(() -> screen.isFinishing());
        // The chosen place's address is both returned to the caller and stored as the circle's
        // location on the server.
        assertEquals("南山区深南大道9037号", shadowOf(screen).getResultIntent().getStringExtra("sel_location_addr"));
        JSONObject info = new JSONObject(Servers.post("/Api/Circles/GetCircleInfo", "circle_id=" + circleId
                + "&token=" + Servers.token())).getJSONObject("data");
        assertEquals("南山区深南大道9037号", info.getString("location"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanningACirclesCodeOpensThatCircle() throws Exception {
        Servers.signUp("Ann");
        String circleId = circleOfMine("Hikers");
        Intent card = new Intent().putExtra("circleid", circleId).putExtra("circle_key", "1").putExtra("circlename", "Hikers")
                .putExtra("signnature_image", "").putExtra("model", 1);
        RQCodeCircleActivity code = Robolectric.buildActivity(RQCodeCircleActivity.class, card).setup().get();
        // The code the card screen shows is saved as a PNG, and the property points the scanner at
        // that file.
        Bitmap shown = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.rq_code_image)).getDrawable()).getBitmap();
        File picture = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("wecircle.scan.picture", picture.getPath());

        MyCirclesListActivity mine = Robolectric.buildActivity(MyCirclesListActivity.class).setup().get();
        mine.findViewById(R.id.titleright).performClick();
        // The first action in the title popup starts the scanner.
        clickInLatestPopup(R.id.action1);
        Intent toScan = shadowOf(mine).getNextStartedActivity();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0)); // the beep
        final CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, toScan).setup().get();
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
        // The surface callback is called by hand to start scanning the picture.
        scan.surfaceCreated(preview.getHolder());
        Servers.await(() -> scan.isFinishing());
        // The property is cleared so later scans do not read this file.
        System.clearProperty("wecircle.scan.picture");

        // The scanner's result goes back to the circle list, which opens the scanned circle's data
        // page.
        shadowOf(mine).receiveResult(toScan, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(CircleDataActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(circleId, open.getStringExtra("circleId"));
    }
}
