/*
 * Edits the user's nickname and avatar for one circle. The circle id, circle name, nickname and
 * avatar URL arrive as intent extras. Tapping the avatar opens a photo popup. A camera result
 * (0x02) or gallery result (0x03) is sent to cropping, and the crop result (0x04) is decoded,
 * shown, saved as a JPEG and made the new avatar. Confirm posts the nickname to ChangeCircleCard,
 * adding the image only when a new one was cropped.
 */
package app.elvoto.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.BitmapUtils;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditCircleCardActivity extends BaseActivity implements View.OnClickListener {

    EditText nicknameInput;
    private ImageView clearButton;
    /**
     * circleId starts empty and is replaced by the "circleid" extra in initView.
     */
    String circleId = "", nickname;
    private PopupWindow avatarMenu;
    /**
     * Set to the crop output when cropping starts (0x02 or 0x03), and read when the crop result
     * (0x04) arrives.
     */
    Uri imageUri;
    /**
     * Becomes true only after a cropped image has been saved; until then, submitCard leaves the
     * image field out.
     */
    boolean avatarChanged = false;
    /**
     * Starts as the URL from the extras, then becomes the local file path of the saved crop.
     */
    String avatar;


    private void initView() {
        setTitleTextWithLimit(getString(R.string.circlenamecard), 9);
        setTitleLeftIcon(R.drawable.cancel_s, true, this);
        setTitleRightIcon(R.drawable.confirm_s, true, this);
        circleId = getIntent().getExtras().getString("circleid");
        String circleName = getIntent().getExtras().getString("circlename");

        nickname = getIntent().getExtras().getString("nickname");
        avatar = getIntent().getExtras().getString("avatar");

        clearButton = (ImageView) findViewById(R.id.cancle_inputnickname);
        clearButton.setOnClickListener(this);
        nicknameInput = (EditText) findViewById(R.id.nickname);
        nicknameInput.setText(nickname);
        ImageView headImage = (ImageView) findViewById(R.id.imgHead);
        headImage.setTag(avatar);
        // The "mid_" marker is removed so the other image variant is loaded, e.g. ".../mid_a.jpg"
        // becomes ".../a.jpg"; avatar must be non-null, or contains throws.
        String imageUri = avatar;
        if (avatar.contains("mid_"))
            imageUri = avatar.replace("mid_", "");

        ImageLoaderHelper.getInstance().displayImage(imageUri, (ImageView) findViewById(R.id.imgHead), R.drawable.user60_60, false, null);

        TextView txtTips = (TextView) findViewById(R.id.txtTips);
        txtTips.setText(String.format(getString(R.string.circleauth_description), circleName));

        avatarMenu = UiTools.createPhotoPopupWithLargeImage(this, R.string.edit_head, 1, 0, this);
        headImage.setOnClickListener(this);
    }

    private void submitCard() {
        String nickname = nicknameInput.getText().toString();
        // Only the exact empty string is rejected, with a toast and no request; whitespace-only
        // text is sent as is.
        if (nickname.equals("")) {
            ToastUtil.showToastRes((Context) this, R.string.empty_input_circlename, Toast.LENGTH_SHORT);
        } else {
            String url = App.baseUrl + "/Api/Circles/ChangeCircleCard";
            List<NameValuePair> nvps = new ArrayList<>();
            nvps.add(new BasicNameValuePair("circle_id", circleId));
            nvps.add(new BasicNameValuePair("nick_name", nickname));
            // When sent, the image is the local file path written in onActivityResult, not the
            // original URL.
            if (avatarChanged) {
                nvps.add(new BasicNameValuePair("image", avatar));
            }
            new HttpRequester(this, nvps, true, true, new CircleCardSaveCallback(this), null).send(url);
        }
    }


    @Override
    protected void releaseResources() {
        removeActivity(EditCircleCardActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        switch (requestCode) {
            case 0x02:
                if (resultCode == RESULT_OK) {
                    // The crop size is four fifths of the smaller screen side with a 1:1 aspect,
                    // e.g. 1080 * 4 / 5 = 864, giving 864x864.
                    imageUri = PhotoUtils.cropTmpPhoto(EditCircleCardActivity.this, ((App) getApplication()).getMinScreenSize() * 4 / 5, ((App) getApplication()).getMinScreenSize() * 4 / 5, 1, 1);
                }
                break;
            case 0x03:
                if (resultCode == RESULT_OK && data != null) {
                    Uri pickedUri = data.getData();
                    imageUri = PhotoUtils.cropPhoto(EditCircleCardActivity.this, pickedUri, ((App) getApplication()).getMinScreenSize() * 4 / 5, ((App) getApplication()).getMinScreenSize() * 4 / 5, 1, 1);
                }
                break;
            // With null data this returns before super.onActivityResult, and the avatar is left
            // unchanged.
            case 0x04:
                // 设置头像
                if (data == null)
                    return;
                if (resultCode == RESULT_OK && imageUri != null) {
                    Bitmap bitmap = BitmapUtils.decodeUri(EditCircleCardActivity.this, imageUri);
                    // If decoding fails, a placeholder is shown, while avatar and avatarChanged
                    // keep their previous values.
                    if (bitmap == null) {
                        ((ImageView) findViewById(R.id.imgHead)).setImageResource(R.drawable.info_head);
                        break;
                    }
                    // The name comes from the current millisecond timestamp, so each crop is saved
                    // as a new file.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    ((ImageView) findViewById(R.id.imgHead)).setImageBitmap(BitmapUtils.roundCorners(bitmap, 0.0F));
                    BitmapUtils.saveBitmap(PhotoUtils.photoDir, fileName, bitmap, 90, true);
                    avatar = PhotoUtils.photoDir + fileName;
                    avatarChanged = true;
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleleft:
                finish();
                break;
            case R.id.titleright:
                submitCard();
                break;
            case R.id.imgHead:
                // The photo popup toggles, opening at the bottom of the root view and closing if
                // it is already showing.
                if (avatarMenu.isShowing()) {
                    avatarMenu.dismiss();// 关闭
                } else {
                    avatarMenu.showAtLocation((View) findViewById(R.id.editcirclecard), Gravity.BOTTOM, 0, 0);// 显示
                }
                break;
            case R.id.cancle_inputnickname:
                nicknameInput.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editcirclecard);
        initView();
        hideActionButton();
    }
}
