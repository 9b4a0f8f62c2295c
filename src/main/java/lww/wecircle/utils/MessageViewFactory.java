package lww.wecircle.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lww.wecircle.R;

/**
 * Builds the bubbles of a group chat: the user's own on the right, the others' on the left, with
 * name, avatar and time, and a text, voice, video or image body. time is the message id, which
 * is its sending time in milliseconds.
 */
public class MessageViewFactory {

	public static View createMyTextView(Context context, String text, String nickName, String avatar, long time) {
		return textView(create(context, true, nickName, avatar, time), context, text);
	}

	public static View createFriendTextView(Context context, String text, String nickName, String avatar, long time) {
		return textView(create(context, false, nickName, avatar, time), context, text);
	}

	public static View createMyAudioView(Context context, String url, String nickName, String avatar, long time, Handler handler) {
		return audioView(create(context, true, nickName, avatar, time), context, url, R.anim.playvioce_right, handler);
	}

	public static View createFriendAudioView(Context context, String url, String nickName, String avatar, long time, Handler handler) {
		return audioView(create(context, false, nickName, avatar, time), context, url, R.anim.playvioce_left, handler);
	}

	public static View createMyVideoView(Context context, String url, String nickName, String avatar, long time) {
		return videoView(create(context, true, nickName, avatar, time), url);
	}

	public static View createFriendVideoView(Context context, String url, String nickName, String avatar, long time) {
		return videoView(create(context, false, nickName, avatar, time), url);
	}

	public static View createMyImageView(Context context, String url, String nickName, String avatar, long time) {
		return imageView(create(context, true, nickName, avatar, time), (Activity) context, url);
	}

	public static View createFriendImageView(Context context, String url, String nickName, String avatar, long time) {
		return imageView(create(context, false, nickName, avatar, time), (Activity) context, url);
	}

	/**
	 * A bubble with its header filled in and every body part hidden.
	 */
	private static View create(Context context, boolean mine, String nickName, String avatar, long time) {
		View view = LayoutInflater.from(context).inflate(
				mine ? R.layout.ui_chatting_to_message_right : R.layout.ui_chatting_from_message_left, null);
		if (!mine) {
			((TextView) view.findViewById(R.id.from_nickname_txt)).setText(nickName);
		} else {
			view.findViewById(R.id.pb).setVisibility(View.GONE);
			view.findViewById(R.id.sendfailiv).setVisibility(View.GONE);
		}
		((TextView) view.findViewById(R.id.txt_datetime)).setText(TimeFormatter.formatTimestampMillis(context, time));
		if (avatar != null && avatar.startsWith("http")) {
			ImageLoaderHelper.getInstance().displayImage(avatar,
					(ImageView) view.findViewById(R.id.message_icon_ibtn), R.drawable.user60_60, true, null);
		}
		int[] parts = { R.id.message_body_txt, R.id.message_body_voice, R.id.timelong, R.id.message_body_video,
				R.id.message_body_img };
		for (int id : parts) {
			view.findViewById(id).setVisibility(View.GONE);
		}
		return view;
	}

	private static View textView(View view, Context context, String text) {
		TextView body = (TextView) view.findViewById(R.id.message_body_txt);
		body.setVisibility(View.VISIBLE);
		body.setText(FaceParser.getInstance().parse(context, text, 2));
		return view;
	}

	/**
	 * A tap downloads the voice, then plays it; handler message 1004 starts the voice animation,
	 * which stops when playing ends.
	 */
	private static View audioView(View view, Context context, String url, int animation, Handler handler) {
		final ImageView voice = (ImageView) view.findViewById(R.id.message_body_voice);
		voice.setVisibility(View.VISIBLE);
		voice.setBackgroundResource(animation);
		voice.setOnClickListener(new AudioClickListener(url, context, handler));
		return view;
	}

	private static View videoView(View view, final String url) {
		View video = view.findViewById(R.id.message_body_video);
		video.setVisibility(View.VISIBLE);
		video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), "video/*");
				v.getContext().startActivity(intent);
			}
		});
		return view;
	}

	private static View imageView(View view, Activity activity, String url) {
		ImageView image = (ImageView) view.findViewById(R.id.message_body_img);
		image.setVisibility(View.VISIBLE);
		ImageLoaderHelper.getInstance().displayImage(url, image, R.drawable.no_image_bg, false, null);
		image.setOnClickListener(new LargeImageClickListener(url, activity));
		return view;
	}
}
