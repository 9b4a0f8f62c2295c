/*
 * Lets the user pick one circle from a searchable list and returns it to the caller. onCreate sets
 * up the title bar, search box and list, then requests circles using
 * ApiParamBuilder.myCreatedCirclesParams(2). The parsed result goes to ChooseCircleResultCallback,
 * and item clicks go through ChooseCircleItemClickListener. Confirming finishes with result code
 * 100 and the circle under "circle" only when one has been selected.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.callback.CircleListParser;
import lww.wecircle.datamodel.Circle;
import lww.wecircle.net.ApiParamBuilder;
import lww.wecircle.net.HttpRequester;

public class ChooseCircleActivity extends BaseActivity implements View.OnClickListener {
  CircleListAdapter circleAdapter;
  List<Circle> circles, filteredCircles;
  Circle selectedCircle;
  ListView listView;
  /**
   * -1 means no row is selected; selectedCircle stays null until something assigns it.
   */
  int selectedPosition = -1;
  private EditText searchEdit;
  ImageView deleteSearchButton;
  LayoutInflater inflater;
  int itemWidth;
  private TextWatcher searchWatcher = new ChooseCircleSearchWatcher(this);

  void searchCircles(String keyword) {
    if (circleAdapter.getCircles() != null) {
      // Trims the ends and strips every plain space, so " my circle " becomes "mycircle".
      String key = keyword.trim().replaceAll(" ", "");
      listView.post(new CircleFilterTask(this, key));
    }
  }

  @Override
  protected void releaseResources() {
    removeActivity(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.titleleft:
        finish();
        break;
      case R.id.titleright:
        if (selectedCircle != null) {
          Intent data = new Intent();

          data.putExtra("circle", selectedCircle);
          // Callers must check for result code 100. With no selection, no result is set, and the
          // caller gets the default cancelled result.
          setResult(100, data);
        }
        finish();
        break;
      case R.id.delete_input:
        searchEdit.setText("");
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_choose_circle);
    setTitleTextWithLimit(getString(R.string.my_circle), 9);
    setTitleLeftIcon(R.drawable.title_back, true, this);
    setTitleRight(0, R.string.confirm, true, this);
    inflater = LayoutInflater.from(this);
    // Fits three items and three margins across the smaller screen dimension. For example, 1080
    // minus 3×10 is 1050, and dividing by 3 gives 350 pixels, with integer division dropping any
    // remainder.
    itemWidth = (App.instance.getMinScreenSize() - (getResources().getDimensionPixelSize(R.dimen.image_item_margin) * 3)) / 3;
    searchEdit = (EditText) findViewById(R.id.input_search_edittext);
    searchEdit.addTextChangedListener(searchWatcher);
    searchEdit.setHint(getString(R.string.search));
    deleteSearchButton = (ImageView) findViewById(R.id.delete_input);
    deleteSearchButton.setOnClickListener(this);
    circles = new ArrayList<Circle>();
    filteredCircles = new ArrayList<Circle>();
    listView = (ListView) findViewById(R.id.choose_circle_lv);
    circleAdapter = new CircleListAdapter(this, circles);
    listView.setAdapter(circleAdapter);
    listView.setOnItemClickListener(new ChooseCircleItemClickListener(this));

    // The adapter shows the empty circles list until results arrive through
    // ChooseCircleResultCallback.
    new HttpRequester(this, true, ApiParamBuilder.myCreatedCirclesParams(2), new CircleListParser(),
      new ChooseCircleResultCallback(this)).send(null);
  }
}
