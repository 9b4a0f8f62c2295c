/*
 * Shows messages as toasts: either the platform default, or a centred toast whose view is inflated
 * from custome_toast_layout with the text placed in tvForToast.
 */
package lww.wecircle.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import lww.wecircle.R;

public class ToastUtil {

    public static void showCustomToastRes(final Activity activity, final int msgRes, final int length) {

        // Uses the activity's toast_layout_root view as the parent when it exists. A null parent
        // just returns a detached view. length goes straight to setDuration, which takes
        // Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        final LayoutInflater inflater = activity.getLayoutInflater();
        final View layout = inflater.inflate(R.layout.custome_toast_layout, (ViewGroup) activity.findViewById(R.id.toast_layout_root));

        final TextView text = (TextView) layout.findViewById(R.id.tvForToast);
        text.setText(activity.getString(msgRes));

        Toast toast = new Toast(activity.getApplicationContext());
        toast.setDuration(length);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Same as showCustomToastRes but takes the message text directly instead of a string resource.
     */
    public static void showCustomToast(final Activity activity, final String msg, final int length) {

        final LayoutInflater inflater = activity.getLayoutInflater();
        final View layout = inflater.inflate(R.layout.custome_toast_layout, (ViewGroup) activity.findViewById(R.id.toast_layout_root));

        final TextView text = (TextView) layout.findViewById(R.id.tvForToast);
        text.setText(msg);

        Toast toast = new Toast(activity.getApplicationContext());
        toast.setDuration(length);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    public static void showToastRes(final Context context, final int msgRes, final int length) {
        // Thin wrappers around Toast.makeText for a string resource or a plain string.
        Toast.makeText(context, msgRes, length).show();
    }

    public static void showToast(final Context context, final String msg, final int length) {
        Toast.makeText(context, msg, length).show();
    }
}
