/*
 * Builds a location-tagged post of text and images and sends it to the AddLeiNews endpoint.
 * imagePaths backs the image grid and ends with a "TAKE_PHONE" marker that acts as the add-photo
 * cell. Camera, gallery and delete results in onActivityResult, plus addImage, change that list
 * and refresh the grid. submitNews removes the marker and sends each remaining path. The slide
 * button sets the anonymous flag that goes with the post. Unsent text is saved as a per-user draft
 * in onDestroy and restored by restoreDraft in initViews, keyed by "LN_" plus the user id.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.ImageGridAdapter2;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.FaceParser;
import lww.wecircle.utils.FileUtils;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.BooleanCallback;
import lww.wecircle.view.SlideButton;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

import org.apache.http.message.BasicNameValuePair;

public class SetlandmineActivity extends BaseActivity implements View.OnClickListener, BooleanCallback, YesOrNoDialogListener {
    /**
     * Same prefix as the "LN_" literal that initViews and onDestroy put before the user id to form
     * the draft key.
     */
    private final String draftKeyPrefix = "LN_";
    private GridView imageGrid;
    private ImageGridAdapter2 imageAdapter;
    private EditText inputEditText;
    private YesOrNoDialog confirmDialog;
    private SlideButton slideButton;
    private View faceLayout;
    /**
     * Sent as is_anonymous: "2" while the slide button is off, which is its starting state, and
     * "1" after onValueChanged receives true.
     */
    private String isAnonymous = "2";
    /**
     * Place label read from the "location_str" extra. It is shown in the header and sent as
     * "localtion" only when it is non-empty.
     */
    String location;
    PopupWindow popupWindow;
    /**
     * Image paths in grid order, normally followed by the "TAKE_PHONE" marker, so 3 photos make 4
     * entries. The marker is added back only while the list has fewer than twelve entries, and
     * addImage removes it when a new image brings the list to thirteen.
     */
    ArrayList<String> imagePaths;
    AdapterView.OnItemClickListener onItemClickListener = new SetlandmineItemClickListener(this);
    private TextWatcher textWatcher = new SetlandmineTextWatcher(this);
    /**
     * Trimmed text from the most recent submitNews call.
     */
    String content = null;
    private Handler handler = new SetlandmineHandler(this);

    public void showOrHideFaceUI(View target) {
        // Each call flips the face panel. The soft
        // keyboard is hidden either way.
        if (this.faceLayout.getVisibility() == View.VISIBLE) {
            this.faceLayout.setVisibility(View.GONE);
        } else {
            this.faceLayout.setVisibility(View.VISIBLE);
        }
        UiTools.hideSoftInput(this, target);
    }

    private void initViews() {
        setTitleTextWithLimit(getString(R.string.edit_landmine_title), 9);
        setTitleLeftIcon(R.drawable.title_back, true, this);
        setTitleRightIcon(R.drawable.send_news_s, true, this);
        // getIntent().getExtras() must be non-null; starting this screen without extras throws
        // here.
        this.location = getIntent().getExtras().getString("location_str");
        ((TextView) findViewById(R.id.landmine_loca)).setText(String.format(getResources().getString(R.string.landmine_loca), new Object[]{this.location}));
        this.slideButton = (SlideButton) findViewById(R.id.slidebutton);
        // The state is set before the listener is attached on the next line, so isAnonymous keeps
        // its "2" default.
        this.slideButton.setToggleState(false);
        this.slideButton.setOnToggleStateChangedListener(this);
        this.inputEditText = (EditText) findViewById(R.id.edittext);
        this.inputEditText.addTextChangedListener(this.textWatcher);
        this.imagePaths = new ArrayList();
        // "TAKE_PHONE" marks the add-photo cell at the end of the grid
        this.imagePaths.add("TAKE_PHONE");
        this.imageGrid = (GridView) findViewById(R.id.grid_news_image);
        this.imageAdapter = new ImageGridAdapter2(this, this.imageGrid, this.imagePaths, 1);
        this.imageGrid.setAdapter(this.imageAdapter);
        this.imageGrid.setOnItemClickListener(this.onItemClickListener);
        // The extra data on this dialog decides what onConfirm does: 2 finishes the screen, and
        // any other value clears the text.
        this.confirmDialog = new YesOrNoDialog(this, getString(R.string.cancel_edit_news), null, this);
        ((ImageView) findViewById(R.id.newsinput_cancel)).setOnClickListener(this);
        this.faceLayout = findViewById(R.id.ll_facechoose);
        // Drafts are stored per user, so nothing is restored when there is no user id.
        if (UserInfo.getInstance().user_id != null) {
            restoreDraft("LN_" + UserInfo.getInstance().user_id);
        }
    }

    private void submitNews() {
        ((TextView) findViewById(R.id.titleright)).setEnabled(false);
        String url = new StringBuilder(App.baseUrl).append("/Api/Lei/AddLeiNews").toString();
        this.content = ((EditText) findViewById(R.id.edittext)).getText().toString().trim();
        // Rejects a post that has no text and only one list entry, which is the marker on its own.
        // Blank text with one photo gives two entries and is sent.
        if (this.content.equals("") && this.imagePaths.size() == 1) {
            ToastUtil.showToastRes(this, R.string.plsinputdynmcontent, Toast.LENGTH_SHORT);
            ((TextView) findViewById(R.id.titleright)).setEnabled(true);
            return;
        }
        List params;
        // The marker is removed from the list the grid uses, so the grid list no longer holds it
        // after a send.
        this.imagePaths.remove("TAKE_PHONE");
        params = new ArrayList();
        params.add(new BasicNameValuePair("content", this.content));
        // Coordinates come from App's longitude and latitude fields at send time, not from the
        // location string.
        params.add(new BasicNameValuePair("longitude", String.valueOf(((App) getApplication()).longitude)));
        params.add(new BasicNameValuePair("latitude", String.valueOf(((App) getApplication()).latitude)));
        params.add(new BasicNameValuePair("is_anonymous", this.isAnonymous));
        if (!(this.location == null || this.location.equals(""))) {
            params.add(new BasicNameValuePair("localtion", this.location));
        }
        // Each image is sent under a key that carries its position, so three paths become image0,
        // image1 and image2.
        if (this.imagePaths.size() > 0) {
            for (int i = 0; i < this.imagePaths.size(); i++) {
                params.add(new BasicNameValuePair("image" + i, this.imagePaths.get(i)));
            }
        }
        showLoading(true, R.string.connecting);

        // The reply is handled by SetlandmineResponse; this method does not hide the loading view
        // itself.
        new HttpRequester(this, params, true, true, new SetlandmineResponse(this), null).send(url);

    }

    /**
     * Puts the new path before the marker, then appends the marker again: [a, TAKE_PHONE] becomes
     * [a, b, TAKE_PHONE]. With 11 images plus the marker, a twelfth image makes 13 entries. Index
     * 12, the marker, is then removed, so no add cell remains.
     */
    private void addImage(String path) {
        if (this.imagePaths.size() > 0 && this.imagePaths.contains("TAKE_PHONE")) {
            this.imagePaths.remove("TAKE_PHONE");
        }
        this.imagePaths.add(path);
        this.imagePaths.add("TAKE_PHONE");
        if (this.imagePaths.size() == 13) {
            this.imagePaths.remove(12);
        }
        // Setting the adapter again redraws the grid from the changed list.
        this.imageGrid.setAdapter(this.imageAdapter);
    }

    @Override
    protected void releaseResources() {
        removeActivity(this);
    }

    @Override
    public void onConfirm(YesOrNoDialog dialog, String value) {
        // getExtraData must hold an Integer. The clear-all button sets 1, which empties the text
        // box and closes the dialog; 2 closes the screen instead.
        if (((Integer) dialog.getExtraData()).intValue() == 2) {
            finish();
        } else {
            ((EditText) findViewById(R.id.edittext)).setText("");
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onValueChanged(boolean value) {
        if (value) {
            this.isAnonymous = "1";
        } else {
            this.isAnonymous = "2";
        }
    }

    /**
     * A missing key yields "". The draft goes in front of any text already present, after passing
     * through FaceParser.parse.
     */
    public void restoreDraft(final String key) {
        String content = ((App) getApplication()).getInputCachePrefs().getString(key, "");
        ((EditText) findViewById(R.id.edittext)).getText().insert(0, FaceParser.getInstance().parse(this, content, 1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                // The capture in tmpPhotoPath is compressed at quality 90 into
                // the cache directory. The file is named by System.currentTimeMillis() plus
                // ".jpg".
                if (resultCode == RESULT_OK) {
                    String saveToPath = System.currentTimeMillis() + ".jpg";

                    // Destination is the cache directory joined with the generated file name. The
                    // directory is created first if it is missing.
                    String destfulPath = PhotoUtils.photoCacheDir + saveToPath;
                    File file = new File(PhotoUtils.tmpPhotoPath);
                    File dic = new File(PhotoUtils.photoCacheDir);
                    if (!dic.exists()) {
                        dic.mkdirs();
                    }
                    if (file.exists()) {
                        try {
                            // A compression failure is only logged and writes no file, so the
                            // destination path is then not added to the grid.
                            PhotoUtils.compressRotatedImage(PhotoUtils.tmpPhotoPath, destfulPath, 90, true);
                            if (new File(destfulPath).exists()) {
                                addImage(destfulPath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // deleteOnExit only schedules the temporary capture for removal when the JVM
                    // exits; the file is not deleted here.
                    file.deleteOnExit();
                    break;
                }
                break;
            case 3:
                // Gallery picks from the "paths" extra are appended after the marker is removed.
                // The marker comes back only when the list has fewer than 12 entries: 10 images
                // give 10 entries plus the marker. A new adapter is then built around the list.
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> path = data.getExtras().getStringArrayList("paths");
                    this.imagePaths.remove("TAKE_PHONE");
                    for (String selectedPath : path) {
                        this.imagePaths.add(selectedPath);
                    }
                    if (this.imagePaths.size() < 12) {
                        this.imagePaths.add("TAKE_PHONE");
                    }
                    this.imageAdapter = new ImageGridAdapter2(this, this.imageGrid, this.imagePaths, 1);
                    this.imageGrid.setAdapter(this.imageAdapter);
                    break;
                }
                break;
            case 100:
                // A result code equal to R.id.yes deletes the path named by "delete_image_path";
                // any other result leaves the list as it is. The marker is then appended at the
                // end if the list has fewer than 12 entries.
                if (resultCode == R.id.yes) {
                    this.imagePaths.remove(data.getExtras().getString("delete_image_path"));
                }
                if (this.imagePaths.size() < 12) {
                    this.imagePaths.add(this.imagePaths.size(), "TAKE_PHONE");
                }
                this.imageAdapter.updateData(this.imagePaths, true);
                break;
            default:
                break;
        }
        // The base class still handles every request code after the cases above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Tells the caller the screen was cancelled; onDestroy still saves the draft text.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titleleft:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.titleright:
                // When offline, a toast is shown and submitNews is never reached, so the send
                // button stays enabled.
                if (UiTools.isNetworkConnected(this)) {
                    submitNews();
                    break;
                } else {
                    ToastUtil.showToastRes(this, R.string.networknotice_discon, Toast.LENGTH_LONG);
                    break;
                }
            case R.id.pop_parent:
                // Hides the keyboard for the dialog's text_et field before closing the dialog.
                if (this.confirmDialog.isShowing()) {
                    UiTools.hideKeyboard(this, (EditText) this.confirmDialog.getContentView().findViewById(R.id.text_et));
                    this.confirmDialog.dismiss();
                    break;
                }
                break;
            case R.id.edittext:
                // Tapping the text box adds the marker back when it is missing and the list has
                // fewer than 12 entries, as after a send has removed it.
                boolean hasNoImage = true;
                for (String imagePath : this.imagePaths) {
                    if (imagePath.equals("TAKE_PHONE")) {
                        hasNoImage = false;
                    }
                }
                if (hasNoImage && this.imagePaths.size() < 12) {
                    this.imagePaths.add("TAKE_PHONE");
                }
                this.imageGrid.setAdapter(this.imageAdapter);
                break;
            case R.id.newsinput_cancel:
                // Each tap sets the clear-all title and extra data 1 again. A tap while the dialog
                // is showing closes it instead of opening it.
                this.confirmDialog.setTitle(R.string.clearall);
                this.confirmDialog.setExtraData(Integer.valueOf(1));
                if (!this.confirmDialog.isShowing()) {
                    this.confirmDialog.show();
                    break;
                } else {
                    this.confirmDialog.dismiss();
                    break;
                }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editlandmine);
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (this.confirmDialog.isShowing()) {
            this.confirmDialog.dismiss();
        }
        // Passes the photo cache directory, where camera captures were compressed, to
        // FileUtils.deleteFile on every destroy.
        FileUtils.deleteFile(PhotoUtils.photoCacheDir);
        // The untrimmed text is stored as the draft. Empty text removes any stored draft. With no
        // user id, nothing is stored or removed.
        String content = ((EditText) findViewById(R.id.edittext)).getText().toString();
        if (content.length() > 0) {
            if (UserInfo.getInstance().user_id != null) {
                ((App) getApplication()).putInputCacheString("LN_" + UserInfo.getInstance().user_id, content);
            }
        } else if (UserInfo.getInstance().user_id != null) {
            ((App) getApplication()).removeInputCache("LN_" + UserInfo.getInstance().user_id);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The popup is rebuilt on every resume and given one less than the list size. For example,
        // 3 photos plus the marker gives 3, and the marker alone gives 0.
        this.popupWindow = UiTools.createPhotoPopupWithLargeImage(this, R.string.news_upload_image, 0, this.imagePaths.size() == 1 ? 0 : this.imagePaths.size() - 1, this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
