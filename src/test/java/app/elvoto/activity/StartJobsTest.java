/*
 * Robolectric tests for how the app starts, run against a fresh API server with no user in memory.
 * The splash is run with two seconds of main-looper time and the screen it starts is read. On the
 * first run that is the guide, on later runs the login screen, and for a signed-up user the main
 * tabs. The main-tabs test checks that all three fragments are attached, that the find tab selects
 * page 2, and that the app service is started. The guide test jumps to the last page and swipes to
 * reach the login screen.
 */
package app.elvoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import app.veltarix.FindFragment;
import app.veltarix.MyCirclesFragment;
import app.veltarix.PlazaFragment;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.service.ElvotoService;
import lww.wecircle.testsupport.Servers;
import lww.wecircle.view.CusViewPager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The start: splash, guide, login or main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void noUserInMemory() throws Exception {
        Servers.api();
        UserInfo.getInstance().id = null;
        UserInfo.getInstance().local_token = null;
    }

    private Intent splashOpens() {
        ActivityController<elvotoWelcome> c = Robolectric.buildActivity(elvotoWelcome.class).setup();
        // Advances the main looper by two seconds, so the splash's delayed hand-off runs.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return shadowOf(c.get()).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideOnlyOnce() {
        assertEquals(GuidesActivity.class.getName(), splashOpens().getComponent().getClassName());
        // The second splash run goes to login, so the first run must have recorded that the guide
        // was seen.
        assertEquals(LoginActivity.class.getName(), splashOpens().getComponent().getClassName());
    }

    @Test
    public void loggedInUserGoesToTheMainTabs() throws Exception {
        // Marks the guide as read so the splash skips it.
        App.getInstance().putStaticConfigBoolean("flag_read_guid", true);
        Servers.signUp("Ann");
        // Even with the in-memory id cleared after sign-up, the splash must still send the user to
        // the main tabs.
        UserInfo.getInstance().id = null;
        assertEquals(MainTabActivity3.class.getName(), splashOpens().getComponent().getClassName());
    }

    @Test
    public void mainTabsShowThreeTabsAndStartTheService() throws Exception {
        Servers.signUp("Ann");
        MainTabActivity3 main = Robolectric.buildActivity(MainTabActivity3.class).setup().get();
        List<Class<?>> shown = new ArrayList<Class<?>>();
        for (Fragment f : main.fragments)
            if (f.isAdded())
                shown.add(f.getClass());
        assertTrue(shown.contains(MyCirclesFragment.class) && shown.contains(PlazaFragment.class)
                && shown.contains(FindFragment.class));
        main.findViewById(R.id.found).performClick();
        // The find tab selects page index 2 of the view pager.
        assertEquals(2, ((CusViewPager) main.findViewById(R.id.id_viewpager)).getCurrentItem());
        assertEquals(ElvotoService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void swipeOnTheLastGuidePageGoesToLogin() {
        GuidesActivity guides = Robolectric.buildActivity(GuidesActivity.class).setup().get();
        ViewGroup points = (ViewGroup) guides.findViewById(R.id.layPoint);
        // Clicking the last dot jumps to the last guide page.
        points.getChildAt(points.getChildCount() - 1).performClick();
        long t = SystemClock.uptimeMillis();
        // A swipe from x 300 to x 100 moves right to left past the last page, which must open the
        // login screen.
        guides.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 400, 0));
        guides.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guides).getNextStartedActivity().getComponent().getClassName());
    }
}
