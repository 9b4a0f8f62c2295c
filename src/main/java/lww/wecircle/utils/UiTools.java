/*
 * Static helpers for the app's screens: sizing and measuring views, building the app's menus as
 * Dialog or PopupWindow objects, routing tapped or scanned link text, styling keyword spans,
 * posting notifications, and small checks on input text, network, services and the task stack.
 * Each factory inflates one layout, then sizes and animates its window. It attaches either the
 * caller's click listener or a dismiss handler to each item and returns the window unshown, so the
 * caller decides where and when to show it. Several helpers read the shared App.instance, App's
 * screen-size getters and AppConfig's sound and vibration switches. handleUrlClick chooses between
 * openUrlInBrowser, showShaomiaoDialog and an app screen.
 */
package lww.wecircle.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import lww.wecircle.App.App;
import lww.wecircle.App.AppConfig;
import lww.wecircle.R;
import app.elvoto.activity.CircleDataActivity;
import app.elvoto.activity.FriendInfoActivity;
import lww.wecircle.adapter.OptionAdapter;
import lww.wecircle.utils.charset.CharsetDetector;
import lww.wecircle.view.NewsGridView;
import lww.wecircle.view.SetMaxLinearLayout;

/*ui操作的工具方法封装
 * */
public class UiTools {
    /* 空白背景图片*/
    public static int randomDefaultBackground() {

        // Math.random()*6 lies in [0,6), and rounding maps it onto 0..6 inclusive, matching the
        // seven entries below. For instance 5.6 rounds to 6, the last index, so the array must
        // keep seven entries while the multiplier stays 6.
        int ind = (int) Math.round(Math.random() * (6 - 0) + 0);
        int[] images = {R.drawable.user_sign_image, R.drawable.default_bg1, R.drawable.default_bg2,
                R.drawable.default_bg3, R.drawable.default_bg4, R.drawable.default_bg5, R.drawable.default_bg6};

        return images[ind];
    }



    /*获取屏幕的宽度*/
    public static int getScreenWidth(Activity act) {
        // Fills a fresh DisplayMetrics from the activity's default display on each call, so the
        // width follows the orientation at call time.
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /*获取屏幕高度*/

    public static int getScreenHeight(Activity act) {
        // Same lookup as getScreenWidth; the height likewise follows the orientation at call time.
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }


    /*转化dp成px*/
    public static int dpToPx(Context mContext, float dp) {

        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5px rather than 4.
        float densit = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * densit + 0.5f);
    }

    /*成员操作菜单*/
    public static Dialog createFriendMenuDialog(Activity act, int state_social, int state_priv, int circleRole, final int state_tre, View.OnClickListener li) {
        // The root view doubles as the full-screen backdrop, and its click handler dismisses the
        // dialog. The caller's listener li receives every action button and tells them apart by
        // view id.
        View v = act.getLayoutInflater().inflate(R.layout.fc_menu_2, null);
        Dialog ft = new Dialog(act, R.style.Theme_Dialog);
        ft.setContentView(v);
        Button per_info = (Button) v.findViewById(R.id.per_info);
        Button add_friend = (Button) v.findViewById(R.id.add_friend);
        Button move_out_cir = (Button) v.findViewById(R.id.move_out_cir);
        Button setfor_manager = (Button) v.findViewById(R.id.setfor_manager);//设置成圈主管理员
        Button showout = (Button) v.findViewById(R.id.showout);

        // Each row shows only for one flag value. The backgrounds give the top rounded corners to
        // whichever row ends up first: add_friend gets top corners when per_info is hidden and
        // middle corners otherwise.
        per_info.setVisibility(state_social == 1 ? View.VISIBLE : View.GONE);
        per_info.setOnClickListener(li);

        add_friend.setVisibility(state_priv == 2 ? View.VISIBLE : View.GONE);
        add_friend.setOnClickListener(li);
        add_friend.setBackgroundResource(per_info.getVisibility() == View.VISIBLE ? R.drawable.corners_mid_s : R.drawable.corners_top_s);
        // Removal is offered to role 1, or to role 2 when state_tre is 3. The row gets top corners
        // only when both rows above it are hidden.
        if (circleRole == 1 || (circleRole == 2 && state_tre == 3)) {
            move_out_cir.setVisibility(View.VISIBLE);
            move_out_cir.setBackgroundResource((add_friend.getVisibility() == View.GONE && per_info.getVisibility() == View.GONE) ? R.drawable.corners_top_s : R.drawable.corners_mid_s);
        } else {
            move_out_cir.setVisibility(View.GONE);
        }
        move_out_cir.setOnClickListener(li);
        // Only role 1 sees the manager row. A state_tre of 3 offers promotion and any other value
        // offers demotion. The string id is also stored as the tag so li can read which of the two
        // actions was tapped, since both share one view id.
        if (circleRole == 1) {
            setfor_manager.setVisibility(View.VISIBLE);
            if (state_tre == 3) {
                setfor_manager.setText(R.string.setascirclemanager);
                setfor_manager.setTag(R.string.setascirclemanager);
            } else {
                setfor_manager.setText(R.string.cancelcirclemanager);
                setfor_manager.setTag(R.string.cancelcirclemanager);
            }
        } else {
            setfor_manager.setVisibility(View.GONE);
        }
        // showout is the last row. When no other row is visible it gets the standalone background
        // instead of the bottom-corner one. This check must follow the role checks above so that
        // every visibility is already final.
        if (per_info.getVisibility() != View.VISIBLE && add_friend.getVisibility() != View.VISIBLE && move_out_cir.getVisibility() != View.VISIBLE && setfor_manager.getVisibility() != View.VISIBLE) {
            showout.setBackgroundResource(R.drawable.cancel_bt_bg_s);
        } else {
            showout.setBackgroundResource(R.drawable.corners_buttom_s);
        }

        setfor_manager.setOnClickListener(li);

        showout.setOnClickListener(li);
        TextView cancel = (TextView) v.findViewById(R.id.cancel);
        cancel.setOnClickListener(li);
        v.setOnClickListener(new DialogDismissClickListener(ft));
        // The window's attributes object is edited in place before the dialog is shown, so the
        // full-screen size and bottom gravity apply at show time.
        Window win = ft.getWindow();
        win.setWindowAnimations(R.style.animation);
        android.view.WindowManager.LayoutParams wl = win.getAttributes();
        wl.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;

        wl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        return ft;
    }
    /*圈子操作弹出框*/
    public static Dialog createCircleOperateDialog(Activity act, AdapterView.OnItemClickListener li, List<Map<String, Object>> data) {
        // Builds the circle action sheet: NewsGridView is filled by OptionAdapter over data, one
        // map per option, and a tap on a cell goes to li with its position. Both the cancel row
        // and the backdrop dismiss the dialog.
        View v = act.getLayoutInflater().inflate(R.layout.pop_circle_opration, null);
        Dialog circlePop = new Dialog(act, R.style.Theme_Dialog);
        circlePop.setContentView(v);
        NewsGridView circleOperation = (NewsGridView) v.findViewById(R.id.circle_operate_option);
        circleOperation.setAdapter(new OptionAdapter(act, data));
        circleOperation.setOnItemClickListener(li);
        v.findViewById(R.id.circle_opera_cancel).setOnClickListener(new DialogDismissClickListener(circlePop));
        v.setOnClickListener(new DialogDismissClickListener(circlePop));
        Window win = circlePop.getWindow();
        win.setWindowAnimations(R.style.animation);
        android.view.WindowManager.LayoutParams wl = win.getAttributes();
        wl.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        return circlePop;
    }

    /*显示列表形式的*/

    public static Dialog showListMenuDialog(Activity act, BaseAdapter adapter, View anchor, int xOff, int yOff) {
        // Returns the list dialog without showing it, placed just under anchor.
        View v = act.getLayoutInflater().inflate(R.layout.text_menu, null);
        Dialog ft = new Dialog(act, R.style.Theme_Dialog);
        ft.setContentView(v);
        ListView text_menu_lv = (ListView) v.findViewById(R.id.text_menu_lv);
        text_menu_lv.setAdapter(adapter);
        // Receives the x and y of anchor's top-left corner within its window.
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        Window win = ft.getWindow();
        win.setWindowAnimations(R.style.popwin_top_to_bottom_anim_style);
        android.view.WindowManager.LayoutParams wl = win.getAttributes();
        // With TOP gravity, wl.y counts down from the top of the screen area.
        win.setGravity(Gravity.TOP);
        // The y offset is the anchor's top, plus its measured height, plus yOff, pulled up by five
        // dem5dip units. With a top of 100, a height of 48, yOff 0 and dem5dip at 10px, y = 100 +
        // 48 + 0 - 50 = 98. measureViewHeight re-measures the anchor without constraints, so this
        // uses the height the anchor asks for.
        wl.y = location[1] + measureViewHeight(anchor) + yOff - 5 * (act.getResources().getDimensionPixelSize(R.dimen.dem5dip));
        DebugLog.logDebug("Tools", "location[1]=" + location[1] + "  Tools.getViewHeight(anchor)=" + measureViewHeight(anchor));
        return ft;
    }


    /**
     * 获取状态栏高度：
     */

    public static int getStatusBarHeight(Activity act) {
        // Looks up the framework's internal status_bar_height dimen id through reflection and
        // converts it to pixels. Any failure along the way, such as a missing class or field or a
        // failed parse, leaves the result at 0.
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = act.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /*计算控件的高度*/
    public static int measureViewHeight(View v) {
        // Both specs are UNSPECIFIED with size 0, so the view reports the size it wants with no
        // limit from a parent. The call overwrites the view's measured size until the next layout
        // pass, and match_parent content can report a different size than it gets once laid out.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        return v.getMeasuredHeight();
    }

    /**
     * Width counterpart of measureViewHeight, with the same unconstrained measure and the same
     * side effect.
     */
    public static int measureViewWidth(View v) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        return v.getMeasuredWidth();
    }

    /*拍照界面*/

    public static PopupWindow createPhotoPopup(Activity act, int tag_text) {
        // Full-screen photo chooser. The take-photo button, the gallery button and the backdrop
        // each get a handler built around pop, and cancel gets the dismiss handler. tag_text is a
        // string resource id for the heading.
        View v = act.getLayoutInflater().inflate(R.layout.photo_popwin, null);
        PopupWindow pop = new PopupWindow(v, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, with a background drawable set, so outside touches and the back key reach the
        // popup.
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.animation);
        pop.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.popwin_bg2));

        TextView tag = (TextView) v.findViewById(R.id.pop_tag);
        tag.setText(act.getString(tag_text));
        Button bt1 = (Button) v.findViewById(R.id.lay_by_take_photo);
        bt1.setOnClickListener(new PopupDismissListener(act, pop));
        Button bt2 = (Button) v.findViewById(R.id.lay_by_gallery);
        bt2.setOnClickListener(new ExitPopupClickListener(act, pop));
        Button cancel = (Button) v.findViewById(R.id.lay_cancel);
        cancel.setOnClickListener(new PopupDismissClickListener(pop));
        v.setOnClickListener(new PopupHideClickListener(pop));
        return pop;
    }

    /*选择大图还是从相册*/
    public static PopupWindow createPhotoPopupWithLargeImage(Activity act, int tag_text, int max_width, int max_height, View.OnClickListener l) {
        // Variant that adds a view-large-image button wired to the caller's l. A tag_text of -1
        // leaves the heading empty. max_width and max_height are passed only to the gallery
        // handler.
        View v = act.getLayoutInflater().inflate(R.layout.photo_popwin, null);
        PopupWindow pop = new PopupWindow(v, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.animation);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.popwin_bg2));

        TextView tag = (TextView) v.findViewById(R.id.pop_tag);
        tag.setText(tag_text != -1 ? act.getString(tag_text) : "");
        Button largeImage = (Button) v.findViewById(R.id.look_largeimage);
        largeImage.setOnClickListener(l);
        Button bt1 = (Button) v.findViewById(R.id.lay_by_take_photo);
        bt1.setOnClickListener(new PopupDismissListener(act, pop));
        Button bt2 = (Button) v.findViewById(R.id.lay_by_gallery);
        bt2.setOnClickListener(new PickPhotoClickListener(act, max_width, max_height, pop));
        Button cancel = (Button) v.findViewById(R.id.lay_cancel);
        cancel.setOnClickListener(new PopupDismissClickListener(pop));
        // Unlike in createPhotoPopup, a backdrop tap here uses the same dismiss handler as cancel.
        v.setOnClickListener(new PopupDismissClickListener(pop));
        return pop;
    }


    /*添加圈子，关注圈子*/

    public static PopupWindow createAddCirclePopup(Activity act, int tag_text, int inputTag, View.OnClickListener li) {
        // Wrap-content, dialog-style popup for adding or following a circle; all of its action
        // rows share li.
        View v = act.getLayoutInflater().inflate(R.layout.addcir_dialog, null);
        int w = ((App) act.getApplication()).getMinScreenSize() - act.getResources().getDimensionPixelSize(R.dimen.button_margin_size);
        // The constructor's final true makes the popup focusable, so the name field can take typed
        // input.
        PopupWindow pop = new PopupWindow(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.animation);
        pop.setBackgroundDrawable(new ColorDrawable(act.getResources().getColor(R.color.transparent)));
        TextView tag = (TextView) v.findViewById(R.id.titletag);
        tag.setText(act.getString(tag_text));

        // Only inputTag 1 changes the layout, showing the circle-name field with its hint. Any
        // other value leaves the field as the layout declares it.
        switch (inputTag) {
            case 1:
                ((EditText) v.findViewById(R.id.input_cirname_et)).setVisibility(View.VISIBLE);
                ((EditText) v.findViewById(R.id.input_cirname_et)).setHint(R.string.input_cirname);
                break;

        }

        ((TextView) v.findViewById(R.id.add_byselcir)).setOnClickListener(li);
        ((TextView) v.findViewById(R.id.out_use)).setOnClickListener(li);
        ((TextView) v.findViewById(R.id.in_use)).setOnClickListener(li);
        ((TextView) v.findViewById(R.id.cancel)).setOnClickListener(li);
        ((TextView) v.findViewById(R.id.confirm)).setOnClickListener(li);
        // INPUT_METHOD_NEEDED lets the soft keyboard open over the popup, and ADJUST_RESIZE
        // shrinks the content to make room. Backdrop taps go to a handler built with the activity.
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        v.setOnClickListener(new HideSoftInputClickListener(act));
        return pop;
    }

    /**
     * 申请好友的dialog
     */
    public static PopupWindow createRqAddCirclePopup(Activity act, int tag_text, View.OnClickListener li) {
        // Same shape as createAddCirclePopup, with only cancel and confirm_rq wired to li.
        View v = act.getLayoutInflater().inflate(R.layout.rqaddcir_dialog, null);
        PopupWindow pop = new PopupWindow(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.animation);
        pop.setBackgroundDrawable(new ColorDrawable(act.getResources().getColor(R.color.transparent)));
        TextView tag = (TextView) v.findViewById(R.id.titletag);
        tag.setText(act.getString(tag_text));
        ((TextView) v.findViewById(R.id.cancel)).setOnClickListener(li);
        ((TextView) v.findViewById(R.id.confirm_rq)).setOnClickListener(li);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        v.setOnClickListener(new HideSoftInputClickListener(act));
        return pop;
    }

    /**
     * mainactivity的顶部操作菜单栏
     * <p>
     *
     * @param act
     * @param tag_text 顶部第一项显示的文字
     * @param adapter  菜单的adapter
     * @param li       监听
     * @return
     */
    public static PopupWindow createMainTopMenuPopup(Activity act, int tag_text, BaseAdapter adapter, View.OnClickListener li) {
        View v = act.getLayoutInflater().inflate(R.layout.main_top_menu, null);
        // -1 is MATCH_PARENT at construction and is replaced below by half the smaller screen
        // side, so the menu is 540px wide on a 1080 by 1920 screen. The list container is capped
        // at 9/10 of the larger side, which is 1728px there.
        PopupWindow pop = new PopupWindow(v, -1, LayoutParams.WRAP_CONTENT, true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.popwin_top_to_bottom_anim_style);
        int w = ((App) act.getApplication()).getMinScreenSize() / 2;
        pop.setWidth(w);
        pop.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.main_top_menu_bg));
        final TextView tag = (TextView) v.findViewById(R.id.top_menu_add);
        tag.setOnClickListener(li);
        // A tag_text of 0 means no leading item: its text is blanked and the row removed from
        // layout. Otherwise the row shows that string resource and sends taps to li.
        tag.setText(tag_text == 0 ? "" : act.getResources().getString(tag_text));
        tag.setVisibility(tag_text == 0 ? View.GONE : View.VISIBLE);
        //设置列表的最大高度
        ((SetMaxLinearLayout) v.findViewById(R.id.scrll)).setMaxHeight(((App) act.getApplication()).getMaxScreenSize() * 9 / 10);
        ((ListView) v.findViewById(R.id.main_top_menu_list)).setAdapter(adapter);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        v.setOnClickListener(new NoopClickListener());
        return pop;
    }

    /*我的圈子的顶部操作菜单栏*/
    public static PopupWindow createMyCircleTopMenuPopup(Activity act, int tag_text, BaseAdapter adapter, View.OnClickListener li) {
        // Same layout and sizing as createMainTopMenuPopup, with a different background. The
        // leading row gets tag_text and li but is always hidden, so only the adapter's list shows.
        View v = act.getLayoutInflater().inflate(R.layout.main_top_menu, null);
        PopupWindow pop = new PopupWindow(v, -1, LayoutParams.WRAP_CONTENT, true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.popwin_top_to_bottom_anim_style);
        int w = ((App) act.getApplication()).getMinScreenSize() / 2;
        pop.setWidth(w);
        pop.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.mycir_topmenu_bg));
        TextView tag = (TextView) v.findViewById(R.id.top_menu_add);
        tag.setOnClickListener(li);
        tag.setText(tag_text);
        tag.setVisibility(View.GONE);
        //设置列表的最大高度
        ((SetMaxLinearLayout) v.findViewById(R.id.scrll)).setMaxHeight(((App) act.getApplication()).getMaxScreenSize() * 9 / 10);
        ((ListView) v.findViewById(R.id.main_top_menu_list)).setAdapter(adapter);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        v.setOnClickListener(new NoopClickListener());
        return pop;
    }

    /*编辑收藏*/
    public static PopupWindow createEditCollectionPopup(Activity act, View.OnClickListener li) {
        View v = act.getLayoutInflater().inflate(R.layout.edit_collection, null);
        // The width is the smaller screen side minus two dem10dip margins, for example 1080 - 2 ×
        // 30 = 1020px when dem10dip is 30px. It replaces the -1 given at construction.
        int w = ((App) act.getApplication()).getMinScreenSize() - act.getResources().getDimensionPixelSize(R.dimen.dem10dip) * 2;
        PopupWindow pop = new PopupWindow(v, -1, LayoutParams.WRAP_CONTENT, true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.animation);
        pop.setWidth(w);
        pop.setBackgroundDrawable(new ColorDrawable(act.getResources().getColor(R.color.transparent)));
        ((TextView) v.findViewById(R.id.edit_collection_confirm)).setOnClickListener(li);
        ((TextView) v.findViewById(R.id.edit_collection_cancel)).setOnClickListener(new PopupDismissClickListener(pop));
        // The keyboard settings match the other input popups, so the edit field in this layout can
        // bring up the keyboard and resize the content.
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        v.setOnClickListener(new NoopClickListener());
        return pop;
    }

    public static PopupWindow createReportPopup(Activity act, View.OnClickListener li, boolean isConfirm) {
        // Full-screen report sheet; all three of its buttons go to li, and the backdrop dismisses.
        View v = act.getLayoutInflater().inflate(R.layout.report, null);
        PopupWindow pop = new PopupWindow(v, -1, -1, true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.anim.show_copy_menu);
        pop.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.popwin_bg2));
        ((Button) v.findViewById(R.id.lay_by_report)).setOnClickListener(li);
        ((Button) v.findViewById(R.id.r_b_yes)).setOnClickListener(li);
        ((Button) v.findViewById(R.id.r_b_no)).setOnClickListener(li);
        // With isConfirm, the yes/no pair replaces the report button. Without it, the layout's own
        // visibilities stand.
        if (isConfirm) {
            ((Button) v.findViewById(R.id.r_b_yes)).setVisibility(View.VISIBLE);
            ((Button) v.findViewById(R.id.r_b_no)).setVisibility(View.VISIBLE);
            ((Button) v.findViewById(R.id.lay_by_report)).setVisibility(View.GONE);
        }
        v.setOnClickListener(new PopupDismissClickListener(pop));
        return pop;
    }


    /*选择分组*/
    public static PopupWindow createSelectGroupPopup(Activity act, BaseAdapter adapter, View.OnClickListener li) {
        // Group picker sized to the smaller side minus four dem10dip and to half the larger side.
        // Confirm and add-group go to li, and cancel dismisses.
        View v = act.getLayoutInflater().inflate(R.layout.select_group, null);
        PopupWindow pop = new PopupWindow(v, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.animation);
        int w = ((App) act.getApplication()).getMinScreenSize() - act.getResources().getDimensionPixelSize(R.dimen.dem10dip) * 4;
        pop.setWidth(w);
        int h = ((App) act.getApplication()).getMaxScreenSize() / 2;
        pop.setHeight(h);
        pop.setBackgroundDrawable(new ColorDrawable(act.getResources().getColor(R.color.transparent)));
        ((TextView) v.findViewById(R.id.confirm)).setOnClickListener(li);
        ((TextView) v.findViewById(R.id.cancel)).setOnClickListener(new PopupDismissClickListener(pop));
        ((TextView) v.findViewById(R.id.add_circollection)).setOnClickListener(li);
        ((ListView) v.findViewById(R.id.list)).setAdapter(adapter);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        v.setOnClickListener(new NoopClickListener());
        return pop;
    }

    /*学校圈所有的人*/
    public static PopupWindow createSchoolInfoPopup(Activity act, BaseAdapter adapter, View.OnClickListener li, int search_bar_visi) {
        // The size is set at construction: the smaller screen side minus two dem10dip wide, and
        // (smaller side - 40) / 2 tall, for example (1080 - 40) / 2 = 520px.
        View v = act.getLayoutInflater().inflate(R.layout.schoolinfolist_pop, null);
        PopupWindow pop = new PopupWindow(v, ((App) act.getApplication()).getMinScreenSize()
                - act.getResources().getDimensionPixelSize(R.dimen.dem10dip) * 2, (((App) act.getApplication()).getMinScreenSize() - 40) / 2, true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.animation);
        ((TextView) pop.getContentView().findViewById(R.id.search_tv)).setOnClickListener(li);
        ((TextView) pop.getContentView().findViewById(R.id.confirm_tv)).setOnClickListener(li);
        // Only View.VISIBLE shows the search bar and its button; any other value, INVISIBLE
        // included, removes both. bringToFront raises the bar above its siblings in drawing order.
        if (search_bar_visi == View.VISIBLE) {
            ((LinearLayout) pop.getContentView().findViewById(R.id.search_bar)).setVisibility(View.VISIBLE);
            ((TextView) pop.getContentView().findViewById(R.id.search_tv)).setVisibility(View.VISIBLE);
            ((LinearLayout) pop.getContentView().findViewById(R.id.search_bar)).bringToFront();
        } else {
            ((LinearLayout) pop.getContentView().findViewById(R.id.search_bar)).setVisibility(View.GONE);
            ((TextView) pop.getContentView().findViewById(R.id.search_tv)).setVisibility(View.GONE);
        }
        // A color resource loaded through getDrawable becomes a solid white drawable. That
        // background is what lets outside touches dismiss the popup.
        pop.setBackgroundDrawable(act.getResources().getDrawable(R.color.white));
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ((ListView) v.findViewById(R.id.namelist)).setAdapter(adapter);
        v.setOnClickListener(new PopupDismissClickListener(pop));
        return pop;
    }

    /*有粘贴和无粘贴*/
    public static PopupWindow createCopyMenuPopup(Activity act, boolean has_paste, View.OnClickListener li) {
        // Copy and paste sheet; the paste row shows only when has_paste is true. Every row and the
        // backdrop go to li, so dismissing is left to the caller.
        View v = act.getLayoutInflater().inflate(R.layout.litilemenuitem, null);
        PopupWindow pop = new PopupWindow(v, -1, -1, true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.anim.show_copy_menu);
        pop.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.popwin_bg2));
        ((TextView) v.findViewById(R.id.paste)).setVisibility(has_paste ? View.VISIBLE : View.GONE);
        ((TextView) v.findViewById(R.id.copy)).setOnClickListener(li);
        ((TextView) v.findViewById(R.id.paste)).setOnClickListener(li);
        ((TextView) v.findViewById(R.id.cancel)).setOnClickListener(li);
        v.setOnClickListener(li);
        return pop;
    }

    /*确认操作菜单*/
    public static PopupWindow createConfirmMenuPopup(Activity act, int oper_text, View.OnClickListener li) {
        // Single-action confirm sheet: oper_text is a string resource id that labels the one
        // action row, which goes to li. Cancel and the backdrop dismiss.
        View v = act.getLayoutInflater().inflate(R.layout.menu_confirm, null);
        PopupWindow pop = new PopupWindow(v, -1, -1, true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.anim.show_copy_menu);
        pop.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.popwin_bg2));
        ((TextView) v.findViewById(R.id.oper_name)).setText(oper_text);
        ((TextView) v.findViewById(R.id.oper_name)).setOnClickListener(li);
        ((TextView) v.findViewById(R.id.cancel)).setOnClickListener(new PopupDismissClickListener(pop));
        v.setOnClickListener(new PopupDismissClickListener(pop));
        return pop;
    }

    /*圈子分组操作菜单*/
    public static PopupWindow createCirGroupMenuPopup(Activity act, View.OnClickListener li) {
        // Circle-group sheet. All seven buttons, cancel included, go to li; only the backdrop
        // dismisses without involving the caller.
        View v = act.getLayoutInflater().inflate(R.layout.cirgroupmenu, null);
        PopupWindow pop = new PopupWindow(v, -1, -1, true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.animation);
        pop.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.popwin_bg2));
        ((Button) v.findViewById(R.id.check_cir)).setOnClickListener(li);
        ((Button) v.findViewById(R.id.check_cirpermission)).setOnClickListener(li);
        ((Button) v.findViewById(R.id.edit_cirname)).setOnClickListener(li);
        ((Button) v.findViewById(R.id.is_show_index)).setOnClickListener(li);
        ((Button) v.findViewById(R.id.is_showdynm_index)).setOnClickListener(li);
        ((Button) v.findViewById(R.id.is_show_intro)).setOnClickListener(li);
        ((Button) v.findViewById(R.id.cancel)).setOnClickListener(li);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        v.setOnClickListener(new PopupDismissClickListener(pop));
        return pop;
    }

    /*搜索界面*/
    public static PopupWindow createSearchPopup(Activity act, int hint_text, BaseAdapter adapter, View.OnClickListener li) {
        // Full-screen white search page: hint_text is a string resource id for the input's hint,
        // and adapter backs the result list.
        View v = act.getLayoutInflater().inflate(R.layout.search_layout, null);
        PopupWindow pop = new PopupWindow(v, -1, -1, true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.animation);
        pop.setBackgroundDrawable(new ColorDrawable(act.getResources().getColor(R.color.white)));
        ((EditText) v.findViewById(R.id.input_search_edittext)).setHint(hint_text);
        TextView search = (TextView) v.findViewById(R.id.search_tv);
        search.setOnClickListener(li);
        search.setVisibility(View.VISIBLE);
        ((TextView) v.findViewById(R.id.cancel)).setOnClickListener(new PopupDismissClickListener(pop));
        ((ListView) v.findViewById(R.id.list)).setAdapter(adapter);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        v.setOnClickListener(new NoopClickListener());
        return pop;
    }

    /*评论的复制和删除菜单*/
    public static PopupWindow createCommentActionPopup(Activity act, View.OnClickListener li) {
        // Comment copy and delete sheet: cancel and the backdrop dismiss, and the other two
        // buttons go to li.
        View v = act.getLayoutInflater().inflate(R.layout.comment_action, null);
        PopupWindow pop = new PopupWindow(v, -1, -1, true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.animation);
        pop.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.popwin_bg2));
        ((Button) v.findViewById(R.id.comment_copy)).setOnClickListener(li);
        ((Button) v.findViewById(R.id.comment_delete)).setOnClickListener(li);
        ((Button) v.findViewById(R.id.cancel)).setOnClickListener(new PopupDismissClickListener(pop));
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        v.setOnClickListener(new PopupDismissClickListener(pop));
        return pop;
    }

    /*显示通知栏消息*/
    @SuppressWarnings("deprecation")
    public static void showNotification(int type, Class<?> cls, String title, String message, HashMap extra, boolean needsound) {
        // Uses the application instance rather than an activity, so notifications can be posted
        // from anywhere in the process.
        NotificationManager nm = (NotificationManager) App.instance
                .getSystemService(App.instance.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.logo_40;
        // The ticker is "title:message". A message over 50 chars is cut to its first 45 plus five
        // dots, so a 60-char message becomes 50 chars after the colon. message must be non-null.
        notification.tickerText = title + ":" + (message.length() > 50 ? (message.subSequence(0, 45) + ".....") : message);
        notification.when = System.currentTimeMillis();
        // Auto-cancel removes the entry when it is tapped. Lights are always on; sound and
        // vibration are added only when needsound and the matching AppConfig switch are both true.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        if (needsound) {
            if (AppConfig.isSoundOn)
                notification.defaults |= Notification.DEFAULT_SOUND;
            if (AppConfig.isVibrateOn)
                notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        Intent intent = new Intent();
        intent.setClass(App.instance, cls);
        // Each extra is stored as a string: keys and values pass through String.valueOf, so a null
        // value arrives as the text "null".
        if (extra != null && extra.size() > 0) {
            for (Object key : extra.keySet()) {
                Object value = extra.get(key);
                intent.putExtra(String.valueOf(key), String.valueOf(value));
            }
        }

        // Request code 0 with FLAG_UPDATE_CURRENT: intents for the same class compare equal
        // whatever their extras. An existing pending intent therefore has its extras replaced by
        // the newest ones.
        PendingIntent pi = PendingIntent.getActivity(App.instance, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // type 1 appends one suffix string to the title, and any other type appends the other.
        String str = type == 1 ? App.instance.getString(R.string.lh_give_you_message) : App.instance.getString(R.string.lh_send_messag_in_circle);
        notification.setLatestEventInfo(App.instance, title + str, message, pi);
        // type is also the notification id, so a new notice of the same type replaces the one
        // already shown.
        nm.notify(type, notification);

    }


    /**
     * 处理链接的点击事件
     *
     * @param act
     * @param url
     */
    public static void handleUrlClick(Activity act, String url) {
        // Any text starting with "http" is treated as a link; everything else goes to the scan
        // dialog with isHttp false.
        if (url.startsWith("http")) {
            // http开头的
            // 与应用地址相同时直接用浏览器打开
            if (url.equals("http://d.app.example")) {
                openUrlInBrowser(act, url);
            } else {
                // '#' separates the app address from an id. String.split drops trailing empty
                // parts, so the address followed only by '#' gives one part and opens in the
                // browser. Only lengths 1, 2 and 3 are handled; four or more parts do nothing.
                String[] urlStr = url.split("#");

                // A single part is the whole url. A link to any other address goes to the dialog
                // with isHttp true, which no other branch passes.
                if (urlStr.length <= 1) {
                    if (urlStr[0].equals("http://d.app.example")) {
                        // 用浏览器打开
                        openUrlInBrowser(act, urlStr[0]);
                    } else {
                        // 显示浏览器链接
                        showShaomiaoDialog(act, url, true, false);

                    }
                }
                // Two parts means the app address plus an id. An 18-char id that
                // CommonUtils.isNumeric accepts opens the user page, and any other accepted id
                // opens the circle page, both with request code 110. A rejected id opens only the
                // address part in the browser.
                if (urlStr.length == 2) {
                    // 第一段为应用地址，第二段为数字时可能为圈子id或者用户id
                    if (urlStr[0].equals("http://d.app.example")) {
                        if (CommonUtils.isNumeric(urlStr[1])) {// 为圈子或者用户，跳转到对应的界面
                            if (urlStr[1].length() == 18) {
                                // 跳转到用户界面
                                Intent userIntent = new Intent(act, FriendInfoActivity.class);
                                userIntent.putExtra("user_id", urlStr[1]);
                                act.startActivityForResult(userIntent, 110);
                            } else {
                                // 跳转到圈子界面
                                Intent cirData = new Intent(act, CircleDataActivity.class);
                                cirData.putExtra("circleId", urlStr[1]);
                                act.startActivityForResult(cirData, 110);
                            }
                        } else {

                            // 其他跳转到默认浏览器打开
                            openUrlInBrowser(act, urlStr[0]);
                        }
                    } else {
                        showShaomiaoDialog(act, url, false, false);
                    }
                }
                // Three parts: when CommonUtils.isNumeric accepts the third part, the circle page
                // opens through startActivity, so unlike the two-part case no result comes back.
                if (urlStr.length == 3) {
                    if (urlStr[0].equals("http://d.app.example")) {// 跳转到圈子界面
                        // 如果为数字跳转到圈子界面，否则用浏览器打开
                        if (CommonUtils.isNumeric(urlStr[2])) {

                            // 跳转到对应的圈子，id为urlStr[2]
                            Intent cirData = new Intent(act, CircleDataActivity.class);
                            cirData.putExtra("circleId", urlStr[2]);
                            act.startActivity(cirData);
                        } else {
                            openUrlInBrowser(act, urlStr[0]);
                        }
                    } else {
                        showShaomiaoDialog(act, url, false, false);
                    }
                }
            }

        } else {
            // 其他开头的文字
            showShaomiaoDialog(act, url, false, false);
        }
    }

    /**
     * 扫描二维码识别里面包含的文字连接
     *
     * @param message      显示的内容
     * @param isHttp       是否为http开头的链接
     * @param isProfession 判断是否为职业圈界面显示
     */
    public static void showShaomiaoDialog(final Activity act, final String message, boolean isHttp, boolean isProfession) {
        // Builds the scan-result dialog through DialogBuilder with the two flags and 2, and the
        // message itself labels the neutral button. Each button gets a ScanResultListener with the
        // same activity and message, differing only in its two flags: cancel false/false, copy
        // true/false, neutral false/isHttp.
        DialogBuilder b = new DialogBuilder(act, isHttp, isProfession, 2);
        b.setTitle(act.getString(R.string.had_shaomiao_content));
        b.setMessage(message);
        b.setBackButton(act.getString(R.string.cancel), new ScanResultListener(act, message, false, false));
        b.setConfirmButton(act.getString(R.string.copy), new ScanResultListener(act, message, true, false));
        b.setNeutralButton(message, new ScanResultListener(act, message, false, isHttp));
        b.create().show();
    }

    /**
     * 隐藏软键盘
     *
     * @param context
     */

    public static void hideSoftInput(Context context, View v) {
        // A null view is ignored. The window token of v tells the input method which window to
        // hide the keyboard from.
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 粘贴板中获取文字
     *
     * @param context
     * @param edit
     */
    public static void pasteFromClipboard(Context context, EditText edit) {
        // Uses the legacy text clipboard; nothing happens when it holds no text.
        ClipboardManager cbb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cbb != null && cbb.getText() != null) {
            String content = cbb.getText().toString().trim();
            // Inserts at the selection start, so any selected text stays and the paste lands
            // before it. The trimmed text passes through FaceParser before insertion.
            int index = edit.getSelectionStart();
            Editable at = edit.getEditableText();
            at.insert(index, FaceParser.getInstance().parse(context, content, 1));
        }
    }

    /**
     * 关键字的高亮显示，可以根据传递的参数设置颜色，链接，加粗等
     *
     * @param text          textview
     * @param keyWord       需要高亮显示的关键字
     * @param color         关键字颜色
     * @param textSize      文字的大小
     * @param bold          是否加粗
     * @param underLineTrue 是否加下划线
     */
    public static void highlightText(Context context, TextView text, String keyWord, int color, int textSize,
                                     int bold, boolean underLineTrue, View.OnClickListener listener) {
        // Only the first occurrence of keyWord is styled; when keyWord is absent the TextView is
        // left untouched.
        if (text == null || keyWord == null) {
            return;
        }
        String textStr = text.getText().toString();
        SpannableString spanString = new SpannableString(textStr);
        int start = textStr.indexOf(keyWord);
        if (start != -1) {
            int end = start + keyWord.length();
            if (listener != null) {
                // A listener makes the span clickable. LinkMovementMethod is installed below only
                // in that case, since without it taps on the span are not delivered.
                spanString.setSpan(new ListenerClickableSpan(listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // color is a color value, not a resource id; -1 uses the Black resource instead.
            spanString.setSpan(new ForegroundColorSpan(color == -1 ? context.getResources()
                            .getColor(R.color.Black) : color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置下划线
            if (underLineTrue) {
                UnderlineSpan span = new UnderlineSpan();
                spanString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // textSize is in dip, because the second AbsoluteSizeSpan argument is true; -1 keeps
            // the view's own size.
            if (textSize != -1) {
                spanString.setSpan(new AbsoluteSizeSpan(textSize, true), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // bold is a Typeface style such as Typeface.BOLD, and -1 maps to NORMAL. A StyleSpan
            // is added either way.
            spanString.setSpan(new StyleSpan(bold == -1 ? Typeface.NORMAL : bold), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            text.setText(spanString);
            if (listener != null) {
                text.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * 关键字的高亮显示，可以根据传递的参数设置颜色，链接，加粗等
     *
     * @param text          textview
     * @param keyWord       需要高亮显示的关键字
     * @param color         关键字颜色
     * @param textSize      文字的大小
     * @param bold          是否加粗
     * @param underLineTrue 是否加下划线
     */
    public static void highlightTexts(Context context, TextView text, String[] keyWord, int color, int textSize,
                                      int bold, boolean underLineTrue, View.OnClickListener listener) {
        // Styles the keywords in order, each searched for only after the end of the previous
        // match. The first keyword not found ends the loop and leaves all later ones unstyled.
        if (text == null || keyWord == null) {
            return;
        }
        String textStr = text.getText().toString();
        //搜索
        String textStr2 = text.getText().toString();
        SpannableString spanString = new SpannableString(textStr);
        // start is relative to textStr2, the tail after the last match, and inc is that tail's
        // offset in the full text. start + inc and end + inc are therefore absolute positions.
        int start = 0;
        int inc = 0;
        for (int i = 0; i < keyWord.length; i++) {
            start = textStr2.indexOf(keyWord[i]);
            if (start != -1) {
                int end = start + keyWord[i].length();
                if (listener != null) {
                    spanString.setSpan(new ListenerClickableSpan(listener), start + inc, end + inc, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Unlike in highlightText, color here is a color resource id resolved through
                // getColor, and -1 adds no color span at all.
                if (color != -1) {
                    spanString.setSpan(new ForegroundColorSpan(context.getResources()
                                    .getColor(color)), start + inc, end + inc,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // 设置下划线
                if (underLineTrue) {
                    UnderlineSpan span = new UnderlineSpan();
                    spanString.setSpan(span, start + inc, end + inc, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (textSize != -1) {
                    spanString.setSpan(new AbsoluteSizeSpan(textSize, true), start + inc, end + inc,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                spanString.setSpan(new StyleSpan(bold == -1 ? Typeface.NORMAL : bold), start + inc, end + inc,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // end is relative, so adding it to inc gives the absolute end of this match. With
                // "abcabc" and the keywords "b" and "c": "b" spans 1–2 and inc becomes 2, then the
                // tail is "cabc", "c" is found at 0 and spans 2–3, and inc becomes 3.
                inc += (end);
                // When inc equals the text length the tail becomes empty, so later keywords are
                // not found and the loop ends.
                if (inc <= textStr.length()) {
                    textStr2 = textStr.substring(inc);
                }
            } else {
                break;
            }
        }
        text.setText(spanString);
    }


    /**
     * 图片的释放
     *
     * @param v
     */
    public static void recycleView(View v) {
        // Works depth first, releasing each child before the parent removes them all. Clearing the
        // background's callback detaches the drawable from the view, and any drawing cache is
        // destroyed.
        if (v != null) {
            if (v.getBackground() != null)
                v.getBackground().setCallback(null);
            if (v.getDrawingCache() != null)
                v.destroyDrawingCache();
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    recycleView(((ViewGroup) v).getChildAt(i));
                }
                ((ViewGroup) v).removeAllViews();
            }
        }
    }

    /**
     * 判断是否有网络连接
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns true as soon as any network reports CONNECTED; a missing service or a null list
        // gives false.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
            if (mNetworkInfo != null) {
                for (int i = 0; i < mNetworkInfo.length; i++) {
                    if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * 判断服务是否在运行
     *
     * @param context
     * @param serviceName
     * @return
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        // serviceName must be the fully qualified class name, because it is compared exactly with
        // each running service's class name. Integer.MAX_VALUE asks for every running service.
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (serviceList.size() > 0) {
            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceList.get(i).service.getClassName().equals(serviceName) == true) {
                    isRunning = true;
                    break;
                }
            }
            DebugLog.logDebug("Tools", "服务是否在运行=" + isRunning);
            return isRunning;
        } else {
            return false;
        }
    }

    /**
     * Looks only at the top activity of the most recent task. packageName is overwritten on entry,
     * and the method matches when the top activity's short class name equals cmdName or equals
     * "lww.wecircle" + cmdName. getShortClassName drops the package prefix for classes inside the
     * package, so ".activity.Main" matches the first test; the second test covers a name reported
     * in full.
     */
    public static boolean isTopActivity(Context context, String cmdName, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningTasks(1).isEmpty()) return false; // no task of this app is running: only its service
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentActivityName = cn.getShortClassName();
        packageName = new StringBuffer().append("lww.wecircle").append(cmdName).toString();
        if (currentActivityName.equals(cmdName) || currentActivityName.equals(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 验证是否为手机号
     *
     * @param phoneNumber
     * @return
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        // Requires exactly 11 chars: a 1, then one of 3, 4, 5, 7 or 8, then nine digits. A number
        // starting "12" fails on the second digit.
        if (phoneNumber == null || phoneNumber.length() != 11) {
            return false;
        }
        return phoneNumber.matches("^1[34578]\\d{9}$");
    }


    /**
     * 从字库里面读取可以显示的字符集
     *
     * @param context
     * @return
     */
    private static Set getAvailableCharsets(Context context) {
        // Collects the first char of each entry of the vailable_charset array as a Character.
        // Every entry must be non-empty, since charAt(0) is read.
        Set charsets = new HashSet();
        String[] strs = context.getResources().getStringArray(R.array.vailable_charset);
        for (String s : strs) {
            char c = s.charAt(0);
            charsets.add(c);
        }
        return charsets;
    }

    /**
     * 检测字符串的编码格式
     *
     * @param context
     * @param text
     * @return
     */
    public static String detectCharset(Context context, String text) {
        // Null or empty text returns null without touching the detector. Otherwise the allowed
        // character set is passed to CharsetDetector's static setter on every call, and the first
        // entry of the detection result is returned.
        String charset = null;
        if (!TextUtils.isEmpty(text)) {
            CharsetDetector.setCharsets(getAvailableCharsets(context));
            String[] charsets = CharsetDetector.detect(text);
            charset = charsets[0];
        }
        return charset;
    }

    /**
     * 调用手机浏览器打开对应的网页
     *
     * @param act
     * @param url 需要打开的网页地址
     */
    public static void openUrlInBrowser(Activity act, String url) {
        // ACTION_VIEW with the parsed URI lets the system choose a browser. startActivity throws
        // if no app can handle the intent.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        act.startActivity(intent);
    }

    /**
     * 切换软键盘的显示状态
     *
     * @param context
     */
    public static void toggleSoftInput(Context context) {
        // Flag 0 for showing and HIDE_NOT_ALWAYS for hiding: the keyboard opens if it is closed
        // and closes if it is open, but a keyboard forced open explicitly stays.
        InputMethodManager input = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        input.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏软键盘
     *
     * @param context
     */
    public static void hideKeyboard(Context context, View v) {
        // Same as hideSoftInput but without the null check, so v must be non-null.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 验证是否以区号开头
     *
     * @param num
     * @return
     */
    public static boolean isAreaCode(String num) {
        // find() only needs a matching prefix: a 0 followed by two or three digits at the start.
        // "010" and "0755123" pass, and "01a" fails.
        if (num == null || num.length() < 3) {
            return false;
        }
        return Pattern.compile("^0\\d{2,3}").matcher(num).find();
    }

    /**
     * 至少6个字符
     *
     * @param input
     * @return
     */
    public static boolean isAtLeastSixChars(String input) {
        // Counts characters only and does not check what kind they are; null gives false.
        if (input == null || input.length() < 6) {
            return false;
        }
        return true;
    }

    /**
     * 复制文字到剪贴板
     *
     * @param context
     * @param text
     */
    public static void copyToClipboard(Context context, String text) {
        // Stores trimmed plain text in the legacy clipboard; text must be non-null.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text.trim());

    }

    /**
     * 获取版本号
     *
     * @return
     */
    public static String getVersionName(Context context) {
        // Reads versionName for App.instance's package through the given context's package
        // manager. A lookup failure, a null version and an empty version all give "".
        String appVerName = "";
        try {
            PackageManager pkManager = context.getPackageManager();
            PackageInfo packageInfo = pkManager.getPackageInfo(App.instance.getPackageName(), 0);
            DebugLog.logDebug("Tools", "App.ctx.getPackageName()=" + App.instance.getPackageName());
            appVerName = packageInfo.versionName;
            if (TextUtils.isEmpty(appVerName)) {
                appVerName = "";
            }
            return appVerName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVerName;
    }

    /**
     * 至少4位的纯数字
     *
     * @return
     */
    public static boolean isNumeric(String s) {
        // Accepts ASCII digits only, at least four of them: "0123" passes, while "123" and "12a4"
        // fail.
        if (s == null || s.length() < 4) {
            return false;
        }
        Pattern pattern = Pattern.compile("^[0-9]+$");

        return pattern.matcher(s).matches();
    }

    public static PopupWindow createTipsPopup(Activity act) {
        View v = act.getLayoutInflater().inflate(R.layout.tips_layout, null);
        // Non-focusable tip card, 19/20 of the smaller side wide and 3/5 of the larger side tall,
        // which is 1026 by 1152px on a 1080 by 1920 screen.
        int w = ((App) act.getApplication()).getMinScreenSize() * 19 / 20;
        int h = ((App) act.getApplication()).getMaxScreenSize() * 3 / 5;
        PopupWindow pop = new PopupWindow(v, w, h, false);
        pop.setAnimationStyle(R.style.popwin_top_to_bottom_anim_style);
        pop.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.tips_bg));
        return pop;
    }

    public static boolean isUrl(String url) {
        if (url == null) {
            return false;
        }
        // matches() requires the whole string to be one link. That link is http, https or ftp
        // followed by "://", or a leading www, then a host ending in a 2–4 letter suffix, an
        // optional port and an optional path of the listed characters. Any text around the link
        // makes the check fail.
        Pattern pattern = Pattern.compile("((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)");
        return pattern.matcher(url).matches();
    }

    /**
     * 创建左上角的下拉操作按钮
     *
     * @param act
     * @param listener
     * @return
     */
    public static PopupWindow createZounashuonaPopup(Activity act, View.OnClickListener listener) {
        View v = act.getLayoutInflater().inflate(R.layout.zounashuona_menu, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The popup is not focusable, so touches
        // outside it still reach the activity. Its three rows go to listener.
        PopupWindow pop = new PopupWindow(v, -1, -2, false);
        pop.setAnimationStyle(R.style.popwin_top_to_bottom_anim_style);
        pop.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.popwin_bg2));
        ((TextView) v.findViewById(R.id.write_ss)).setOnClickListener(listener);
        ((TextView) v.findViewById(R.id.my_set_lei)).setOnClickListener(listener);
        ((TextView) v.findViewById(R.id.my_check_lei)).setOnClickListener(listener);
        return pop;
    }

    /**
     * 判断App是否在前台运行
     */
    public static boolean isAppInForeground(Context ctx) {
        // Compares the package of the most recent task's top activity with ctx's own package; no
        // tasks gives false.
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) return false;
        ComponentName cn = tasks.get(0).topActivity;
        String pkgTop = cn.getPackageName();
        return !TextUtils.isEmpty(pkgTop) && pkgTop.equals(ctx.getPackageName());
    }

    /**
     * 创建网络异常时的提示界面
     *
     * @return
     */
    public static View createNetworkNoticeView(Activity act) {
        // The inflated view is not attached anywhere, so the caller must add it. A tap on the
        // notice row goes to a handler built with the activity.
        View v = act.getLayoutInflater().inflate(R.layout.networknotice, null);
        v.findViewById(R.id.networknotice).setOnClickListener(new NetworkNoticeClickListener(act));
        return v;

    }

    /**
     * 按距离或时间排序的菜单
     *
     * @param act
     * @param onClickListener
     * @return
     */
    public static PopupWindow createNearbySortPopup(Activity act, View.OnClickListener onClickListener) {
        View v = act.getLayoutInflater().inflate(R.layout.znsnlist_menu, null);
        // Wrap-content, non-focusable sort menu; both of its rows go to onClickListener.
        PopupWindow pop = new PopupWindow(v, -2, -2, false);
        pop.setAnimationStyle(R.style.popwin_top_to_bottom_anim_style);
        pop.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.popwin_bg2));
        ((TextView) v.findViewById(R.id.bydistance)).setOnClickListener(onClickListener);
        ((TextView) v.findViewById(R.id.bytime)).setOnClickListener(onClickListener);
        return pop;
    }

    /**
     * 发送出去的消息的重发菜单
     *
     * @param act
     * @param onClickListener
     * @return
     */
    public static PopupWindow createSendStatusPopup(Activity act, View.OnClickListener onClickListener) {
        View v = act.getLayoutInflater().inflate(R.layout.sendmsgstatu, null);
        // Resend sheet: resend, cancel and the backdrop all go to onClickListener, so dismissing
        // is up to the caller.
        PopupWindow pop = new PopupWindow(v, -1, -1, true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.anim.show_copy_menu);
        pop.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.popwin_bg2));
        ((TextView) v.findViewById(R.id.resend)).setOnClickListener(onClickListener);
        ((TextView) v.findViewById(R.id.cancel)).setOnClickListener(onClickListener);
        //消息发送
        v.setOnClickListener(onClickListener);
        return pop;
    }

    /**
     * 产生MD5的
     *
     * @param s
     * @return
     */
    public static String md5(String s) {
        MessageDigest digest = null;
        try {
            // A missing MD5 provider ends the process with System.exit(-1).
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update((s).getBytes("utf8"));
        } catch (NoSuchAlgorithmException e) {
            DebugLog.logDebug("TimeUtil", "NoSuchAlgorithmException caught!");
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Each byte is masked to 0..255 and written as two lower-case hex digits, with a single
        // digit padded by a leading 0. Byte 0x0A gives "0a" and byte 0xFF (-1) gives "ff".
        byte[] byteArray = digest.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }
        // MD5 yields 16 bytes, which is exactly 32 hex chars, so the substring keeps the whole
        // string.
        return md5StrBuff.substring(0, 32).toString();
    }

    /**
     * 好友信息
     *
     * @param act
     * @param onClickListener
     * @return
     */
    public static Dialog createFriendInfoDialog(Activity act, View.OnClickListener onClickListener) {
        // Bottom sheet with a delete row for onClickListener; cancel and the backdrop dismiss. The
        // window attributes are edited in place as in createFriendMenuDialog.
        View v = act.getLayoutInflater().inflate(R.layout.friendinfoaction, null);
        Dialog ft = new Dialog(act, R.style.Theme_Dialog);
        ft.setContentView(v);
        v.findViewById(R.id.del).setOnClickListener(onClickListener);
        v.setOnClickListener(new DialogDismissClickListener(ft));
        v.findViewById(R.id.cancel).setOnClickListener(new DialogDismissClickListener(ft));
        Window win = ft.getWindow();
        win.setWindowAnimations(R.style.animation);
        android.view.WindowManager.LayoutParams wl = win.getAttributes();
        wl.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        return ft;
    }

    public static boolean containsHttpLink(String content) {
        if (content == null) {
            return false;
        }
        Pattern p = Pattern.compile("http://(([a-zA-z0-9]|-){1,}\\.){1,}[a-zA-z0-9]{1,}-*");
        return p.matcher(content).find();
    }

    /**
     * 新闻主界面操作弹出框
     *
     * @param act
     * @param li
     * @return
     */
    public static PopupWindow createNewsOperatePopup(Activity act, View.OnClickListener li) {
        // All eleven action rows share li, which tells them apart by view id; which rows show is
        // left to the layout or the caller. Cancel and the backdrop dismiss.
        View v = act.getLayoutInflater().inflate(R.layout.menu_newsoperate, null);
        PopupWindow pop = new PopupWindow(v, -1, -1, true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.anim.show_copy_menu);
        pop.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.popwin_bg2));
        TextView news_del = (TextView) v.findViewById(R.id.news_del);
        TextView news_report = (TextView) v.findViewById(R.id.news_report);
        TextView news_settop = (TextView) v.findViewById(R.id.news_settop);
        TextView chat = (TextView) v.findViewById(R.id.chat);
        TextView exit_system = (TextView) v.findViewById(R.id.exit_system);
        TextView exit_account = (TextView) v.findViewById(R.id.exit_account);
        TextView news_canceltop = (TextView) v.findViewById(R.id.news_canceltop);
        TextView news_sharetowechat = (TextView) v.findViewById(R.id.news_sharetowechat);
        //屏蔽用户的新闻
        TextView shield_user_news = (TextView) v.findViewById(R.id.shield_user_news);
        //设置重点关注
        TextView set_importent_friend = (TextView) v.findViewById(R.id.set_importent_friend);
        //不再看此人
        TextView no_longer_see_ta = (TextView) v.findViewById(R.id.no_longer_see_ta);
        shield_user_news.setOnClickListener(li);
        news_del.setOnClickListener(li);
        news_report.setOnClickListener(li);
        news_settop.setOnClickListener(li);
        chat.setOnClickListener(li);
        news_sharetowechat.setOnClickListener(li);
        exit_system.setOnClickListener(li);
        exit_account.setOnClickListener(li);
        set_importent_friend.setOnClickListener(li);
        news_canceltop.setOnClickListener(li);
        no_longer_see_ta.setOnClickListener(li);
        ((TextView) v.findViewById(R.id.news_menu_cancel)).setOnClickListener(new PopupDismissClickListener(pop));
        v.setOnClickListener(new PopupDismissClickListener(pop));
        return pop;
    }

    /**
     * 职业圈增加圈子
     *
     * @param act
     * @param li
     * @return
     */
    public static PopupWindow createProfessionCirclePopup(Activity act, View.OnClickListener li) {
        // Two rows go to li, while cancel and the backdrop dismiss.
        View v = act.getLayoutInflater().inflate(R.layout.add_profession_circle, null);
        PopupWindow pop = new PopupWindow(v, -1, -1, true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.anim.show_copy_menu);
        pop.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.popwin_bg2));
        TextView show_circle_number = (TextView) v.findViewById(R.id.search_circle_number);
        TextView sao_a_sao = (TextView) v.findViewById(R.id.sao_a_sao);
        show_circle_number.setOnClickListener(li);
        sao_a_sao.setOnClickListener(li);
        ((TextView) v.findViewById(R.id.cancel)).setOnClickListener(new PopupDismissClickListener(pop));
        v.setOnClickListener(new PopupDismissClickListener(pop));
        return pop;
    }

    /**
     * 圈子操作菜单
     *
     * @param act
     * @param li
     * @return
     */
    public static PopupWindow createCirActionsPopup(Activity act, View.OnClickListener li) {
        View v = act.getLayoutInflater().inflate(R.layout.cir_actions, null);
        // Wrap-content drop-down: actions 1 to 5 and 7 go to li, and the backdrop dismisses.
        PopupWindow pop = new PopupWindow(v, -2, -2, true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.popwin_top_to_bottom_anim_style);
        pop.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.popwin_bg2));
        TextView action1 = (TextView) v.findViewById(R.id.action1);
        TextView action2 = (TextView) v.findViewById(R.id.action2);
        action1.setOnClickListener(li);
        action2.setOnClickListener(li);
        v.findViewById(R.id.action3).setOnClickListener(li);
        v.findViewById(R.id.action4).setOnClickListener(li);
        v.findViewById(R.id.action5).setOnClickListener(li);
        v.findViewById(R.id.action7).setOnClickListener(li);
        v.setOnClickListener(new PopupDismissClickListener(pop));
        return pop;
    }

    /**
     * 添加圈子和圈子分组的菜单
     *
     * @param act
     * @param li
     * @return
     */
    public static PopupWindow createCircleActionsPopup(Activity act, View.OnClickListener li) {
        // Reuses the colleagues_actions layout. It relabels and re-icons the first two rows for
        // adding a circle and for circle groups, and hides the third row, which still keeps li.
        View v = act.getLayoutInflater().inflate(R.layout.colleagues_actions, null);
        PopupWindow pop = new PopupWindow(v, -2, -2, true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.popwin_top_to_bottom_anim_style);
        pop.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.popwin_bg2));
        TextView action1 = (TextView) v.findViewById(R.id.action1);
        TextView action2 = (TextView) v.findViewById(R.id.action2);
        TextView action3 = (TextView) v.findViewById(R.id.action3);
        action1.setText(R.string.add_cir);
        action1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.buildcir_small, 0, 0, 0);
        action2.setText(R.string.cir_group);
        action2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.my_circle_titlemenu, 0, 0, 0);
        action3.setVisibility(View.GONE);
        action1.setOnClickListener(li);
        action2.setOnClickListener(li);
        action3.setOnClickListener(li);
        v.setOnClickListener(new PopupDismissClickListener(pop));
        return pop;
    }

    /**
     * 二维码和建圈的菜单
     *
     * @param act
     * @param li
     * @return
     */
    public static PopupWindow createQrAndBuildMenuPopup(Activity act, View.OnClickListener li) {
        // Same layout as createCircleActionsPopup, relabelled for the user's QR code and for
        // building a circle; the third row is hidden again.
        View v = act.getLayoutInflater().inflate(R.layout.colleagues_actions, null);
        PopupWindow pop = new PopupWindow(v, -2, -2, true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.popwin_top_to_bottom_anim_style);
        pop.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.popwin_bg2));
        TextView action1 = (TextView) v.findViewById(R.id.action1);
        TextView action2 = (TextView) v.findViewById(R.id.action2);
        TextView action3 = (TextView) v.findViewById(R.id.action3);
        action1.setText(R.string.user_rq_code);
        action1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.saoyisao_small, 0, 0, 0);
        action2.setText(R.string.build_cir);
        action2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.buildcir_small, 0, 0, 0);
        action3.setVisibility(View.GONE);
        action1.setOnClickListener(li);
        action2.setOnClickListener(li);
        action3.setOnClickListener(li);
        v.setOnClickListener(new PopupDismissClickListener(pop));
        return pop;
    }

    /**
     * 我的圈子列表右上角的菜单
     *
     * @param act
     * @param li
     * @return
     */
    public static PopupWindow createMycirsActionsPopup(Activity act, View.OnClickListener li) {
        // Three rows go to li, and the backdrop dismisses.
        View v = act.getLayoutInflater().inflate(R.layout.mycirs_actions, null);
        PopupWindow pop = new PopupWindow(v, -2, -2, true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.popwin_top_to_bottom_anim_style);
        pop.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.popwin_bg2));
        v.findViewById(R.id.action1).setOnClickListener(li);
        v.findViewById(R.id.action2).setOnClickListener(li);
        v.findViewById(R.id.action3).setOnClickListener(li);
        v.setOnClickListener(new PopupDismissClickListener(pop));
        return pop;
    }

    public static PopupWindow createWebMenuPopup(Activity act, View.OnClickListener li) {
        // Full-screen web menu; only the copy-link row goes to li, and the backdrop dismisses.
        View v = act.getLayoutInflater().inflate(R.layout.webmenu, null);
        PopupWindow pop = new PopupWindow(v, -1, -1, true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.anim.show_copy_menu);
        pop.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.popwin_bg2));
        TextView copyurl = ((TextView) v.findViewById(R.id.copyurl));
        copyurl.setOnClickListener(li);
        v.setOnClickListener(new PopupDismissClickListener(pop));
        return pop;
    }

    public static PopupWindow createReviewReplyTipsPopup(final Activity act, View.OnClickListener li) {
        // Tips sheet in which both the no button and the backdrop dismiss the popup.
        View v = act.getLayoutInflater().inflate(R.layout.review_reply_tips_pop, null);
        PopupWindow pop = new PopupWindow(v, -1, -1, true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.anim.show_copy_menu);
        pop.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.popwin_bg2));
        ((TextView) v.findViewById(R.id.review_reply_hint_no)).setOnClickListener(new PopupDismissClickListener(pop));
        v.setOnClickListener(new PopupDismissClickListener(pop));
        return pop;
    }
}
