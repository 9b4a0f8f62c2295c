/*
 * Builds one parameterized test for each activity tag found in the main manifest, leaving out the
 * screens listed as not runnable, and starts each one with the extras its callers pass. EXTRAS
 * encodes those extras by simple class name in a small text format. startsAndShowsItsViews parses
 * that format into typed ints, string lists, an album object and a news id created on the API
 * server at run time. Every test signs up a user first. Afterwards it drains the AsyncTask serial
 * executor and the main looper, so no reply crosses into the next test.
 */
package lww.wecircle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.ViewGroup;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import lww.wecircle.App.App;
import lww.wecircle.datamodel.PhotoAibumEntity;
import lww.wecircle.testsupport.Servers;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Every activity the manifest declares starts with the extras its callers pass, and shows its views. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ManifestStartTest {

    /** Extras by screen, as their callers pass them: name=text, name:int=n, name:list=a,b. */
    private static final String[] EXTRAS = {
        "AddBigCirActivity model:int=1 seljob_model:int=0 level:int=0 parent_id:int=-1",
        "AdvertisingLinkActivity circleid=1574 ad_flag=0 begintime=0 endtime=0 ad_pic= link=http://127.0.0.1/ member_count=1",
        "AllNewsActivity model:int=1 buttomtitleHeight:int=0",
        "ChatActivity userid=10000 avatar= nick_name=Ann mnick_name=Me mavatar= circle_id=1 circle_name=Friends",
        "ChatRecordsActivity buttomtitleHeight:int=0",
        "CirGroupManagerActivity circleid=1574 model:int=1 type:int=1",
        "CirGroupUpdateMarkActivity name=A title=T circle_id=1574",
        "CirNoticesActivity circle_id=1574 circle_name=C circle_permission:int=1 circle_card_name=N circle_card_avatar=",
        "Cir_signlistActivity sel_hy_sign=a sel_xq_sign=b sel_hy_sign_code:int=1 sel_xq_sign_code:int=1",
        "CircleAppActivity circle_id=1574 circle_name=C circle_permission:int=1 circle_card_name=N circle_card_avatar= signnature_image_url=",
        "CircleDataActivity circleId=1574", "CircleIntroActivity circleId=1574", "CirgroupPermissionModelActivity circleId=1574",
        "CircleDetailActivity signnature_image= circleId=1574 model:int=1",
        "CircleGroupActivity circleid=1574", "CircleLocationActivity circle_id=1574", "CircleMemberGradeActivity circle_id=1574",
        "CircleMemberGradeUpdateActivity circle_id=1574 lv1=a lv2=b lv3=c lv4=d lv5=e lv6=f",
        "CircleMembersActivity circleid=1574 circlename=C circle_card_name=N circle_card_avatar=",
        "CircleNewsActivity circle_id=1574 titlename=C model:int=1",
        "CreateCircleCompleteActivity circle_id=1574 circle_name=C circle_desc=D",
        "CreateCircleStep1Activity model:int=0",
        "CreateCircleStep2Activity circlename=C circledesc=D group_id=1 sel_hy_sign_code:int=1 sel_xq_sign_code:int=1",
        "CreateCircleStep3Activity model:int=0 circle_id=1574 circle_name=C circle_key=K",
        "CreateCircleStep4Activity model:int=0 circle_id=1574 circle_name=C circle_key=K",
        "CreateCirgroupStep1Activity model:int=0 circle_id=1574 circle_name=C root_circle_id=1574",
        "InviteCircleMemberActivity circleId=1574 circlename=C type:int=1 model:int=1",
        "DefinedChildCirPermissionActivity circleId=1574 can_modify:int=1",
        "DefinedCirGroupPermissionActivity circleId=1574 is_root_manager:int=1",
        "EditCircleCardActivity circleid=1574 circlename=C nickname=N avatar=",
        "EditCircleDescActivity circleid=1574 cicledesc=D",
        "EditCircleLimitActivity circleid=1574 anhao=A circlelimit:int=1 send_news:int=1 can_talk:int=1 can_see:int=1 model:int=1",
        "EditCircleNameActivity circleid=1574 circlename=C", "EditCirclePermissionActivity circleId=1574",
        "EditCircleShareMarkActivity circleid=1574 circlesharemark=M model:int=1",
        "FriendInfoActivity user_id=10000", "Friend_Cir_InfoActivity circle_id=1574 circle_name=C user_id=10000",
        "GroupChatActivity circleId=1574 circlename=C", "LoginActivity mobile=13800000000 name=Ann avatar=",
        "LookLargeImageActivity begin_show_id:int=0 imagepath:list=http://127.0.0.1/a.jpg model:int=1",
        "RegisterActivity mobile=13800000000 title=Register type:int=1",
        "InputUserInfoActivity mobile=13800000000", "SetOrResetPwdActivity mobile=13800000000 title=Set password",
        "MakeOverCircleActivity circle_id=1574", "MakeOverCircleSafeValidateActivity circleId=1574 user_id=10000",
        "Mine_Cir_InfoActivity circle_id=1574 user_id=10000 circle_name=C", "MyFCMembersActivity buttomtitleHeight:int=0",
        "NewsDetailActivity news_id=$news user_id=10000 model:int=1 tag:int=1", "NewsListActivity name=N model:int=1",
        "PMessageCenterActivity model:int=1", "PhoneContactsActivity matchlist:list= model:int=1",
        "PhotoActivity aibum:album= imageMany:int=1", "PhotoAlbumActivity imageMany:int=1",
        "RQCodeCircleActivity model:int=2", "RelativeCircleActivity circleid=1574 circle_name=C",
        "SelCirGroupTypeActivity model:int=1 circle_id=1574 circle_name=C", "SelUpCirActivity circleid=1574",
        "SelAssMycirActivity assCirId=1574", "SelMajorActivity name=N model:int=1", "SelSendNewsCirActivity model:int=1",
        "SelSendNewsCirActivity2 model:int=1", "SetlandmineActivity location_str=Here",
        "WriteNewsActivity model:int=1 circle_id=1574", "MyCircleSetUpActivity signnature_image=",
        "UserInterestTradeActivity sel_xq_sign:list=a sel_xq_sign_code:list=1",
        "UserInfoUpdateNameActivity name=N title=T mode:int=1", "UserInfoUpdateSexActivity sex=1",
        "UserInfoUpdateSignatureActivity signnature=S", "mWebview url=http://127.0.0.1/ model:int=1",
        "CircleChatAddMemberActivity type:int=1 circle_id=1574 circle_name=C circle_pic= group_id=1 circle_card_name=N circle_card_avatar=",
        "CircleGroupIdentityActivity root_circle_id=1574 user_id=10000 circle_id=1574 circle_name=C",
        "CircleMemberInfoActivity circle_id=1574 user_id=10000 circle_name=C",
        "CircleUseActivity circle_id=1574 circle_pic= circle_name=C circleid=1574 circleId=1574 member_count=1 circle_card_name=N"
                + " circle_card_avatar= circle_permission:int=1 model:int=1 type:int=1 send_notice:int=1 can_goto_cir:int=1",
        "PayWayActivity sum=10 order_number=1", "RelativePayActivity order_number=1",
        "RelevanceCircleActivity2 circleid=1574 circle_name=C", "ZNSNlistActivity model:int=0",
        "CircleUseSetActivity name=N pic= desc=D", "CircleuseDefineUploadActivity circle_id=1574",
    };

    /** Screens Robolectric can't run: FindandMyCircleActivity hosts activities through LocalActivityManager. */
    private static final List<String> NOT_RUNNABLE = Arrays.asList("app.elvoto.activity.FindandMyCircleActivity");

    /**
     * Scans the manifest text with a regex. The file is read relative to the working directory, so
     * the tests must run from the module root. Only tags written as <activity followed by one
     * space and android:name are matched.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> activities() throws Exception {
        List<Object[]> out = new ArrayList<>();
        Matcher m = Pattern.compile("<activity android:name=\"([^\"]+)\"")
                .matcher(new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8"));
        while (m.find()) {
            // Names are compared exactly as the manifest writes them, so entries in NOT_RUNNABLE
            // must be fully qualified in the same way.
            if (!NOT_RUNNABLE.contains(m.group(1))) {
                out.add(new Object[] {m.group(1)});
            }
        }
        return out;
    }

    /**
     * The fully qualified activity class name from the manifest, which also serves as the test's
     * display name.
     */
    private final String name;

    public ManifestStartTest(String name) {
        this.name = name;
    }

    @Before
    public void server() throws Exception {
        // A user is signed up for every screen; the $news extra reads that user's local_token from
        // the default preferences.
        Servers.api();
        Servers.signUp("Starter");
        // Every media source reports a duration of 150 and no preparation delay, so screens that
        // prepare audio can get through start-up in the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
    }

    /**
     * A screen's requests finish in its own test: a reply posted after it would reach the next
     * test's set-up, before that test's application exists.
     */
    @After
    public void settle() throws Exception {
        // Two rounds are run because finished background work can post to the main looper, and
        // looper work can queue more background work. Each round waits up to 20 seconds.
        for (int round = 0; round < 2; round++) {
            // A no-op marker task. The serial executor runs tasks one at a time and in order, so
            // when the marker completes, everything queued before it has finished.
            FutureTask<Void> queued = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(queued);
            queued.get(20, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void startsAndShowsItsViews() throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        // An empty bundle is attached first, so the intent carries extras even for a screen that
        // has no EXTRAS entry.
        intent.putExtras(new android.os.Bundle());
        for (String spec : EXTRAS) {
            // Splits only at a space that is followed by a token containing =, so values may hold
            // spaces. "SetOrResetPwdActivity mobile=13800000000 title=Set password" yields the
            // class name, mobile=13800000000 and title=Set password.
            List<String> parts = Arrays.asList(spec.split(" (?=\\S+=)"));
            // The match requires a dot before the simple name, so the entry for
            // SelSendNewsCirActivity is not applied to SelSendNewsCirActivity2. If one screen had
            // several entries, all of them would be applied.
            if (!name.endsWith("." + parts.get(0))) {
                continue;
            }
            for (String p : parts.subList(1, parts.size())) {
                // The key and value split at the first =, so a value may itself contain =, and
                // "avatar=" gives an empty string value.
                String key = p.substring(0, p.indexOf('=')), value = p.substring(p.indexOf('=') + 1);
                // The :int suffix is four characters: model:int=1 becomes the int extra model with
                // the value 1. A value that is not a number throws NumberFormatException.
                if (key.endsWith(":int")) {
                    intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
                } else if (key.endsWith(":list")) {
                    // The :list suffix gives a string ArrayList split on commas. The empty-value
                    // check is needed because splitting "" yields one empty string, so
                    // matchlist:list= becomes an empty list instead.
                    intent.putStringArrayListExtra(key.substring(0, key.length() - 5),
                            new ArrayList<>(value.isEmpty() ? Arrays.<String>asList() : Arrays.asList(value.split(","))));
                } else if (key.endsWith(":album")) {
                    // The :album suffix stores a newly constructed, empty PhotoAibumEntity under
                    // the key with its six-character suffix removed.
                    intent.putExtra(key.substring(0, key.length() - 6), new PhotoAibumEntity());
                } else if (value.equals("$news")) {
                    String token = App.getInstance().getDefaultPrefs().getString("local_token", "");
                    intent.putExtra(key, new JSONObject(Servers.post("/Api/News/AddCircleNews",
                            "circle_id=1&content=Hello&token=" + token)).getString("data"));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        // The class is loaded by its manifest name. setup drives the activity through its start-up
        // callbacks, and idling the looper runs the work it posted before the checks.
        Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup content = a.findViewById(android.R.id.content);
        assertTrue(name + " shows no views", content.getChildCount() > 0);
        // A screen that finishes during start-up fails the test, except one whose name ends in
        // elvotoWelcome.
        assertFalse(name + " closed itself at start", a.isFinishing() && !name.endsWith("elvotoWelcome"));
    }
}
