/*
 * Lets the user pick a major from a searchable list and returns it to the caller. initView reads
 * the "name" and "model" extras, highlights the current name, and calls
 * SchoolPicker.showSchoolPicker with the MajorListHandler. loadMajors sends major_num and passes
 * the reply to SaveMajorCallback and that handler. Tapping a row of model 2 selects it. Confirm
 * returns RESULT_OK with the search text and major_id; cancel and back return RESULT_CANCELED with
 * the text only.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.TextMenuAdapter;
import lww.wecircle.datamodel.TextMenuMode;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.SchoolPicker;
import lww.wecircle.utils.UiTools;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelMajorActivity extends BaseActivity implements OnClickListener 
{
	TextMenuAdapter adapter;
	private ListView listView;
	ArrayList<TextMenuMode> majorList;
	ArrayList<TextMenuMode> filteredList;
	private String selectedName;
	/**
	 * Stays "-1" until a row is tapped, and is returned as major_id on confirm.
	 */
	String selectedMajorId="-1";
	/**
	 * Read from the "model" extra in initView; 0 if absent.
	 */
	int model=0;
	private EditText searchEdit;
	ImageView deleteButton;
	
	private void initView()
	{
		selectedName=getIntent().getExtras().getString("name");
		model=getIntent().getExtras().getInt("model");
		setTitleTextWithLimit(getResources().getString(R.string.major),9);
		setTitleLeftIcon(R.drawable.cancel_s, true, this);
		setTitleRightIcon(R.drawable.confirm_s, true, this);
		((TextView)findViewById(R.id.hasselmajor)).setText(String.format(getResources().getString(R.string.hasselmajor),selectedName));
		// Highlights the selected name inside the formatted label.
		UiTools.highlightText(SelMajorActivity.this, (TextView)findViewById(R.id.hasselmajor), selectedName, getResources().getColor(R.color.blue), -1, -1, false,null);
		majorList=new ArrayList<TextMenuMode>();
		filteredList = new ArrayList<TextMenuMode>();
		adapter=new TextMenuAdapter(SelMajorActivity.this, majorList, this);
		listView=(ListView)findViewById(R.id.namelist);
		listView.setAdapter(adapter);
		deleteButton=(ImageView)findViewById(R.id.delete_input);
		deleteButton.setOnClickListener(this);
		searchEdit=(EditText)findViewById(R.id.input_search_edittext);
		searchEdit.setHint(getResources().getString(R.string.input_searchkey));
		searchEdit.addTextChangedListener(searchWatcher);
		// The handler field below is a field initializer, so it is already set when initView runs
		// from onCreate.
		SchoolPicker.showSchoolPicker(SelMajorActivity.this, handler);
	}
	
	void filterMajors(String keyword)
	{
		if(majorList==null)return;
		
		// " a b " becomes "ab" before FilterMajorsTask runs on the list view's queue.
		keyword=keyword.trim().replaceAll(" ", "");
		Runnable runnable=new FilterMajorsTask(SelMajorActivity.this,keyword);
		listView.post(runnable);
	}
	
	private TextWatcher searchWatcher=new MajorSearchWatcher(SelMajorActivity.this);

	private Handler handler=new MajorListHandler(SelMajorActivity.this);
	
	void loadMajors(String majorNum)
	{
		StringBuilder urlbuilder=new StringBuilder(String.valueOf(App.baseUrl)).append("/Api/School/GetMarjor");
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("major_num", majorNum));
		// The handler is given to HttpRequester together with SaveMajorCallback.
		HttpRequester request=new HttpRequester(SelMajorActivity.this,params,true,true,new SaveMajorCallback(SelMajorActivity.this),handler);
		request.send(urlbuilder.toString());
	}
	
	@Override
	protected void releaseResources() 
	{
		removeActivity(SelMajorActivity.this);
	}
	
	@Override
	public void onBackPressed()
	{
		// Back returns the current search text with RESULT_CANCELED, then calls finish before the
		// default back handling.
		Intent it=new Intent();
		it.putExtra("content", searchEdit.getText().toString());
		setResult(RESULT_CANCELED,it);
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.titleleft:
			// Hides the keyboard before finish so it does not stay open.
			UiTools.hideKeyboard(SelMajorActivity.this, searchEdit);
			Intent it=new Intent();
			it.putExtra("content", searchEdit.getText().toString());
			setResult(RESULT_CANCELED, it);
			finish();
			break;
		case R.id.titleright:
			UiTools.hideKeyboard(SelMajorActivity.this, searchEdit);
			it=new Intent();
			it.putExtra("content", searchEdit.getText().toString());
			// If no row was tapped, "-1" is returned.
			it.putExtra("major_id", selectedMajorId);
			setResult(RESULT_OK, it);
			finish();
			break;
		case R.id.name:
			TextMenuMode item=(TextMenuMode)v.getTag();
			// Only items with model 2 react; others are ignored.
			switch(item.model)
			{
			case 2:
				selectedName=item.name;
				// setText also notifies searchWatcher of the new text.
				searchEdit.setText(selectedName);
				((TextView)findViewById(R.id.hasselmajor)).setText(String.format(getResources().getString(R.string.hasselmajor),item.name));
				UiTools.highlightText(SelMajorActivity.this, (TextView)findViewById(R.id.hasselmajor), item.name, getResources().getColor(R.color.blue), -1, -1, false, null);
				// The numeric id is kept as text for the result Intent.
				selectedMajorId=String.valueOf(item.id);
				break;
			}
			break;
		case R.id.delete_input:
			searchEdit.setText("");
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selmajor);
		initView();
	}
}
