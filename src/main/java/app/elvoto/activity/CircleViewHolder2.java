/*
 * Caches the views of one nearby-circle list row, so NearbyCircleAdapter looks them up only once
 * per inflated row.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CircleViewHolder2 {
    ImageView photo;
    ImageView sex;
    TextView nickname;
    TextView distance;
    ImageView pic;
    TextView circleName;
    TextView userCount;
    TextView description;
    TextView join;
    View content;
    View userInfo;
}
