/*
 * Caches the views of a recycled group row. rowLayout is the swipe strip that holds the rename and
 * delete buttons.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import lww.wecircle.view.DelScrollView;

class GroupViewHolder {
    CheckBox checkBox;
    TextView nameView;
    TextView countView;
    DelScrollView scrollView;
    Button renameButton;
    Button deleteButton;
    View rowLayout;
}
